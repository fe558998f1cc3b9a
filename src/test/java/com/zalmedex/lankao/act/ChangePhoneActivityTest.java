/*
 * Drives the change-device screen against the server. sendCode creates a user, opens the screen,
 * types the phone number and asks for an SMS code, then waits until the screen holds the code's
 * id. The tests then type a password and code and press confirm. Success is checked on the toast,
 * on the finishing screen and on the device id written to the user row. Refusals are checked on
 * their toasts, and the user row's deviceid must still be unset.
 */
package com.zalmedex.lankao.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.utils.DeviceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Account;

public class ChangePhoneActivityTest extends AppTestCase {

    /**
     * Screen under test, set by sendCode. text writes into this screen's fields, so sendCode must
     * run before text.
     */
    private ChangePhoneActivity change;
    private String phone;

    /** Phone, password and SMS code move the account to this device. */
    @Test
    public void movesTheAccountToThisDevice() {
        JSONObject user = sendCode();
        assertNull(user.get("deviceid"));
        text(R.id.et_change_pwd, PASSWORD);
        // Uses the code the server last issued for this phone, so the test never has to guess it.
        text(R.id.et_change_vCode, Account.lastCode(server, phone));
        change.findViewById(R.id.btn_change_confirm).performClick();
        until(change::isFinishing);
        assertEquals("更换设备成功", ShadowToast.getTextOfLatestToast());
        // The user object is read again after the request, so it must show the device id that the
        // confirm call stored, which equals this device's id.
        assertEquals(DeviceUtils.getDeviceId(change), user.getString("deviceid"));
    }

    /** A wrong code says so; a wrong password gets the server's message and the screen stays. */
    @Test
    public void refusesAWrongCodeOrPassword() {
        JSONObject user = sendCode();
        text(R.id.et_change_pwd, PASSWORD);
        // Picks a code that surely differs from the issued one: 111111 if the server happened to
        // issue 000000, otherwise 000000.
        text(R.id.et_change_vCode, "000000".equals(Account.lastCode(server, phone)) ? "111111" : "000000");
        change.findViewById(R.id.btn_change_confirm).performClick();
        until(() -> "获取验证码失败".equals(ShadowToast.getTextOfLatestToast()));

        text(R.id.et_change_pwd, "wrong1");
        text(R.id.et_change_vCode, Account.lastCode(server, phone));
        change.findViewById(R.id.btn_change_confirm).performClick();
        until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Both refusals leave the screen open and no device id on the user.
        assertFalse(change.isFinishing());
        assertNull(user.get("deviceid"));
    }

    private JSONObject sendCode() {
        JSONObject user = newUser();
        phone = user.getString("phone");
        change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        text(R.id.et_change_phoneNum, phone);
        change.findViewById(R.id.btn_change_vCode).performClick();
        // the code's id has come back to the screen, which sends it with the code
        until(() -> (int) ReflectionHelpers.getField(change, "vcode_id") != 0);
        return user;
    }

    private void text(int id, String value) {
        ((EditText) change.findViewById(id)).setText(value);
    }
}
