/*
 * Drives the registration form of LoginRegistActivity under Robolectric against the stub server
 * reached through AppTestCase: it types into fields, taps buttons and checks the toasts, dialogs,
 * stored user and wallet files that follow. Every test calls open() first, because open() builds a
 * fresh activity and sets the activity and form fields that text(), pick(), assertToast() and
 * reloadFails() all read. Server answers arrive asynchronously, so steps that need them wait with
 * until(). Every tap on a picker field comes after advanceClock(), so the picker accepts it.
 */
package com.zalmedex.lankao.fragment.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.lib.WheelView;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.pre.LoginRegistActivity;
import com.zalmedex.lankao.utils.FileUtils;
import com.zalmedex.lankao.utils.MD5Utils;
import com.zalmedex.lankao.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import server.Account;
import server.StubServer;

public class RegistFragmentTest extends AppTestCase {

    /**
     * Set by open() for each test and null before it, so every helper that reads it or form needs
     * open() to have run.
     */
    private LoginRegistActivity activity;
    private View form;

    /** Phone, SMS code, password twice, town and village from the pickers; the new wallet then logs in. */
    @Test
    public void registersAndTheNewWalletLogsIn() {
        // Starts from a logged-in user; previous supplies that user's phone for the wallet checks
        // at the end.
        JSONObject previous = loggedIn();
        String phone = newPhone();
        open();
        text(R.id.et_phone, phone);
        form.findViewById(R.id.tv_getVcode).performClick();
        // The fragment's private vcode_id, read by reflection, is 0 before the SMS-code request is
        // answered and is taken as the sign of that answer; Account.lastCode on the next line
        // reads the code the stub server issued for this phone, so it must come after this wait.
        until(() -> (int) ReflectionHelpers.getField(fragment(activity, RegistFragment.class), "vcode_id") != 0);
        text(R.id.et_verCode, Account.lastCode(server, phone));
        text(R.id.et_pwd, "new123");
        text(R.id.et_pwd_confirm, "new123");
        pick(R.id.tv_chiose_town, "堌阳镇");
        pick(R.id.tv_chiose_village, "范场村");
        // The registration request is answered asynchronously, and its success shows as the dialog
        // awaited next.
        form.findViewById(R.id.btn_ok).performClick();

        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("注册成功！", shadowOf(dialog).getTitle());
        JSONObject user = server.find("users", "phone", phone);
        assertEquals(3202, user.getIntValue("villageId"));
        // The password is stored as the MD5Utils digest of what was typed, not as the text itself.
        assertEquals(MD5Utils.md5String("new123"), user.getString("password"));
        // The wallet name joins lianxintong, the phone and .json, inside FileUtils.appAbsPath().
        String wallet = "lianxintong" + phone + ".json";
        assertTrue(new File(FileUtils.appAbsPath(), wallet).exists());
        // the previous user's wallet stays, and the path recorded is the new one
        assertTrue(new File(FileUtils.appAbsPath(), "lianxintong" + previous.getString("phone") + ".json").exists());
        // The wallet_local_path preference must hold the full path of the new file, not the
        // previous user's.
        assertEquals(new File(FileUtils.appAbsPath(), wallet).getPath(), SPUtils.getString("wallet_local_path", ""));

        // Confirming the dialog posts work to the main looper, so idle() runs it before the
        // checks: the pager must be back on page 0 and the phone field emptied.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.vp_loginRegist.getCurrentItem());
        assertEquals("", ((EditText) form.findViewById(R.id.et_phone)).getText().toString());
        // Logging in on the login page with the new phone and password shows that the account
        // works.
        LoginFragmentTest.logIn(phone, "new123");
    }

    /** The form's checks in their order, then the server's answer to a wrong code. */
    @Test
    public void checksTheFormBeforeRegistering() {
        String phone = newPhone();
        open();
        // Each assertToast taps btn_ok and expects the first check that still fails, so fixing one
        // field at a time walks the checks in order: phone, code, password length, repeated
        // password, town, village; "1234" fails the phone check.
        text(R.id.et_phone, "1234");
        assertToast("请输入手机号");
        text(R.id.et_phone, phone);
        assertToast("请输入验证码");
        text(R.id.et_verCode, "123456");
        // A two-character password is below the six-character minimum that the toast names.
        text(R.id.et_pwd, "12");
        assertToast("密码为6-16位字母或数字");
        text(R.id.et_pwd, "abc123");
        text(R.id.et_pwd_confirm, "abc124");
        assertToast("两次输入密码不同");
        text(R.id.et_pwd_confirm, "abc123");
        assertToast("请选择乡镇");
        // Lets the clock pass so that the village tap below is taken.
        advanceClock();
        // With no town chosen, the village field shows a toast instead of loading a list.
        form.findViewById(R.id.tv_chiose_village).performClick();
        assertEquals("请先选择乡镇", ShadowToast.getTextOfLatestToast());
        pick(R.id.tv_chiose_town, "城关镇");
        assertToast("请选择村庄");
        pick(R.id.tv_chiose_village, "东街村");
        // Every field now passes, but no code was requested in this test, so the server refuses
        // the typed 123456 and no user with this phone is stored.
        form.findViewById(R.id.btn_ok).performClick();
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.find("users", "phone", phone));
    }

    /** A list that fails to load on a second tap leaves its field empty, so the form asks for it again. */
    @Test
    public void aFailedReloadClearsThePick() {
        open();
        text(R.id.et_phone, newPhone());
        text(R.id.et_verCode, "123456");
        text(R.id.et_pwd, "abc123");
        text(R.id.et_pwd_confirm, "abc123");
        pick(R.id.tv_chiose_town, "城关镇");
        pick(R.id.tv_chiose_village, "东街村");
        // routes() is the stub server's live table of handlers keyed by path; the town and village
        // lists both come from /digitalID/v2/locate, so this one replacement makes both reloads
        // fail. put returns the old handler, which the finally block puts back so later tests get
        // the normal lists.
        Map<String, StubServer.Route> routes = routes();
        StubServer.Route old = routes.put("/digitalID/v2/locate", r -> "{\"success\":false,\"msg\":\"服务器繁忙\"}");
        try {
            // After the failed village reload the field is empty again, so the first check to fail
            // is the village one.
            reloadFails(R.id.tv_chiose_village);
            assertToast("请选择村庄");
            // A failed town reload empties the town, so the village field once more asks for a
            // town first.
            reloadFails(R.id.tv_chiose_town);
            advanceClock();
            form.findViewById(R.id.tv_chiose_village).performClick();
            assertEquals("请先选择乡镇", ShadowToast.getTextOfLatestToast());
        } finally {
            routes.put("/digitalID/v2/locate", old);
        }
    }

    /** The picker closed by Back or a tap outside, not by its buttons, leaves the screen undimmed. */
    @Test
    public void aPickerClosedByBackLeavesTheScreenUndimmed() {
        open();
        advanceClock();
        form.findViewById(R.id.tv_chiose_town).performClick();
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Dismissing the popup directly closes it the way Back or a tap outside does, without
        // either of its buttons.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // The window alpha must be exactly 1 (delta 0), the undimmed value.
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
    }

    /** 《服务协议》 shows the agreement page that the server gives. */
    @Test
    public void showsTheServiceAgreement() throws Exception {
        open();
        activity.findViewById(R.id.tv_agreement).performClick();
        // Read without waiting: the agreement dialog is shown within the tap itself.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("服务协议", shadowOf(dialog).getTitle());
        String url = shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl();
        // The shadow WebView only records the URL, so the page is fetched over HTTP to show that
        // the server answers it with HTML.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
    }

    private void open() {
        // setup() takes the activity through create, start and resume before tv_regist switches it
        // to the registration page.
        activity = Robolectric.buildActivity(LoginRegistActivity.class).setup().get();
        activity.findViewById(R.id.tv_regist).performClick();
        form = fragment(activity, RegistFragment.class).getView();
    }

    private void text(int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    private void assertToast(String expected) {
        // Clearing the toasts first means a toast left by an earlier step cannot pass; if the tap
        // shows none, the latest text is null and the assertion fails.
        ShadowToast.reset();
        form.findViewById(R.id.btn_ok).performClick();
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** Taps the field and waits for the server's refusal to list again. */
    private void reloadFails(int field) {
        // Reset first, so the wait below ends only on this tap's toast.
        ShadowToast.reset();
        advanceClock();
        form.findViewById(field).performClick();
        until(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The pickers take a tap only a second after the last one. */
    private static void advanceClock() {
        // Runs the main looper's pending tasks while moving its clock one second on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the field, waits for the list from the server, turns the wheel to the name and confirms. */
    private void pick(int field, String name) {
        advanceClock();
        // The popup shown before the tap is kept, so the wait ends only when a new one opens once
        // the list has arrived.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        form.findViewById(field).performClick();
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView wheel = picker.findViewById(R.id.wv_option);
        // indexOf gives -1 when the name is not on the wheel; assertTrue then fails with the name
        // as its message.
        int index = Arrays.asList(wheel.getDisplayedValues()).indexOf(name);
        assertTrue(name, index >= 0);
        wheel.setCurrentItem(index);
        // sex_ok confirms the wheel's choice; the field must then show the chosen name.
        picker.findViewById(R.id.sex_ok).performClick();
        assertEquals(name, ((TextView) form.findViewById(field)).getText().toString());
    }
}
