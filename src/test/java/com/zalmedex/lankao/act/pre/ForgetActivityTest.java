/*
 * Tests ForgetActivity against the stub server: a code request for a registered phone, a rejected
 * and then an accepted reset, and a refused request for an unknown phone. Account.lastCode reads
 * the code the server last issued for a phone, which lets the test type both a wrong code and the
 * right one. The text helper at the bottom is shared with the lock and unlock tests in this
 * package.
 */
package com.zalmedex.lankao.act.pre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.fragment.other.LoginFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Account;

public class ForgetActivityTest extends AppTestCase {

    /** An SMS code to the registered phone, a wrong then the right code, the new password; it then logs in. */
    @Test
    public void resetsThePasswordWithAnSmsCode() {
        String phone = newUser().getString("phone");
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        text(forget, R.id.et_phone, phone);
        forget.findViewById(R.id.tv_getVcode).performClick();
        // the code's id has come back to the screen, which sends it with the code
        until(() -> (int) ReflectionHelpers.getField(forget, "vcode_id") != 0);
        text(forget, R.id.et_pwd, "renew9");
        text(forget, R.id.et_pwd_confirm, "renew9");
        // Picks a code that cannot match: 111111 if the issued code is 000000, otherwise 000000.
        text(forget, R.id.et_verCode, "000000".equals(Account.lastCode(server, phone)) ? "111111" : "000000");
        forget.findViewById(R.id.btn_ok).performClick();
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must leave the screen open so the user can retry.
        assertFalse(forget.isFinishing());

        text(forget, R.id.et_verCode, Account.lastCode(server, phone));
        forget.findViewById(R.id.btn_ok).performClick();
        until(forget::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password proves the server stored it.
        LoginFragmentTest.logIn(phone, "renew9");
    }

    /** Codes for a password reset go only to registered phones. */
    @Test
    public void refusesACodeForAnUnknownPhone() {
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        text(forget, R.id.et_phone, newPhone());
        forget.findViewById(R.id.tv_getVcode).performClick();
        until(() -> "请求错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sets the text of an EditText found by id; it is package-private so the other tests here can
     * reuse it.
     */
    static void text(android.app.Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}
