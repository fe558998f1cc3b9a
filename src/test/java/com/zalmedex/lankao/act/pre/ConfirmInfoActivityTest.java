/*
 * Drives ConfirmInfoActivity's ID number field, checks the birth-date and sex pickers it fills,
 * and checks the screen its confirm button opens.
 */
package com.zalmedex.lankao.act.pre;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.custom.edit_info.PickerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ConfirmInfoActivityTest extends AppTestCase {

    /** The full ID number fills birth date and sex; 确定 only opens login/register (nothing is sent). */
    @Test
    public void fillsFromTheIdNumberAndGoesToLogin() {
        ConfirmInfoActivity confirm = Robolectric.buildActivity(ConfirmInfoActivity.class).setup().get();
        EditText number = confirm.findViewById(R.id.el_lecenseId).findViewById(R.id.right_edit);
        PickerLayout birth = confirm.findViewById(R.id.pl_birth);
        PickerLayout sex = confirm.findViewById(R.id.pl_sex);
        // an incomplete number leaves the pickers alone
        number.setText("41022519900307123");
        assertEquals("", birth.getRightText());
        assertEquals("", sex.getRightText());
        // Eighteen characters: characters seven to fourteen, 19900307, become 1990-03-07.
        number.setText("41022519900307123X");
        assertEquals("1990-03-07", birth.getRightText());
        assertEquals("男", sex.getRightText());

        // getNextStartedActivity returns the intent the click launched, and its component names
        // the target screen.
        confirm.findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginRegistActivity.class.getName(),
                shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }
}
