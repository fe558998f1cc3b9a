/*
 * Drives the screen listing what the signed-in official has published, against the test server.
 * Two meetings and one notification are seeded through helpers, then long-clicks and confirmations
 * cancel a meeting and delete the notification. Each step waits for the toast or list count that
 * the asynchronous load produces before asserting. It then reads the server table, so the screen
 * and the stored record must agree. The steps share one activity and its list views, so their
 * order matters: the second meeting is changed on the server only after the first cancel has
 * finished.
 */
package com.zalmedex.lankao.act.lianzhengtong;

import static com.zalmedex.lankao.act.lianzhengtong.LztActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.fragment.lianzhengtong.MyHuiyiFragment;
import com.zalmedex.lankao.fragment.lianzhengtong.MyTongzhiFragment;
import com.zalmedex.lankao.utils.LZTIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MyfabuActivityTest extends AppTestCase {

    /**
     * My published meetings (cancel one; one already cancelled elsewhere is refused) and my
     * notifications (delete one).
     */
    @Test
    public void cancelsMyMeetingAndDeletesMyNotification() throws Exception {
        JSONObject me = official("lkzf0101", "科长");
        String uids = me.getString("uid") + "," + colleague("lkzf0101").getString("uid");
        String first = meeting(me, "年终总结会", uids);
        // The second meeting is created after the first, and the checks below expect it at row 0,
        // so the list shows the newer meeting first.
        String second = meeting(me, "民主生活会", uids);
        String msgid = message(me, "春节值班通知", uids);
        MyfabuActivity activity = Robolectric.buildActivity(MyfabuActivity.class).setup().get();
        ListView meetings = list(activity, MyHuiyiFragment.class, R.id.lv_my_fabu);
        until(() -> meetings.getAdapter().getCount() == 2);
        assertEquals("民主生活会", text(row(meetings, 0), R.id.tv_huiyizhuti));
        // Row 1 holds the older meeting, whose tv_yiqueren field reads "0" right after creation.
        assertEquals("0", text(row(meetings, 1), R.id.tv_yiqueren));
        // Clicking position 1 must start an activity whose meetingid extra is the older meeting's
        // id.
        meetings.performItemClick(null, 1, 0);
        assertEquals(first, shadowOf(activity).getNextStartedActivity().getStringExtra("meetingid"));

        meetings.getOnItemLongClickListener().onItemLongClick(meetings, null, 1, 0);
        confirm();
        until(() -> "取消会议成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已取消", text(row(meetings, 1), R.id.tv_huiyi_state));
        // a recycled row no longer keeps the cancelled label
        assertEquals("", text(meetings.getAdapter().getView(0, row(meetings, 1), meetings), R.id.tv_huiyi_state));
        assertTrue(server.find("lztMeetings", "meetid", first).getBooleanValue("cancelled"));
        // Once a row is cancelled, a second long-click on it must open no confirmation, so the
        // count of shown dialogs stays the same.
        int shown = ShadowDialog.getShownDialogs().size();
        meetings.getOnItemLongClickListener().onItemLongClick(meetings, null, 1, 0);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // cancelled meanwhile on another phone
        new OkHttpClient().newCall(new Request.Builder().url(LZTIO.canhuiState(me.getString("uid"), second, "2")).build()).execute().close();
        // The list still shows row 0 as open, so the long-click offers a cancel; the server
        // answers that it is already cancelled and the toast says so.
        meetings.getOnItemLongClickListener().onItemLongClick(meetings, null, 0, 0);
        confirm();
        until(() -> "会议已取消".equals(ShadowToast.getTextOfLatestToast()));
        // The refused request leaves row 0's state label empty rather than marking it cancelled.
        assertEquals("", text(row(meetings, 0), R.id.tv_huiyi_state));

        // Switching to the notification button shows MyTongzhiFragment, whose list uses the same
        // lv_my_fabu id as the meeting list.
        activity.findViewById(R.id.btn_tongzhi).performClick();
        ListView messages = list(activity, MyTongzhiFragment.class, R.id.lv_my_fabu);
        until(() -> messages.getAdapter().getCount() == 1);
        assertEquals("春节值班通知", text(row(messages, 0), R.id.tv_title));
        messages.getOnItemLongClickListener().onItemLongClick(messages, null, 0, 0);
        confirm();
        until(() -> "删除通知成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting empties the local list and also removes the record, so find on the server
        // returns null.
        assertEquals(0, messages.getAdapter().getCount());
        assertNull(server.find("lztMessages", "msgid", msgid));
    }
}
