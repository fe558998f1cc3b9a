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

    /** A9: the ID number fills birth date and sex; 确定 only opens login/register (nothing is sent). */
    @Test
    public void fillsFromTheIdNumberAndGoesToLogin() {
        ConfirmInfoActivity confirm = Robolectric.buildActivity(ConfirmInfoActivity.class).setup().get();
        ((EditText) confirm.findViewById(R.id.el_lecenseId).findViewById(R.id.right_edit)).setText("41022519900307123X");
        assertEquals("1990-03-07", ((PickerLayout) confirm.findViewById(R.id.pl_birth)).getRightText());
        assertEquals("男", ((PickerLayout) confirm.findViewById(R.id.pl_sex)).getRightText());

        confirm.findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginRegistActivity.class.getName(),
                shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }
}
