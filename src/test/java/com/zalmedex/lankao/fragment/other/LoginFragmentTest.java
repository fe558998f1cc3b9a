/*
 * Tests logging in through LoginFragment in LoginRegistActivity. loggedIn() should leave the uid,
 * wallet address, wallet file and token in place. A wrong password should show the server's
 * message and clear the field, and a wallet file holding only "{}" should be fetched again. logIn
 * is the shared helper: it types the credentials, clears Intents started earlier, taps OK and
 * expects MainFragmentActivity.
 */
package com.zalmedex.lankao.fragment.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.MainFragmentActivity;
import com.zalmedex.lankao.act.pre.LoginRegistActivity;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.FileUtils;
import com.zalmedex.lankao.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class LoginFragmentTest extends AppTestCase {

    /** No wallet on this device, so it is fetched back, then the server time is signed and the user is in. */
    @Test
    public void logsInWithTheWalletFetchedBack() {
        JSONObject user = loggedIn();
        assertEquals(user.getString("uid"), ConsUtils.getUid());
        assertEquals(user.getString("walletAddress"), SPUtils.getString("walletAddress", ""));
        // The wallet is kept in the app's folder as lianxintong plus the phone number plus .json.
        assertTrue(new File(FileUtils.appAbsPath(), "lianxintong" + user.getString("phone") + ".json").exists());
        assertEquals(user.getString("token"), ConsUtils.getToken());
    }

    /** With the wallet on the device, the server checks the password and its message is shown. */
    @Test
    public void wrongPasswordShowsTheServersMessage() {
        JSONObject user = loggedIn();
        LoginRegistActivity activity = Robolectric.buildActivity(LoginRegistActivity.class).setup().get();
        View login = fragment(activity, LoginFragment.class).getView();
        ((EditText) login.findViewById(R.id.et_phone)).setText(user.getString("phone"));
        EditText pwd = login.findViewById(R.id.et_pwd);
        // The wallet file exists after loggedIn(), so this attempt reaches the server's password
        // check.
        pwd.setText("wrong1");
        login.findViewById(R.id.btn_ok).performClick();
        until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the password field is emptied.
        assertEquals("", pwd.getText().toString());
    }

    /** A wallet file on the device that can't be read counts as lost: it is fetched back and the login goes on. */
    @Test
    public void anUnreadableWalletIsFetchedBack() throws Exception {
        JSONObject user = loggedIn();
        File wallet = new File(FileUtils.appAbsPath(), "lianxintong" + user.getString("phone") + ".json");
        // "{}" is two bytes, a file that exists but holds no usable wallet.
        Files.write(wallet.toPath(), "{}".getBytes());
        logIn(user.getString("phone"), PASSWORD);
        // A file longer than those two bytes shows the wallet was fetched again and written over
        // it.
        assertTrue(wallet.length() > 2);
    }

    /** Logs in through the login tab as a user would and expects the main screen (shared by the account tests). */
    public static void logIn(String phone, String pwd) {
        LoginRegistActivity activity = Robolectric.buildActivity(LoginRegistActivity.class).setup().get();
        View login = fragment(activity, LoginFragment.class).getView();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        // Clearing the queue makes the check below see only the Intent this login started.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue; // what earlier screens started
        }
        login.findViewById(R.id.btn_ok).performClick();
        // peek leaves the Intent in the queue so the assertion below can take it.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainFragmentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
