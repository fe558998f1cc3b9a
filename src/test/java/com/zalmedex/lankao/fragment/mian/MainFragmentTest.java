/*
 * Tests the home page of MainFragmentActivity against the stub server. It covers the certificate
 * tile grid coloured by the user's certificate states, the password prompt and where a tile tap
 * leads, and the service grid that waits for an ID card. It also covers the credit refresh
 * overlay, the news ticker, and a tile sent without a type. Each test seeds the user and
 * certificates before building the activity. home() then waits until the ID state and the OCR
 * token are in, because a tap before that only reports that it is starting. tap, service and
 * refresh act as the user would, and the first two return the Intent started, or null when nothing
 * started.
 */
package com.zalmedex.lankao.fragment.mian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.fragment.new_digital.DigitalChildOneTest;
import com.zalmedex.lankao.act.MainFragmentActivity;
import com.zalmedex.lankao.act.application.traffic.TrafficActivity;
import com.zalmedex.lankao.act.certificates.CertTestCase;
import com.zalmedex.lankao.act.certificates.applied.CommonDocumentActivity;
import com.zalmedex.lankao.act.certificates.applied.DocumentListActivity;
import com.zalmedex.lankao.act.certificates.edit.DocumentUp;
import com.zalmedex.lankao.act.finance.PuhuidaiActivity;
import com.zalmedex.lankao.act.others.NewsActivity;
import com.zalmedex.lankao.act.others.VillageActivity;
import com.zalmedex.lankao.custom.VerticalTextview;
import com.zalmedex.lankao.custom.widget.MGridView;
import com.zalmedex.lankao.utils.DateUtils;
import com.zalmedex.lankao.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Date;
import java.util.Map;

import server.StubServer;

public class MainFragmentTest extends CertTestCase {

    /** The home tiles (homeTiles of the server, then 更多) coloured by the user's states. */
    @Test
    public void showsTheCertificateTilesByState() {
        JSONObject user = loggedIn();
        // States used here are "1" for approved, "0" for under review and "2" for rejected with a
        // reason.
        cert(user, "01", "1", ID_DETAIL, "");
        cert(user, "07", "0", "家庭户*张三丰", "");
        cert(user, "31", "2", "4102*张三丰", "照片不清晰");
        MainFragmentActivity main = home(Robolectric.buildActivity(MainFragmentActivity.class));
        MGridView grid = main.findViewById(R.id.gv_certi);
        // Expected icons in grid order: the approved ID card is blue, type 07 under review is
        // yellow and type 31 rejected is red. Types the user never applied for are gray, and the
        // last tile is always 更多.
        int[] icons = {R.mipmap.icon_shenfengzheng_blue, R.mipmap.icon_jiehun_gray, R.mipmap.icon_budong_gray,
                R.mipmap.icon_laoren_gray, R.mipmap.icon_hukou_yellow, R.mipmap.icon_jiashi_red, R.mipmap.icon_xingshi_gray,
                R.mipmap.icon_more};
        assertEquals(icons.length, grid.getAdapter().getCount());
        for (int i = 0; i < icons.length; i++) {
            // Passing null as convertView inflates a fresh tile on each call, so no recycled view
            // can carry another tile's icon.
            ImageView icon = grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_certifi_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals("更多", text(grid.getAdapter().getView(7, null, grid), R.id.tv_certifiName));
        // The page takes its ID state from the approved ID card, "1".
        assertEquals("1", main.getIdState());
    }

    /** The password is asked once the configured time has passed; then a tile opens by its type and state. */
    @Test
    public void asksThePasswordThenOpensATile() {
        JSONObject user = loggedIn();
        cert(user, "01", "1", ID_DETAIL, "");
        ocrToken();
        MainFragmentActivity main = home(Robolectric.buildActivity(MainFragmentActivity.class));
        until(() -> ReflectionHelpers.<Boolean>getField(fragment(main, MainFragment.class), "hasToken"));
        // No login_time is stored here, so the first tap asks for the password; an empty answer
        // starts nothing.
        assertNull(tap(main, 0, ""));
        assertEquals("密码不能为空", toast());
        assertNull(tap(main, 0, "abc"));
        assertEquals("您输入的密码有误，请重新输入", toast());
        // Only the correct password lets the tap through; the ID card then opens in
        // CommonDocumentActivity with its state and its gd id.
        Intent id = tap(main, 0, PASSWORD);
        assertEquals(CommonDocumentActivity.class.getName(), id.getComponent().getClassName());
        assertEquals("1", id.getStringExtra("status"));
        assertEquals(gd("01"), id.getStringExtra("gd_id"));
        // With null, no prompt is expected, because the correct password was just given.
        Intent marry = tap(main, 1, null); // 结婚证: one of its kind, not applied
        assertEquals(DocumentUp.class.getName(), marry.getComponent().getClassName());
        assertEquals("02", marry.getStringExtra("id_type"));
        Intent house = tap(main, 2, null); // 不动产权证书: several of a kind
        assertEquals(DocumentListActivity.class.getName(), house.getComponent().getClassName());
        assertEquals("不动产权证书", house.getStringExtra("bName"));
        // 更多 starts no activity; instead it moves the vp_found pager to page 2.
        assertNull(tap(main, 7, null));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_found)).getCurrentItem());
    }

    /** The service grid waits for an ID card (applied or approved), then opens the banks, village, traffic. */
    @Test
    public void serviceGridOpensServicesOnceAnIdCardIsApplied() {
        JSONObject user = loggedIn();
        // The controller is kept so that the activity can be paused and resumed after the ID card
        // is added on the server.
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class);
        MainFragmentActivity main = home(controller);
        // Without any ID card every service tap is refused with a toast.
        assertNull(service(main, 0));
        assertEquals("请先办理数字身份证！", toast());
        cert(user, "01", "0", ID_DETAIL, "");
        // Resuming makes the page fetch the ID state again; the wait confirms that the card under
        // review has arrived.
        controller.pause().resume();
        until(() -> "0".equals(main.getIdState()));
        // An ID card that is only applied for, state "0", is enough here. Position 0 opens
        // PuhuidaiActivity for LKNS.
        Intent bank = service(main, 0);
        assertEquals(PuhuidaiActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals("LKNS", bank.getStringExtra("bankid"));
        assertEquals("农商行", bank.getStringExtra("bankName"));
        assertEquals("phtProducts", service(main, 2).getStringExtra("bankid"));
        assertEquals(VillageActivity.class.getName(), service(main, 3).getComponent().getClassName());
        // Position 4 isn't ready yet and only shows a toast.
        assertNull(service(main, 4));
        assertEquals("敬请期待", toast());
        assertEquals(TrafficActivity.class.getName(), service(main, 5).getComponent().getClassName());
    }

    /** Refreshing the credit shows the overlay (Back waits), then the score and level of the approved ID number. */
    @Test
    public void refreshesTheCreditScore() {
        JSONObject user = loggedIn();
        // The detail is a star-separated record whose second field is the ID number the credit
        // lookup uses.
        cert(user, "01", "1", "李秀英*410225199207182047*女*汉*1992-07-18*河南省兰考县*徐场村*兰考县公安局*2018-07-01*2028-07-01*f1*f2*f3", "");
        MainFragmentActivity main = home(Robolectric.buildActivity(MainFragmentActivity.class));
        refresh(main);
        assertEquals("812", text(main.getWindow().getDecorView(), R.id.credit_score));
        assertEquals("优秀", text(main.getWindow().getDecorView(), R.id.credit_level));
        // The date shown is today's, in the app's own DateUtils format, so the test works out the
        // expected text at run time.
        assertEquals(DateUtils.yyyy_MM_dd(new Date()), text(main.getWindow().getDecorView(), R.id.tv_credit_date));
    }

    /** The recommended titles scroll in the ticker; the ticker and the news bar open the news. */
    @Test
    public void newsTickerOpensTheNews() {
        loggedIn();
        MainFragmentActivity main = home(Robolectric.buildActivity(MainFragmentActivity.class));
        VerticalTextview ticker = main.findViewById(R.id.tv_news_title);
        // The ticker rotates its titles, so the test waits until this one is the current view.
        until(() -> "兰考县召开乡村振兴工作推进会".equals(((TextView) ticker.getCurrentView()).getText().toString()));
        ticker.performClick();
        assertEquals(NewsActivity.class.getName(), started(main).getComponent().getClassName());
        main.findViewById(R.id.rl_news).performClick();
        assertEquals(NewsActivity.class.getName(), started(main).getComponent().getClassName());
    }

    /** An ID card under review: other tiles say why they wait, and the credit has no score to show. */
    @Test
    public void anIdCardUnderReviewKeepsTilesAndCreditWaiting() {
        JSONObject user = loggedIn();
        cert(user, "01", "0", ID_DETAIL, "");
        // Storing login_time as now keeps the password prompt away, so the test sees only the ID
        // card gate.
        SPUtils.putLong("login_time", System.currentTimeMillis());
        ocrToken();
        MainFragmentActivity main = home(Robolectric.buildActivity(MainFragmentActivity.class));
        until(() -> ReflectionHelpers.<Boolean>getField(fragment(main, MainFragment.class), "hasToken"));
        // While the ID card is under review, another tile opens a dialog instead of an activity.
        assertNull(tap(main, 1, null));
        assertEquals("您的身份证尚未审核通过，请先提交您的身份证信息",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        refresh(main);
        // With no approved ID number, the refresh shows "--" in place of a score.
        assertEquals("--", text(main.getWindow().getDecorView(), R.id.credit_score));
    }

    /** A tile that comes without a type shows with its name among the others. */
    @Test
    public void aTileWithoutATypeStillShows() {
        loggedIn();
        Map<String, StubServer.Route> routes = routes();
        String path = "/processAgent/JsonServerServlet/pro_code";
        StubServer.Route old = routes.get(path);
        // Wraps the real pro_code route. For every request whose type isn't 062, it removes
        // id_type from the second entry of the answer, the tile at position 1.
        routes.put(path, r -> {
            Object answer = old.handle(r);
            if (!"062".equals(r.p("type"))) {
                ((JSONObject) answer).getJSONArray("jsonarray").getJSONObject(1).remove("id_type");
            }
            return answer;
        });
        // The original route is put back in finally, so a failed assertion can't leave the altered
        // route for later tests.
        try {
            MainFragmentActivity main = home(Robolectric.buildActivity(MainFragmentActivity.class));
            MGridView grid = main.findViewById(R.id.gv_certi);
            // The tile without a type is still counted and keeps its name at its place.
            assertEquals(8, grid.getAdapter().getCount());
            assertEquals("结婚证", text(grid.getAdapter().getView(1, null, grid), R.id.tv_certifiName));
        } finally {
            routes.put(path, old);
        }
    }

    private static MainFragmentActivity home(ActivityController<MainFragmentActivity> controller) {
        // setup() runs the activity through create, start and resume before the wait begins.
        MainFragmentActivity main = controller.setup().get();
        // the ID card's state is known and the page's OCR ready (till then a tile only says it is starting)
        until(() -> main.getIdState() != null && ReflectionHelpers.<Boolean>getField(fragment(main, MainFragment.class), "hasToken"));
        return main;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps a home tile, answering the password prompt if one comes (null: none may come). */
    private static Intent tap(MainFragmentActivity main, int tile, String password) {
        // Reuses the certificate page's tap helper on the home grid gv_certi.
        return DigitalChildOneTest.tap(main, (MGridView) main.findViewById(R.id.gv_certi), tile, password);
    }

    private static Intent service(MainFragmentActivity main, int position) {
        MGridView grid = main.findViewById(R.id.mGv_main);
        // The tile view is inflated from the adapter and its position serves as both position and
        // id. getNextStartedActivity removes the Intent it returns, so each call sees only what
        // its own tap started.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps the credit card: the overlay stays (Back too) for 1.5 s, until the server's answer. */
    private static void refresh(MainFragmentActivity main) {
        View overlay = main.findViewById(R.id.refresh_credit);
        main.findViewById(R.id.top_credit).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // While the overlay is up, onKeyDown consumes Back (returns true) and doesn't show the
        // exit toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(ShadowToast.showedToast("再按一次退出程序"));
        // Advancing the main looper by 1.5 s runs the page's delayed step; the overlay then hides
        // only once the server has answered.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(1500));
        until(() -> overlay.getVisibility() == View.GONE);
    }
}
