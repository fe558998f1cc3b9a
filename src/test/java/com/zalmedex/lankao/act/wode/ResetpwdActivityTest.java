/*
 * Tests ResetpwdActivity: a wrong old password refused on the device, then a successful change
 * that clears the saved password and sends the user to login/register. The final login shows that
 * the server accepted the new password.
 */
package com.zalmedex.lankao.act.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.pre.LoginRegistActivity;
import com.zalmedex.lankao.fragment.other.LoginFragmentTest;
import com.zalmedex.lankao.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ResetpwdActivityTest extends AppTestCase {

    /** A wrong old password is refused on the device; the right one changes it, logs out, and the new one logs in. */
    @Test
    public void changesTheLoginPassword() {
        JSONObject user = loggedIn();
        ResetpwdActivity reset = Robolectric.buildActivity(ResetpwdActivity.class).setup().get();
        text(reset, R.id.et_old_pwd, "wrong1");
        text(reset, R.id.et_new_pwd, "fresh7");
        text(reset, R.id.et_confirm_pwd, "fresh7");
        reset.findViewById(R.id.btn_ok).performClick();
        // The old password is compared before any request is made, so the toast appears at once.
        assertEquals("旧密码不正确", ShadowToast.getTextOfLatestToast());

        text(reset, R.id.et_old_pwd, PASSWORD);
        reset.findViewById(R.id.btn_ok).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        until(() -> shadowOf(reset).peekNextStartedActivity() != null);
        assertEquals(LoginRegistActivity.class.getName(),
                shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // The defaults null and true would show if the keys had been removed, so these assertions
        // need pwd written as empty and is_save_pwd written as false.
        assertEquals("", SPUtils.getString("pwd", null));
        assertFalse(SPUtils.getBoolean("is_save_pwd", true));
        LoginFragmentTest.logIn(user.getString("phone"), "fresh7");
    }

    /**
     * Same as the helper in ForgetActivityTest, typed to this activity.
     */
    private static void text(ResetpwdActivity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}
