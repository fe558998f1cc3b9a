/*
 * Exercises publishing a meeting from start to end. The form is filled, recipients and pictures
 * are chosen through helper-driven result intents, the publish click waits for the access token,
 * and the server's lztMeetings table is then inspected. The rejection paths check each required
 * field in order, a text with a listed word, and a spam check that fails; each ends with no
 * meeting of that title on the server. One test empties the lztMeetTypes table to see the screen
 * with no types, and restores it afterwards so later tests keep their data.
 */
package com.zalmedex.lankao.act.lianzhengtong;

import static com.zalmedex.lankao.act.lianzhengtong.LztActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.fragment.lianzhengtong.HuiyiFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ReleaseMeetActivityTest extends AppTestCase {

    /** A meeting with a picture for a whole department passes the spam check; its members then see it. */
    @Test
    public void publishesAMeetingItsRecipientsThenSee() throws Exception {
        JSONObject recipient = official("lkzf0201", "科员");
        JSONObject me = official("lkzf0102", "科长");
        ReleaseMeetActivity activity = open();
        // The tv_zaojidanwei label already shows "督查科" as soon as the screen opens, before any
        // input.
        assertEquals("督查科", text(activity, R.id.tv_zaojidanwei));
        fill(activity, "秋粮收购调度会", "县政府二楼", "通报收购进度");
        choose(activity, R.id.click_choice_people, 1);
        // Only the suffix is checked, so the leading number of people is not pinned down.
        assertTrue(text(activity, R.id.tv_choice_people).endsWith("人，涉及1个部门"));
        attach(activity, R.id.click_choice_pic, "site.png");
        GridView pics = activity.findViewById(R.id.mgv_release_meet);
        // attach adds site.png through the picture picker, so the grid holds exactly one item.
        assertEquals(1, pics.getCount());

        publish(activity);
        until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful publish finishes the activity.
        assertTrue(activity.isFinishing());
        JSONObject meeting = server.find("lztMeetings", "title", "秋粮收购调度会");
        JSONArray to = meeting.getJSONArray("recipients");
        // All three entries must be present: the chosen recipient, the publisher and the string
        // "10006".
        assertTrue(to.contains(recipient.getString("uid")) && to.contains(me.getString("uid")) && to.contains("10006"));
        // The form never sets a level; the test only checks the value stored on the record.
        assertEquals("meeting_level_2", meeting.getString("meetingLevel"));
        assertEquals(1, meeting.getJSONArray("pics").size());

        signIn(recipient);
        LztActivity lzt = Robolectric.buildActivity(LztActivity.class).setup().get();
        ListView list = list(lzt, HuiyiFragment.class, R.id.lv_huiyi);
        // Both conditions are awaited together because the list may first show rows before the new
        // meeting reaches row 0.
        until(() -> list.getAdapter().getCount() > 0 && "秋粮收购调度会".equals(text(row(list, 0), R.id.tv_huiyizhuti)));
        assertEquals("工作例会", text(row(list, 0), R.id.tv_huiyileixing));
        // A recipient who has not responded sees the 未参加 state on the new meeting.
        assertEquals("未参加", text(row(list, 0), R.id.tv_huiyi_state));
    }

    /** Each field is required in turn; recipients are needed; a listed word is refused and nothing is published. */
    @Test
    public void refusesMissingFieldsAndListedWords() {
        JSONObject me = official("lkzf0102", "科长");
        ReleaseMeetActivity activity = open();
        // With nothing filled in, the title check is the first to fire.
        activity.findViewById(R.id.click_fabu).performClick();
        assertEquals("请填写会议标题", ShadowToast.getTextOfLatestToast());
        // Title, place and time are set but the content is empty, so the content check fires next.
        fill(activity, "招商会", "县政府二楼", "");
        activity.findViewById(R.id.click_fabu).performClick();
        assertEquals("请填写会议内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_meet_content)).setText("严禁赌博");
        activity.findViewById(R.id.click_fabu).performClick();
        // The content now holds a listed word, but the missing recipients are reported first.
        assertEquals("请选择接收人员", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.click_choice_people).performClick();
        // The picker's intent is answered with the publisher's own uid and a total of 1, which is
        // enough to pass the recipient check.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 300,
                new Intent().putExtra("choice_people", me.getString("uid")).putExtra("choice_totalCount", 1));
        publish(activity);
        until(() -> "您发表的信息里包含有违禁词汇，请您修改后重新发布".equals(ShadowToast.getTextOfLatestToast()));
        // The listed word stops the publish, so the server has no meeting with this title.
        assertNull(server.find("lztMeetings", "title", "招商会"));
    }

    /** With no meeting types on the server the screen opens with no type chosen. */
    @Test
    public void opensWithNoMeetingTypes() {
        official("lkzf0102", "科长");
        // server.table gives the table the server answers from, so clearing it leaves no types;
        // the clone keeps the rows to put back.
        JSONArray types = server.table("lztMeetTypes");
        JSONArray saved = (JSONArray) types.clone();
        types.clear();
        try {
            ReleaseMeetActivity activity = Robolectric.buildActivity(ReleaseMeetActivity.class).setup().get();
            // The test waits on the private meetTypeMsg field reaching "成功", because an empty type
            // list leaves no text on screen to wait for.
            until(() -> "成功".equals(ReflectionHelpers.getField(activity, "meetTypeMsg")));
            assertEquals("", text(activity, R.id.tv_meet_type));
        } finally {
            // The rows are put back in finally, so a failed assertion cannot leave the shared
            // table empty for later tests.
            types.addAll(saved);
        }
    }

    /** A spam check answered with an error (the token is no longer valid) publishes nothing and says so. */
    @Test
    public void aSpamCheckAnsweredWithAnErrorPublishesNothing() {
        JSONObject me = official("lkzf0102", "科长");
        ReleaseMeetActivity activity = open();
        fill(activity, "防汛部署会", "县政府二楼", "部署防汛");
        activity.findViewById(R.id.click_choice_people).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 300,
                new Intent().putExtra("choice_people", me.getString("uid")).putExtra("choice_totalCount", 1));
        // The token is awaited before withoutBaiduTokens runs, so the click inside goes ahead with
        // a token already held.
        until(() -> ReflectionHelpers.getField(activity, "accessToken") != null);
        withoutBaiduTokens(() -> {
            activity.findViewById(R.id.click_fabu).performClick();
            until(() -> "内容审核失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The failed check leaves no meeting with this title on the server.
        assertNull(server.find("lztMeetings", "title", "防汛部署会"));
    }

    /**
     * Waits until the default type 工作例会 is shown, so callers start with the meeting types loaded.
     */
    private static ReleaseMeetActivity open() {
        ReleaseMeetActivity activity = Robolectric.buildActivity(ReleaseMeetActivity.class).setup().get();
        until(() -> "工作例会".equals(text(activity, R.id.tv_meet_type)));
        return activity;
    }

    /**
     * Writes all four fields in one go; an empty string leaves that field blank for the
     * missing-field checks.
     */
    private static void fill(ReleaseMeetActivity activity, String title, String place, String content) {
        ((EditText) activity.findViewById(R.id.et_meet_title)).setText(title);
        ((EditText) activity.findViewById(R.id.et_meet_place)).setText(place);
        // what the time picker writes
        ((TextView) activity.findViewById(R.id.tv_meet_time)).setText("2030-05-01 09:30:00");
        ((EditText) activity.findViewById(R.id.et_meet_content)).setText(content);
    }

    /**
     * Waits for the activity's accessToken field to be set before pressing publish, the order
     * every publishing test relies on.
     */
    private static void publish(ReleaseMeetActivity activity) {
        until(() -> ReflectionHelpers.getField(activity, "accessToken") != null);
        activity.findViewById(R.id.click_fabu).performClick();
    }
}
