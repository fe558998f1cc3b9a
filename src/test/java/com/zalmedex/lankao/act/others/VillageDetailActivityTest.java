/*
 * Tests the village post detail screen on posts built with VillageActivityTest's fixtures. It
 * checks what the screen shows of a post, liking it only once, commenting, and that a village
 * head's delete entry leads to the report screen in deletion mode. open starts the screen from a
 * post's id. text, also used by ReportActivityTest, returns the text of a TextView found by id.
 */
package com.zalmedex.lankao.act.others;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VillageDetailActivityTest extends AppTestCase {

    /** Open a post (the view is counted), like it once, comment on it. */
    @Test
    public void showsAPostWithItsLikesAndComments() {
        JSONObject me = VillageActivityTest.villager(false);
        JSONObject post = VillageActivityTest.post(VillageActivityTest.neighbour(me), "修路通知", false, System.currentTimeMillis());
        // The pictures are added after post() returns; because the table holds this same object,
        // the server already sees both.
        post.getJSONArray("pics").add("f0_road.png");
        post.getJSONArray("pics").add("f0_map.png");

        VillageDetailActivity activity = open(post);
        // The post loads asynchronously, so its title is waited for first.
        until(() -> "修路通知".equals(text(activity, R.id.tv_village_title)));
        assertEquals("修路通知的内容", text(activity, R.id.tv_village_content));
        // Opening the post counts one view, raising liulan from 0 to 1.
        assertEquals("浏览1", text(activity, R.id.tv_village_liulan));
        assertEquals(2, ((GridView) activity.findViewById(R.id.mgv_village_detail)).getCount());
        // For an ordinary villager on a post that is not deleted, both the delete entry and the
        // reason line are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_village_delete).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_delete_reason).getVisibility());
        // Comments arrive separately from the post, so their count is waited for as well.
        until(() -> "评论(0)".equals(text(activity, R.id.tv_village_comment)));

        activity.findViewById(R.id.tv_village_dianzan).performClick();
        until(() -> "1赞".equals(text(activity, R.id.tv_village_dianzan)));
        activity.findViewById(R.id.tv_village_dianzan).performClick();
        // A second like is refused with this toast.
        until(() -> "您已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.btn_send).performClick();
        // An empty comment is stopped before any request is made, so the toast can be checked at
        // once.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_comment)).setText("辛苦了 & 谢谢");
        activity.findViewById(R.id.btn_send).performClick();
        until(() -> "评论(1)".equals(text(activity, R.id.tv_village_comment)));
        ListView comments = activity.findViewById(R.id.lv_comment);
        View row = comments.getAdapter().getView(0, null, comments);
        assertEquals("辛苦了 & 谢谢", ((TextView) row.findViewById(R.id.tv_pinglun)).getText().toString());
        // The row names the commenter by the name villager gave the user.
        assertEquals(me.getString("name"), ((TextView) row.findViewById(R.id.tv_village_phone)).getText().toString());
        // The comment box is emptied after a successful send.
        assertEquals("", text(activity, R.id.et_comment));
    }

    /** A village head gets the delete entry, which asks for the reasons (ReportActivity, cunwu 1). */
    @Test
    public void aVillageHeadDeletesThroughTheReasons() {
        JSONObject head = VillageActivityTest.villager(true);
        JSONObject post = VillageActivityTest.post(VillageActivityTest.neighbour(head), "卖农药", false, System.currentTimeMillis());
        VillageDetailActivity activity = open(post);
        View delete = activity.findViewById(R.id.tv_village_delete);
        // A head (vheadFlag 1) sees the delete entry even on another user's post.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // cunwu 1 is what puts ReportActivity into deletion mode, as ReportActivityTest checks.
        assertEquals(1, report.getIntExtra("cunwu", 0));
        assertEquals(post.getString("id"), report.getStringExtra("messageId"));
    }

    private static VillageDetailActivity open(JSONObject post) {
        Intent intent = new Intent().putExtra("messageId", post.getString("id"));
        return Robolectric.buildActivity(VillageDetailActivity.class, intent).setup().get();
    }

    /**
     * Package-private so that other tests in this package can use it.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
