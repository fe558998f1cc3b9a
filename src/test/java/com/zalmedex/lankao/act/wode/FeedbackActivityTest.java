/*
 * Tests FeedbackActivity's field checks and submission, and MyOpinionActivity's list of the user's
 * submissions with their replies. Records are checked in the stub server's feedback collection,
 * and Personal.reply adds a service reply to one of them. The fill helper sets all three fields
 * and presses submit, so each call is one submission attempt.
 */
package com.zalmedex.lankao.act.wode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Personal;

public class FeedbackActivityTest extends AppTestCase {

    /** Each empty field in turn is named; a full form is sent and the screen closes. */
    @Test
    public void sendsFeedbackOnlyWhenEveryFieldIsFilled() {
        JSONObject user = loggedIn();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Each row holds the problem, the contact, the name and the expected toast; the fields are
        // checked in that order, so only the first empty one is named.
        String[][] steps = {{"", "", "", "请输入问题或建议"}, {"村口路灯坏了", "", "", "请输入您的邮箱或者手机号"},
                {"村口路灯坏了", "13900001111", "", "请输入您的称呼"}};
        for (String[] step : steps) {
            fill(activity, step[0], step[1], step[2]);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        fill(activity, "村口路灯坏了", "13900001111", "王先生");
        until(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The stored record must hold the three fields exactly as they were typed.
        JSONObject held = server.find("feedback", "uid", user.get("uid"));
        assertEquals("村口路灯坏了|13900001111|王先生", held.getString("content") + "|" + held.getString("phone") + "|" + held.getString("name"));
        // The my-feedback link opens the list screen.
        activity.findViewById(R.id.tv_my_think).performClick();
        assertEquals(MyOpinionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** My feedback, newest first, with the service's reply where there is one; an expired login is told. */
    @Test
    public void listsMyFeedbackWithReplies() {
        JSONObject user = loggedIn();
        // Two submissions, each made in its own screen instance and waited on until that screen
        // finishes.
        for (String problem : new String[]{"村口路灯坏了", "希望增加公交班次"}) {
            FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            fill(activity, problem, "13900001111", "王先生");
            until(activity::isFinishing);
        }
        // The assertions below expect the reply on row 1, the first submission, so find returns
        // the first record stored for the uid.
        Personal.reply(server, server.find("feedback", "uid", user.get("uid")).getIntValue("id"), "已安排维修");
        MyOpinionActivity opinions = Robolectric.buildActivity(MyOpinionActivity.class).setup().get();
        ListView list = opinions.findViewById(R.id.lv_opinion);
        // The adapter fills after the request returns, so the test waits on the count.
        until(() -> list.getAdapter().getCount() == 2);
        // getView with no convertView inflates a fresh row for that position, whatever the
        // ListView itself has laid out.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("希望增加公交班次", ((TextView) newest.findViewById(R.id.tv_createContent)).getText().toString());
        assertEquals(View.GONE, newest.findViewById(R.id.rl_reply).getVisibility());
        View replied = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, replied.findViewById(R.id.rl_reply).getVisibility());
        assertEquals("客服回复：已安排维修", ((TextView) replied.findViewById(R.id.tv_replyContent)).getText().toString());

        // Overwriting the stored token makes the next request fail as an expired login.
        SPUtils.putString("token", "expired");
        Robolectric.buildActivity(MyOpinionActivity.class).setup();
        until(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sets problem, contact and name and presses submit; passing empty strings exercises the
     * missing-field checks.
     */
    private static void fill(FeedbackActivity activity, String problem, String contact, String name) {
        ((EditText) activity.findViewById(R.id.et_problem)).setText(problem);
        ((EditText) activity.findViewById(R.id.email_phone)).setText(contact);
        ((EditText) activity.findViewById(R.id.your_name)).setText(name);
        activity.findViewById(R.id.btn_submit).performClick();
    }
}
