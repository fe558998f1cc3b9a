/*
 * Covers publishing a notification. The form is filled, recipients and two pictures are chosen,
 * one picture is previewed and one removed, and the publish click waits for the access token. The
 * record is then read from the server's lztMessages table. Next the test signs in as a recipient
 * and finds the notification in the notification tab. The rejection tests walk the required fields
 * in order, the 50-character title limit, a listed word and a failing spam check; each leaves the
 * table without that title.
 */
package com.zalmedex.lankao.act.lianzhengtong;

import static com.zalmedex.lankao.act.lianzhengtong.LztActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.fragment.lianzhengtong.TongzhiFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ReleaseNotificationActivityTest extends AppTestCase {

    /**
     * A notification for a department with two pictures attached, one previewed and one removed,
     * passes the spam check; the department's official then sees it unread.
     */
    @Test
    public void publishesANotificationItsRecipientsThenSee() throws Exception {
        JSONObject recipient = official("lkzf0301", "委员");
        JSONObject me = official("lkzf0201", "科员");
        ReleaseNotificationActivity activity = Robolectric.buildActivity(ReleaseNotificationActivity.class).setup().get();
        // The tv_zaojidanwei label shows "综合科" on opening, before anything is entered.
        assertEquals("综合科", text(activity, R.id.tv_zaojidanwei));
        ((EditText) activity.findViewById(R.id.et_notification_title)).setText("秋季防火通知");
        ((EditText) activity.findViewById(R.id.et_notification_content)).setText("各村做好秸秆禁烧");
        choose(activity, R.id.click_choice_people, 2);
        // Two pictures are added, so the grid holds two items before one is removed.
        attach(activity, R.id.click_choice_pic, "fire1.png", "fire2.png");
        GridView pics = activity.findViewById(R.id.mgv_release_notification);
        assertEquals(2, pics.getCount());
        // Clicking position 1 opens ImagePagerActivity to preview that picture.
        pics.performItemClick(null, 1, 1);
        assertEquals(ImagePagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A long-click on position 0 asks for confirmation with the message checked below; confirm
        // accepts it and the grid drops to one item.
        pics.getOnItemLongClickListener().onItemLongClick(pics, null, 0, 0);
        assertEquals("您确定要删除这张片吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        assertEquals(1, pics.getCount());

        // The publish click is held back until the activity's accessToken field is set.
        until(() -> ReflectionHelpers.getField(activity, "accessToken") != null);
        activity.findViewById(R.id.click_fabu).performClick();
        until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject message = server.find("lztMessages", "title", "秋季防火通知");
        JSONArray to = message.getJSONArray("recipients");
        // The recipients must include the string "10007" alongside both officials' uids.
        assertTrue(to.contains(recipient.getString("uid")) && to.contains(me.getString("uid")) && to.contains("10007"));
        // The form never sets a level; the stored value msg_level_3 is checked as the server keeps
        // it.
        assertEquals("msg_level_3", message.getString("messageLevel"));
        // Only the picture that was kept is uploaded, so pics has one entry.
        assertEquals(1, message.getJSONArray("pics").size());

        signIn(recipient);
        LztActivity lzt = Robolectric.buildActivity(LztActivity.class).setup().get();
        ((TabLayout) lzt.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ListView list = list(lzt, TongzhiFragment.class, R.id.lv_tongzhi);
        until(() -> list.getAdapter().getCount() > 0 && "秋季防火通知".equals(text(row(list, 0), R.id.tv_title)));
        // The new notification shows as 未读 to its recipient.
        assertEquals("未读", text(row(list, 0), R.id.tv_state));
    }

    /** Title (50 characters at most), content and recipients are required in turn; a listed word is refused and nothing is published. */
    @Test
    public void refusesMissingFieldsAndListedWords() {
        official("lkzf0201", "科员");
        ReleaseNotificationActivity activity = Robolectric.buildActivity(ReleaseNotificationActivity.class).setup().get();
        // An empty form is refused first for the missing title.
        activity.findViewById(R.id.click_fabu).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        EditText title = activity.findViewById(R.id.et_notification_title);
        title.setText("招聘");
        // past 50 characters the overflow of the insert is cut; the text already there stays
        title.getText().insert(1, "通".repeat(49));
        // Worked example: "招聘" has 2 characters, and inserting 49 at index 1 would make 51, so one
        // inserted character is dropped: 1 + 48 + 1 = 50, with 聘 still last.
        assertEquals("招" + "通".repeat(48) + "聘", title.getText().toString());
        assertEquals("最多只能输入50个字", ShadowToast.getTextOfLatestToast());
        // The title is reset to a short one before the next check.
        title.setText("招聘");
        activity.findViewById(R.id.click_fabu).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_notification_content)).setText("可代开发票");
        activity.findViewById(R.id.click_fabu).performClick();
        // With title and content set, the missing recipients are reported next.
        assertEquals("请选择人员", ShadowToast.getTextOfLatestToast());
        choose(activity, R.id.click_choice_people, 0);
        // The token is awaited after choosing recipients, so the publish reaches the content
        // check, where the listed word in "可代开发票" is refused.
        until(() -> ReflectionHelpers.getField(activity, "accessToken") != null);
        activity.findViewById(R.id.click_fabu).performClick();
        until(() -> "您发表的信息里包含有违禁词汇，请您修改后重新发布".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves no message with this title on the server.
        assertNull(server.find("lztMessages", "title", "招聘"));
    }

    /** A spam check answered with an error (the token is no longer valid) publishes nothing and says so. */
    @Test
    public void aSpamCheckAnsweredWithAnErrorPublishesNothing() {
        official("lkzf0201", "科员");
        ReleaseNotificationActivity activity = Robolectric.buildActivity(ReleaseNotificationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_notification_title)).setText("防汛通知");
        ((EditText) activity.findViewById(R.id.et_notification_content)).setText("各村做好防汛准备");
        choose(activity, R.id.click_choice_people, 0);
        // The token must be set before withoutBaiduTokens runs, so the click inside goes ahead
        // with a token already held.
        until(() -> ReflectionHelpers.getField(activity, "accessToken") != null);
        withoutBaiduTokens(() -> {
            activity.findViewById(R.id.click_fabu).performClick();
            until(() -> "内容审核失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The failed check leaves no notification titled 防汛通知 on the server.
        assertNull(server.find("lztMessages", "title", "防汛通知"));
    }
}
