/*
 * Drives the report screen through its reason check boxes, description box and OK button, and
 * checks what reaches the stub server and what the screen does afterwards. The screen serves two
 * purposes: reporting a news item (flag "news") and, with cunwu 1, a village head deleting a post.
 * Each test builds the screen from an intent through open, ticks boxes and clicks OK, then waits
 * with until for the toast the request ends in. The deletion test reads the outcome straight off
 * the post object, because the server's table holds that same object and the server writes its
 * changes onto it.
 */
package com.zalmedex.lankao.act.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ReportActivityTest extends AppTestCase {

    /** Report: the ticked reasons and the own description go to the server joined with "*". */
    @Test
    public void reportsANewsItemWithReasons() {
        JSONObject user = loggedIn();
        // messageId "4" is the value the server stores as newsId, which is checked below.
        ReportActivity activity = open(new Intent().putExtra("flag", "news").putExtra("messageId", "4"));
        assertEquals("选择举报原因", VillageDetailActivityTest.text(activity, R.id.tv_reason));
        ((CheckBox) activity.findViewById(R.id.ll_gg)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.ll_yy)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.ll_qt)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_content)).setText("缴费标准与通知不符");
        activity.findViewById(R.id.btn_ok).performClick();
        // The answer arrives asynchronously, so the toast is polled for instead of being asserted
        // right after the click.
        until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        JSONObject report = server.find("newsReports", "uid", user.getString("uid"));
        assertEquals("4", report.getString("newsId"));
        // The ll_qt box contributes the typed description rather than a fixed label. The list is
        // therefore the two ticked labels in box order followed by the text, and
        // "广告*谣言信息*缴费标准与通知不符" splits back into these three.
        assertEquals(Arrays.asList("广告", "谣言信息", "缴费标准与通知不符"), report.getJSONArray("reasons").toJavaList(String.class));
    }

    /** The reasons' checks, and a refused report that leaves the screen usable. */
    @Test
    public void checksTheReasonsAndShowsAFailure() {
        loggedIn();
        // With id 999999 the last click below ends in 举报失败 instead of success.
        ReportActivity activity = open(new Intent().putExtra("flag", "news").putExtra("messageId", "999999"));
        // With nothing ticked the check fails before any request is made, so the toast is there at
        // once and no until is needed.
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择删除原因", ShadowToast.getTextOfLatestToast());
        CheckBox other = activity.findViewById(R.id.ll_qt);
        EditText text = activity.findViewById(R.id.et_content);
        other.setChecked(true);
        // Ticking ll_qt reveals the description box.
        assertEquals(View.VISIBLE, text.getVisibility());
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        // "*" separates the reasons, so a description containing it is rejected.
        text.setText("虚假*夸大");
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("问题描述不能包含*", ShadowToast.getTextOfLatestToast());
        other.setChecked(false);
        // Unticking ll_qt also empties the description, so stale text cannot be sent along with
        // another reason.
        assertEquals("", text.getText().toString());

        ((CheckBox) activity.findViewById(R.id.ll_cf)).setChecked(true);
        activity.findViewById(R.id.btn_ok).performClick();
        until(() -> "举报失败".equals(ShadowToast.getTextOfLatestToast()));
        // After a failure the loading overlay is hidden and the screen stays open, so the user can
        // try again.
        assertEquals(View.GONE, activity.findViewById(R.id.view_loading_layout).getVisibility());
        assertFalse(activity.isFinishing());
    }

    /** Village head: the post is taken off the village's list with the reasons its author will see. */
    @Test
    public void aVillageHeadDeletesAPostWithReasons() {
        JSONObject head = VillageActivityTest.villager(true);
        JSONObject post = VillageActivityTest.post(VillageActivityTest.neighbour(head), "出售二手手机", false, System.currentTimeMillis());
        // cunwu 1 puts the screen in deletion mode, which also changes the OK button's label.
        ReportActivity activity = open(new Intent().putExtra("cunwu", 1).putExtra("messageId", post.getString("id")));
        assertEquals("确认删除", VillageDetailActivityTest.text(activity, R.id.btn_ok));
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择删除原因", ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.ll_gg)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.ll_qz)).setChecked(true);
        activity.findViewById(R.id.btn_ok).performClick();
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        // delectstate "1" marks the post deleted. delectcontent keeps the reasons joined with "*"
        // in box order.
        assertEquals("1", post.getString("delectstate"));
        assertEquals("广告*欺诈信息", post.getString("delectcontent"));
    }

    /**
     * setup() runs create, start and resume, so the screen has read its intent and is ready for
     * clicks.
     */
    private static ReportActivity open(Intent intent) {
        return Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
    }
}
