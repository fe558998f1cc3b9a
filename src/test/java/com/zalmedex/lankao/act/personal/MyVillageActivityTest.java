/*
 * Tests the screen listing the user's own village posts: pinning, unpinning and deleting through
 * its edit mode, dropping a pick when the screen resumes, and how a post deleted by the village
 * head appears. The fields activity and list are shared with the helpers edit and pick, so each
 * test assigns them before calling those helpers. edit opens edit mode and pick ticks a row's
 * check box. Top, untop and delete then act on the ticked rows, and the tests wait for the toast
 * and the reloaded list.
 */
package com.zalmedex.lankao.act.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.others.VillageActivityTest;
import com.zalmedex.lankao.act.others.VillageDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.StubServer;

public class MyVillageActivityTest extends AppTestCase {

    /**
     * The screen under test, assigned by each test before edit or pick runs.
     */
    private MyVillageActivity activity;
    /**
     * Its post list (lv_village), which pick reads rows from.
     */
    private ListView list;

    /** A village head pins, unpins and deletes one of the own posts; the list follows the server. */
    @Test
    public void pinsUnpinsAndDeletesMyPosts() {
        JSONObject me = VillageActivityTest.villager(true);
        long now = System.currentTimeMillis();
        JSONObject older = VillageActivityTest.post(me, "旧通知", false, now - 60000);
        VillageActivityTest.post(me, "新通知", false, now);
        // The neighbour's post must not appear; only the user's own two posts are listed.
        VillageActivityTest.post(VillageActivityTest.neighbour(me), "别人的通知", false, now);
        activity = Robolectric.buildActivity(MyVillageActivity.class).setup().get();
        list = activity.findViewById(R.id.lv_village);
        until(() -> list.getCount() == 2);
        // Unpinned posts are listed newest first.
        assertEquals("新通知", VillageActivityTest.title(list, 0));

        edit();
        activity.findViewById(R.id.tv_top).performClick();
        // Pressing 置顶 with nothing ticked gives this toast and sends no request.
        assertEquals("您没有选择任何一项", ShadowToast.getTextOfLatestToast());
        // Row 1 is the older post.
        pick(1);
        activity.findViewById(R.id.tv_top).performClick();
        // The list is reloaded after the change, so both the toast and the row count are waited
        // for.
        until(() -> "置顶成功".equals(ShadowToast.getTextOfLatestToast()) && list.getCount() == 2);
        // The server's row is this post object itself, so its new flag can be read directly.
        assertEquals("newmess_zd_1", older.getString("topflag"));
        assertEquals("旧通知", VillageActivityTest.title(list, 0));
        // A pinned row shows the btn_news_top mark.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.btn_news_top).getVisibility());

        edit();
        activity.findViewById(R.id.tv_no_top).performClick();
        assertEquals("您没有选择任何一项", ShadowToast.getTextOfLatestToast());
        // After pinning, the older post is row 0, so that is the row ticked now.
        pick(0);
        activity.findViewById(R.id.tv_no_top).performClick();
        until(() -> "取消置顶成功".equals(ShadowToast.getTextOfLatestToast()) && list.getCount() == 2);
        assertEquals("新通知", VillageActivityTest.title(list, 0));

        edit();
        // With the pin removed, the older post is back at row 1.
        pick(1);
        activity.findViewById(R.id.tv_delete).performClick();
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reload that drops the deleted row can finish after the toast, so it is waited for
        // separately.
        until(() -> list.getCount() == 1);
        // tv_message stays hidden while a post is still listed.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_message).getVisibility());
        // The post is removed from the server's table, not just marked as deleted.
        assertNull(server.find("villagePosts", "id", older.getString("id")));
    }

    /** Coming back to the screen reloads the list and drops the pick, also when the reload fails. */
    @Test
    public void aPickIsDroppedWhenTheScreenComesBack() {
        JSONObject me = VillageActivityTest.villager(true);
        VillageActivityTest.post(me, "新通知", false, System.currentTimeMillis());
        ActivityController<MyVillageActivity> controller = Robolectric.buildActivity(MyVillageActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.lv_village);
        until(() -> list.getCount() == 1);
        edit();
        pick(0);
        Map<String, StubServer.Route> routes = routes();
        // The list route is replaced by one that answers with a failure, so the reload on resume
        // fails.
        StubServer.Route old = routes.put("/digitalID/cw/cwlist", r -> StubServer.fail("系统繁忙"));
        try {
            // Pausing and resuming brings the screen back as a returning user would, which reloads
            // the list.
            controller.pause().resume();
            until(() -> activity.findViewById(R.id.view_loading_layout).getVisibility() == View.GONE);
            // A failed reload leaves the list empty.
            assertEquals(0, list.getCount());
            activity.findViewById(R.id.tv_top).performClick();
            // The earlier pick of row 0 is gone, so 置顶 finds nothing ticked.
            assertEquals("您没有选择任何一项", ShadowToast.getTextOfLatestToast());
        } finally {
            // Put back in finally, so later tests get the normal route.
            routes.put("/digitalID/cw/cwlist", old);
        }
    }

    /** A post the village head deleted stays in my list, marked, and opens with the reasons; no pin for villagers. */
    @Test
    public void showsMyPostDeletedByTheVillageHead() {
        JSONObject me = VillageActivityTest.villager(false);
        JSONObject post = VillageActivityTest.post(me, "转让耕牛", false, System.currentTimeMillis());
        post.put("delectstate", "1");
        // The head's reason, which the detail screen is later handed.
        post.put("delectcontent", "广告");
        activity = Robolectric.buildActivity(MyVillageActivity.class).setup().get();
        list = activity.findViewById(R.id.lv_village);
        // An ordinary villager gets no 置顶 button; this is checked before the list loads, so it
        // does not depend on the list.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_top).getVisibility());
        until(() -> list.getCount() == 1);
        // A deleted post carries the btn_cunwu_delete mark.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.btn_cunwu_delete).getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VillageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The reason is handed to the detail screen as the delectcontent extra.
        assertEquals("广告", detail.getStringExtra("delectcontent"));
    }

    private void edit() {
        activity.findViewById(R.id.tv_village).performClick();
        // tv_village switches the screen to edit mode, shown by ll_village_my becoming visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_village_my).getVisibility());
    }

    /** Ticks a row's box as the user does. */
    private void pick(int row) {
        // getChildAt only returns rows that are already laid out, so the test waits until the row
        // exists before clicking its box.
        until(() -> list.getChildCount() > row);
        list.getChildAt(row).findViewById(R.id.cb_check).performClick();
    }
}
