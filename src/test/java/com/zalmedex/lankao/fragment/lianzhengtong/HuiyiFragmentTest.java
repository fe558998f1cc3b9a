/*
 * Tests HuiyiFragment inside LztActivity and the meeting DetailActivity: the list of invited
 * meetings with its counters, joining from a row or from the detail screen, an error reply to
 * joining, and scrolling during a refresh. The static helpers from LztActivityTest create an
 * official and a colleague, create meetings with a list of invited uids, find the fragment's list
 * and read rows and texts. Meetings are created in the stub server before the activity starts, so
 * the first load already has them. The third test replaces one server route and restores it in
 * finally.
 */
package com.zalmedex.lankao.fragment.lianzhengtong;

import static com.zalmedex.lankao.act.lianzhengtong.LztActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.lianzhengtong.DetailActivity;
import com.zalmedex.lankao.act.lianzhengtong.LztActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import in.srain.cube.views.ptr.PtrFrameLayout;
import server.StubServer;

public class HuiyiFragmentTest extends AppTestCase {

    /** The meetings I am invited to, newest first, with the counters; 参加 on a row confirms it. */
    @Test
    public void listsMyMeetingsAndConfirmsOne() {
        JSONObject me = official("lkzf0102", "科员");
        JSONObject other = colleague("lkzf0102");
        // The first meeting invites both me and the colleague; the second invites only me.
        String first = meeting(other, "防汛工作部署会", me.getString("uid") + "," + other.getString("uid"));
        meeting(other, "安全生产专题会", me.getString("uid"));
        LztActivity activity = Robolectric.buildActivity(LztActivity.class).setup().get();
        ListView list = list(activity, HuiyiFragment.class, R.id.lv_huiyi);
        // Waits for both the rows and the counter, which load separately.
        until(() -> list.getAdapter().getCount() == 2 && "2".equals(text(activity, R.id.count_left)));
        // The meeting created last is row 0.
        assertEquals("安全生产专题会", text(row(list, 0), R.id.tv_huiyizhuti));
        assertEquals("督查科", text(row(list, 1), R.id.tv_zhaojidanwei));
        assertEquals("专题会议", text(row(list, 1), R.id.tv_huiyileixing));
        assertEquals("县委三楼会议室", text(row(list, 1), R.id.tv_huiyididian));
        assertEquals("未参加", text(row(list, 1), R.id.tv_huiyi_state));
        // Row 1, whose meeting invites two uids, shows 2.
        assertEquals("2", text(row(list, 1), R.id.tv_daiqueren));

        // Joining from the row updates its state and moves one meeting from count_left to
        // count_center.
        row(list, 1).findViewById(R.id.tv_canjia).performClick();
        until(() -> "已参加".equals(text(row(list, 1), R.id.tv_huiyi_state)) && "1".equals(text(activity, R.id.count_center))
                && "1".equals(text(activity, R.id.count_left)));
        // The server's meeting record lists my uid as joined.
        assertTrue(server.find("lztMeetings", "meetid", first).getJSONArray("joined").contains(me.getString("uid")));
    }

    /** A meeting's detail with its picture and who joined; 确认参加 there joins and the list reloads. */
    @Test
    public void showsADetailAndJoinsFromIt() {
        JSONObject me = official("lkzf0102", "科员");
        JSONObject other = colleague("lkzf0102");
        // The extra byte array gives the meeting one picture.
        meeting(other, "党风廉政学习会", me.getString("uid") + "," + other.getString("uid"), new byte[]{1, 2, 3});
        LztActivity activity = Robolectric.buildActivity(LztActivity.class).setup().get();
        ListView list = list(activity, HuiyiFragment.class, R.id.lv_huiyi);
        until(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(row(list, 0), 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        // meetState "0" passes the not-joined state on to the detail screen.
        assertEquals("0", open.getStringExtra("meetState"));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        until(() -> "党风廉政学习会".equals(text(detail, R.id.tv_huiyi_title)));
        assertEquals("督查科", text(detail, R.id.tv_huiyi_bumen));
        assertEquals("专题会议", text(detail, R.id.tv_huiyi_type));
        assertEquals("县委三楼会议室", text(detail, R.id.tv_huiyi_place));
        assertEquals("未参加(2)人", text(detail, R.id.tv_list_title_right));
        assertEquals("确认参加", text(detail, R.id.btn_meet_state));
        GridView pics = detail.findViewById(R.id.mgv_huiyi_detail);
        // One picture gives one grid cell, and tapping it opens the picture viewer.
        assertEquals(1, pics.getCount());
        pics.performItemClick(null, 0, 0);
        assertEquals(ImagePagerActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.btn_meet_state).performClick();
        // After joining, the joined title counts me and the button shows the joined state.
        until(() -> "已参加(1)人".equals(text(detail, R.id.tv_list_title_left)));
        assertEquals("已参加", text(detail, R.id.btn_meet_state));
        ListView people = detail.findViewById(R.id.lv_detail_people);
        assertEquals(me.getString("name"), text(row(people, 0), R.id.tv_name));
        assertEquals("科员", text(row(people, 0), R.id.tv_zhiwei));
        // The detail screen reports RESULT_OK; receiveResult hands that result back to LztActivity
        // as onActivityResult, and the list reloads with the row joined.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        until(() -> list.getAdapter().getCount() == 1 && "已参加".equals(text(row(list, 0), R.id.tv_huiyi_state)));
    }

    /** 确认参加 answered with an error body leaves the meeting not joined and asks the list for no reload. */
    @Test
    public void joiningAnsweredWithAnErrorChangesNothing() {
        JSONObject me = official("lkzf0102", "科员");
        String id = meeting(colleague("lkzf0102"), "党风廉政学习会", me.getString("uid"));
        // The intent is built by hand with the extras the list would pass, so no list is needed.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("detail_type", "会议").putExtra("meetingid", id).putExtra("meetState", "0");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        until(() -> "党风廉政学习会".equals(text(detail, R.id.tv_huiyi_title)));
        Map<String, StubServer.Route> routes = routes();
        // Map.put returns the real route, which is kept to be restored; the replacement answers
        // with a body that is not JSON.
        StubServer.Route state = routes.put("/digitalID/lzt/meetingState", r -> "系统繁忙");
        try {
            detail.findViewById(R.id.btn_meet_state).performClick();
            // The result intent is set even when joining fails, so its appearance marks the end of
            // the request.
            until(() -> shadowOf(detail).getResultIntent() != null);
        } finally {
            routes.put("/digitalID/lzt/meetingState", state);
        }
        assertEquals("确认参加", text(detail, R.id.btn_meet_state));
        // getBooleanExtra defaults to true here, so the assertion passes only if the result
        // carries isRefreshHuiyi as false.
        assertFalse(shadowOf(detail).getResultIntent().getBooleanExtra("isRefreshHuiyi", true));
    }

    /** A refresh drops the shown rows at once, so scrolling the list while it runs asks for no row it no longer has. */
    @Test
    public void scrollsWhileARefreshRuns() {
        JSONObject me = official("lkzf0102", "科员");
        JSONObject other = colleague("lkzf0102");
        // Five meetings give the list enough rows to scroll.
        for (int i = 1; i <= 5; i++) {
            meeting(other, "会议" + i, me.getString("uid"));
        }
        LztActivity activity = Robolectric.buildActivity(LztActivity.class).setup().get();
        ListView list = list(activity, HuiyiFragment.class, R.id.lv_huiyi);
        // A child view means the list has been laid out, so scrolling has something to move.
        until(() -> list.getCount() == 5 && list.getChildCount() > 0);
        ((PtrFrameLayout) fragment(activity, HuiyiFragment.class).getView().findViewById(R.id.ptrFrame)).autoRefresh();
        for (int i = 0; i < 10; i++) {
            // Ten scrolls of half the list's height each, all made while the reload is still
            // pending.
            list.scrollListBy(list.getHeight() / 2);
        }
        // The final count shows that the refresh finished and refilled the list.
        until(() -> list.getCount() == 5);
    }
}
