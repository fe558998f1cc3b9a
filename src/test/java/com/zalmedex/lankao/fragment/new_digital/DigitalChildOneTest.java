/*
 * Tests the "基本信息" tab, DigitalChildOne, of the certificate page that rb_3 opens in
 * MainFragmentActivity. It covers the category list and the header counts, coming back to the
 * page, a reply that isn't JSON, the password asked again after the configured time, and where
 * tile taps lead by type and state. open, tab and grid find the child fragment inside
 * NewDigitalFragment's child fragment manager and the grid of a list row. tap clicks a tile,
 * answers the prompt and returns the Intent started; MainFragmentTest reuses it for the home grid.
 */
package com.zalmedex.lankao.fragment.new_digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.MainFragmentActivity;
import com.zalmedex.lankao.act.certificates.applied.CommonDocumentActivity;
import com.zalmedex.lankao.act.certificates.applied.DocumentListActivity;
import com.zalmedex.lankao.act.certificates.edit.DocumentUp;
import com.zalmedex.lankao.act.certificates.CertTestCase;
import com.zalmedex.lankao.custom.widget.MGridView;
import com.zalmedex.lankao.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import server.StubServer;

public class DigitalChildOneTest extends CertTestCase {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The tab "基本信息" of the certificate page, loaded, its OCR ready (till then a tile only says it is starting). */
    static DigitalChildOne open(MainFragmentActivity main) {
        // rb_3 switches the main screen to the certificate page, which then builds its tabs on its
        // own.
        main.findViewById(R.id.rb_3).performClick();
        DigitalChildOne one = tab(main, DigitalChildOne.class);
        // The first grid being filled means the list has loaded, and hasToken means a tap will act
        // rather than report that it is starting.
        until(() -> one.getView() != null && grid(one, 0).getAdapter().getCount() > 0
                && ReflectionHelpers.<Boolean>getField(one, "hasToken"));
        return one;
    }

    /** The tab of the certificate page of that class, once the page holds it. */
    public static <T extends Fragment> T tab(MainFragmentActivity main, Class<T> type) {
        // Waits at two levels, because NewDigitalFragment and its tabs are both added later: first
        // in the activity's manager, then in that fragment's child manager.
        until(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(NewDigitalFragment.class::isInstance)
                && fragment(main, NewDigitalFragment.class).getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        // The wait above has shown that a match exists, so get() can't fail here.
        return type.cast(fragment(main, NewDigitalFragment.class).getChildFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get());
    }

    static MGridView grid(DigitalChildOne one, int row) {
        ListView list = one.getView().findViewById(R.id.lv_digital_one);
        // Each row of the list is one category. Its view is inflated anew on each call, and its
        // grid is returned.
        return list.getAdapter().getView(row, null, list).findViewById(R.id.mgv_childOne);
    }

    /** The list groups the types by category with the user's states, the header counts them. */
    @Test
    public void browsesMyCertificatesByCategoryAndState() {
        JSONObject user = loggedIn();
        cert(user, "01", "1", ID_DETAIL, "");
        cert(user, "07", "0", "家庭户*张三丰", "");
        cert(user, "31", "2", "4102*张三丰", "照片不清晰");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        DigitalChildOne one = open(main);
        View header = fragment(main, NewDigitalFragment.class).getView();
        // Type 01 approved gives 1 certified, and type 07 under review gives 1 waiting for review.
        assertEquals("1", text(header, R.id.tv_authed));
        assertEquals("1", text(header, R.id.to_be_audited));
        assertEquals("21", text(header, R.id.to_be_certified));
        // Row 3 holds seven types, and 驾驶证 comes first.
        MGridView work = grid(one, 3);
        assertEquals(7, work.getAdapter().getCount());
        assertEquals("驾驶证", text(work.getAdapter().getView(0, null, work), R.id.tv_certifiName));
        // Loading the approved ID card saves its number and name to preferences; the number
        // arrives later, so the test waits for it.
        until(() -> ID.equals(SPUtils.getString("id_num", "")));
        assertEquals("张三丰", SPUtils.getString("name", ""));
        assertEquals("1", main.getIdState());
    }

    /** Leaving the certificate page for another and coming back shows its tabs again, loaded. */
    @Test
    public void comesBackToTheCertificatePage() {
        JSONObject user = loggedIn();
        cert(user, "01", "1", ID_DETAIL, "");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        open(main);
        // Switching to rb_1 and idling the looper lets the certificate page go before it is opened
        // again.
        main.findViewById(R.id.rb_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DigitalChildOne one = open(main);
        // Being attached shows that the tab on screen is live again and not a detached copy left
        // over from the first visit.
        assertTrue(one.getView().isAttachedToWindow());
        until(() -> "1".equals(text(fragment(main, NewDigitalFragment.class).getView(), R.id.tv_authed)));
    }

    private static final String PRO_CODE = "/processAgent/JsonServerServlet/pro_code";

    /** A reply to the certificate list that isn't JSON is reported as a failed load, and the page stays. */
    @Test
    public void aReplyThatIsNotJsonIsReported() {
        loggedIn();
        Map<String, StubServer.Route> routes = routes();
        StubServer.Route old = routes.get(PRO_CODE);
        // Requests whose type is 062 get plain text that isn't JSON; all others still go to the
        // original route.
        routes.put(PRO_CODE, r -> "062".equals(r.p("type")) ? "系统繁忙" : old.handle(r));
        try {
            MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
            main.findViewById(R.id.rb_3).performClick();
            // The test waits until the page has created its DigitalChildThree tab before it looks
            // for the toast.
            tab(main, DigitalChildThree.class);
            until(() -> "获取数据失败".equals(toast()));
            // After the failed load the header keeps its zero count and the page stays open.
            assertEquals("0", text(fragment(main, NewDigitalFragment.class).getView(), R.id.tv_authed));
        } finally {
            routes.put(PRO_CODE, old);
        }
    }

    /** Taps the tile of the grid row, answering the password prompt if one comes (null: none may come). */
    static Intent tap(MainFragmentActivity main, int row, int tile, String password) {
        return tap(main, grid(tab(main, DigitalChildOne.class), row), tile, password);
    }

    /** Taps the tile of a certificate grid (here or on the home page), answering the password prompt if one comes. */
    public static Intent tap(MainFragmentActivity main, MGridView g, int tile, String password) {
        // The reset makes getLatestDialog return only a dialog opened by this tap, and null when
        // none came.
        ShadowDialog.reset();
        g.performItemClick(g.getAdapter().getView(tile, null, g), tile, tile);
        if (password != null) {
            // With a password given, a prompt must have opened; otherwise the cast or the lookup
            // fails.
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            ((TextView) prompt.findViewById(R.id.et_config_pwd)).setText(password);
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs the password check and whatever it starts before the started Intent is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns null when the tap started nothing, and removes the Intent it returns from the
        // queue.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Once the configured time has passed since the password was last given, a tile asks for it again. */
    @Test
    public void asksThePasswordAgainAfterTheConfiguredTime() {
        JSONObject user = loggedIn();
        cert(user, "01", "1", ID_DETAIL, "");
        ocrToken();
        int seconds = server.db.getJSONObject("homeConfig").getIntValue("sclogintime"); // the main page stores it
        // Sets the last login one second past the limit. If sclogintime were 600, login_time would
        // be now minus 601000 ms.
        SPUtils.putLong("login_time", System.currentTimeMillis() - seconds * 1000L - 1000);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        open(main);
        assertNull(tap(main, 0, 0, ""));
        assertEquals("密码不能为空", toast());
        assertNull(tap(main, 0, 0, "abc"));
        assertEquals("您输入的密码有误，请重新输入", toast());
        assertEquals(CommonDocumentActivity.class.getName(), tap(main, 0, 0, PASSWORD).getComponent().getClassName());
        // A correct password stores the current time as login_time, so the check allows a few
        // seconds of test run time.
        assertTrue(System.currentTimeMillis() - SPUtils.getLong("login_time", 0) < 5000);
        // A tap right after the correct password opens with no prompt, which the null latest
        // dialog confirms.
        assertEquals("1", tap(main, 0, 0, null).getStringExtra("status"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The ID card opens by its state; other types wait for the approved ID card, then go by their kind. */
    @Test
    public void routesATile() {
        JSONObject user = loggedIn();
        // The ID card is stored as under review ("0"), and the reference is kept so its state can
        // be changed later.
        JSONObject id = cert(user, "01", "0", ID_DETAIL, "");
        cert(user, "31", "2", "4102*张三丰", "照片不清晰");
        ocrToken();
        SPUtils.putLong("login_time", System.currentTimeMillis());
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        open(main);
        Intent idCard = tap(main, 0, 0, null);
        assertEquals(CommonDocumentActivity.class.getName(), idCard.getComponent().getClassName());
        assertEquals("0", idCard.getStringExtra("status"));
        // Any other type is held back by a dialog until the ID card is approved.
        assertNull(tap(main, 0, 1, null));
        assertEquals("您的身份证尚未审核通过，请先提交您的身份证信息",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The change goes into the server's stored record, so the next activity built loads the
        // card as approved.
        id.put("state", "1");
        MainFragmentActivity approved = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        MGridView ids = grid(open(approved), 0);
        ids.getAdapter().getView(0, null, ids); // the ID card's tile, drawn as the page shows it, gives the page its state
        assertEquals("1", approved.getIdState());
        Intent apply = tap(approved, 0, 1, null); // 老年证: one of its kind, not applied
        assertEquals(DocumentUp.class.getName(), apply.getComponent().getClassName());
        assertEquals("06", apply.getStringExtra("id_type"));
        Intent rejected = tap(approved, 3, 0, null); // 驾驶证, rejected
        assertEquals(CommonDocumentActivity.class.getName(), rejected.getComponent().getClassName());
        assertEquals("2", rejected.getStringExtra("status"));
        Intent list = tap(approved, 1, 1, null); // 行驶证: several of a kind
        assertEquals(DocumentListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("行驶证", list.getStringExtra("bName"));
        // The list opened from this tile carries the gd id of type 32.
        assertEquals(gd("32"), list.getStringExtra("gd_id"));
    }
}
