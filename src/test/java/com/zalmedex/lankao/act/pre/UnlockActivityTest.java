/*
 * Checks UnlockActivity's code button: a first request that reaches the server and starts a
 * countdown, then a second request the server rejects as too frequent, after which the button
 * reverts.
 */
package com.zalmedex.lankao.act.pre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Account;

public class UnlockActivityTest extends AppTestCase {

    /** The code is sent to the phone; asked again within the minute, the server's message shows and the timer resets. */
    @Test
    public void asksForAnSmsCode() {
        String phone = newUser().getString("phone");
        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class).setup().get();
        ForgetActivityTest.text(unlock, R.id.et_phone, phone);
        TextView getCode = unlock.findViewById(R.id.tv_getVcode);
        getCode.performClick();
        // A stored code shows that the request reached the server.
        until(() -> Account.lastCode(server, phone) != null);
        // While it counts down, the button text ends with the again string.
        assertTrue(getCode.getText().toString().endsWith(unlock.getString(R.string.again)));

        getCode.performClick();
        until(() -> "验证码发送过于频繁，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(unlock.getString(R.string.reGet), getCode.getText().toString());
        // After the rejection the button is reset and clickable, so the user can ask again.
        assertTrue(getCode.isClickable());
    }
}
