/*
 * Types into ValidateDeviceActivity's six single-digit boxes and checks how focus moves and what
 * the submit button logs.
 */
package com.zalmedex.lankao.act.pre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class ValidateDeviceActivityTest extends AppTestCase {

    /** A digit moves on to the next box, emptying one moves back; 验证 joins the six digits (and only logs them). */
    @Test
    public void takesSixDigitsBoxByBox() {
        ValidateDeviceActivity validate = Robolectric.buildActivity(ValidateDeviceActivity.class).setup().get();
        int[] boxes = {R.id.et_v1, R.id.et_v2, R.id.et_v3, R.id.et_v4, R.id.et_v5, R.id.et_v6};
        for (int i = 0; i < boxes.length; i++) {
            EditText box = validate.findViewById(boxes[i]);
            box.setText(String.valueOf(i));
            // Math.min holds the index at 5, so typing into the last box leaves focus there.
            assertTrue(validate.findViewById(boxes[Math.min(i + 1, 5)]).hasFocus());
        }
        ((EditText) validate.findViewById(R.id.et_v3)).setText("");
        assertTrue(validate.findViewById(R.id.et_v2).hasFocus());

        // Clearing earlier log entries makes the first entry under the tag the one this click
        // writes.
        ShadowLog.clear();
        validate.findViewById(R.id.btn_ver).performClick();
        // The digits 0 to 5, minus the emptied box, leave five digits, so the log reports length
        // 5.
        assertEquals("vCode length=5", ShadowLog.getLogsForTag("ValidateDeviceActivity").get(0).msg);
    }
}
