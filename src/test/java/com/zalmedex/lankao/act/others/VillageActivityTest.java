/*
 * Tests the village notice list against the stub server and provides the fixtures other village
 * tests build on. villager creates a new village and logs a user of it in through the real login
 * form, neighbour adds a second user there, and post writes a post straight into the villagePosts
 * table. title reads a row's heading. The returned post is the very object in the table, so a test
 * can change it and later read the server's own changes on it. The list tests load the first page,
 * trigger the next page by calling the list's scroll listener at its last row, and check that a
 * failed page is requested again.
 */
package com.zalmedex.lankao.act.others;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.pre.LoginRegistActivity;
import com.zalmedex.lankao.fragment.other.LoginFragment;
import com.zalmedex.lankao.utils.MD5Utils;
import com.zalmedex.lankao.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Map;

import server.Account;
import server.StubServer;

public class VillageActivityTest extends AppTestCase {

    /** This village's posts, pinned first, today's count; the next page at the list's end; a row opens its detail. */
    @Test
    public void readsTheVillagesPostsPageByPage() {
        JSONObject me = villager(false);
        JSONObject neighbour = neighbour(me);
        // Two days back keeps these posts out of today's count. Adding i gives each a distinct
        // time, so 通知23 is the newest and 通知1 the oldest.
        long yesterday = System.currentTimeMillis() - 86400000L * 2;
        for (int i = 1; i <= 23; i++) {
            post(neighbour, "通知" + i, false, yesterday + i);
        }
        JSONObject pinned = post(neighbour, "置顶通知", true, yesterday);
        post(me, "今天的通知", false, System.currentTimeMillis());
        JSONObject gone = post(me, "被删除的", false, System.currentTimeMillis());
        // A deleted post is left out of both the list and today's count.
        gone.put("delectstate", "1");

        VillageActivity activity = Robolectric.buildActivity(VillageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_village);
        TextView today = activity.findViewById(R.id.tv_village_msg_num);
        // 25 posts remain (the 23, the pinned one and today's), and the first page holds 20.
        // Today's count is 1 because the deleted post is not counted.
        until(() -> list.getCount() == 20 && "1".equals(today.getText().toString()));
        ViewGroup row = (ViewGroup) today.getParent();
        // The label is the view just before the count in the same row.
        assertEquals("今日发布：", ((TextView) row.getChildAt(row.indexOfChild(today) - 1)).getText().toString());
        // The pinned post comes first, then the rest newest first: today's post, then 通知23.
        assertEquals("置顶通知", title(list, 0));
        assertEquals("今天的通知", title(list, 1));
        assertEquals("通知23", title(list, 2));

        // Selecting row 19 brings the last loaded row into view. Waiting for it to be the last
        // visible row puts the list at its end before the listener is called.
        list.setSelection(19);
        until(() -> list.getLastVisiblePosition() == 19);
        // The listener is read from AbsListView's private field because the list has no getter for
        // it. Calling it with SCROLL_STATE_IDLE stands for a scroll that has come to rest.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds the remaining 5, so 20 + 5 = 25, with the oldest post last.
        until(() -> list.getCount() == 25);
        assertEquals("通知1", title(list, 24));

        // Row 0 is the pinned post, so its id must be the messageId passed on.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VillageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(pinned.getString("id"), detail.getStringExtra("messageId"));
        // tv_village opens the screen for writing a new post.
        activity.findViewById(R.id.tv_village).performClick();
        assertEquals(ReleaseVillageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A next page that fails to load is asked for again at the list's end, so none of its posts are skipped. */
    @Test
    public void asksAgainForAPageThatFailed() {
        JSONObject me = villager(false);
        for (int i = 1; i <= 23; i++) {
            post(me, "通知" + i, false, System.currentTimeMillis() - 86400000L * 2 + i);
        }
        VillageActivity activity = Robolectric.buildActivity(VillageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_village);
        // 23 posts make a full first page of 20 and leave 3 for the second page.
        until(() -> list.getCount() == 20);
        list.setSelection(19);
        until(() -> list.getLastVisiblePosition() == 19);
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        Map<String, StubServer.Route> routes = routes();
        // Map.put returns the route it replaces, which is kept in pages so it can be put back.
        StubServer.Route pages = routes.put("/digitalID/v2/cwmessage", r -> {
            throw new IOException("down");
        });
        try {
            ShadowToast.reset();
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // The failed request ends in a toast; the earlier reset makes sure only this toast
            // counts.
            until(() -> ShadowToast.getLatestToast() != null);
        } finally {
            // Put back in finally, so a failing wait cannot leave the route broken for later
            // tests.
            routes.put("/digitalID/v2/cwmessage", pages);
        }
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 23 rows, not 20, show that the failed second page was asked for again; skipping it would
        // have lost these three posts.
        until(() -> list.getCount() == 23);
        assertEquals("通知1", title(list, 22));
    }

    /** A village of its own (so no other test's posts show), a user of it logged in through the login screen. */
    public static JSONObject villager(boolean head) {
        JSONObject village = new JSONObject();
        // A new place id per call gives each caller its own village, so posts from other tests
        // never show in its lists.
        village.put("id", server.nextId("places", "id"));
        village.put("parentId", 31);
        village.put("name", "测试村" + village.getIntValue("id"));
        server.table("places").add(village);
        try {
            // The server stores the MD5 of PASSWORD, while the form below is filled with the plain
            // PASSWORD.
            JSONObject user = Account.createUser(server, newPhone(), MD5Utils.md5String(PASSWORD), village.getIntValue("id"));
            user.put("name", "村民" + user.getString("uid"));
            user.put("vheadFlag", head ? 1 : 0);
            LoginRegistActivity login = Robolectric.buildActivity(LoginRegistActivity.class).setup().get();
            // fragment finds the LoginFragment inside the login screen; its view holds the phone
            // and password fields.
            View form = fragment(login, LoginFragment.class).getView();
            ((EditText) form.findViewById(R.id.et_phone)).setText(user.getString("phone"));
            ((EditText) form.findViewById(R.id.et_pwd)).setText(PASSWORD);
            form.findViewById(R.id.btn_ok).performClick();
            // Login counts as done once the phone and the save-password flag have been written to
            // SPUtils.
            until(() -> user.getString("phone").equals(SPUtils.getString("phone", "")) && SPUtils.getBoolean("is_save_pwd", false));
            return user;
        } catch (Exception e) {
            // Checked exceptions are wrapped so that callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Another user of the same village, not logged in. */
    public static JSONObject neighbour(JSONObject user) {
        try {
            // The neighbour gets the same villageId as the given user, and the logged-in session
            // stays with that user.
            JSONObject other = Account.createUser(server, newPhone(), MD5Utils.md5String(PASSWORD), user.getIntValue("villageId"));
            other.put("name", "村民" + other.getString("uid"));
            return other;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A post as the server keeps what cwsave received. */
    public static JSONObject post(JSONObject user, String title, boolean top, long time) {
        JSONObject post = new JSONObject();
        post.put("id", server.nextId("villagePosts", "id"));
        post.put("uid", user.getString("uid"));
        post.put("name", user.getString("name"));
        post.put("title", title);
        post.put("content", title + "的内容");
        // County, town and village ids are copied from the author, so the post belongs to the
        // author's village.
        post.put("countyid", user.getIntValue("countyId"));
        post.put("townid", user.getIntValue("townId"));
        post.put("villageid", user.getIntValue("villageId"));
        // Pinning is stored as one of these two flag strings, not as a boolean.
        post.put("topflag", top ? "newmess_zd_1" : "newmess_zd_0");
        post.put("createtime", time);
        post.put("liulan", 0);
        post.put("pics", new JSONArray());
        // "0" means not deleted; tests mark a post deleted by setting "1".
        post.put("delectstate", "0");
        // The table gets this same object, so later changes by the test or the server show through
        // the returned reference.
        server.table("villagePosts").add(post);
        return post;
    }

    /** The title shown in a row of a post list. */
    public static String title(ListView list, int row) {
        // getView with a null convertView inflates a fresh row, so this works for rows that are
        // not laid out on screen.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.tv_news_title)).getText().toString();
    }
}
