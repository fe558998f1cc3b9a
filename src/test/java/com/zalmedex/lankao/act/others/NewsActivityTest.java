/*
 * Checks the news screen against seeded server data. Twenty extra items are added to the xlzs_tt
 * category, the tabs are awaited, and the first tab's list is paged by scrolling to its end. The
 * expected total is counted from the server table, so the test does not depend on how many items
 * were seeded before. The static news helper builds rows in the server's shape and is reused by
 * NewsDetailActivityTest.
 */
package com.zalmedex.lankao.act.others;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.fragment.other.NewsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class NewsActivityTest extends AppTestCase {

    /** The categories as tabs; the first one's news, pinned first, page by page; a row opens its detail. */
    @Test
    public void readsTheNewsOfACategoryPageByPage() {
        loggedIn();
        for (int i = 1; i <= 20; i++) {
            // Times rise with i, so 旧闻1 has the smallest time and is expected in the last row once
            // every page has loaded.
            news("xlzs_tt", "旧闻" + i, 1600000000000L + i);
        }
        int total = 0;
        // Counts every xlzs_tt row, the pre-seeded ones as well as the twenty just added.
        for (Object n : server.table("news")) {
            total += "xlzs_tt".equals(((JSONObject) n).getString("daima")) ? 1 : 0;
        }
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_news);
        until(() -> tabs.getTabCount() == 3);
        assertEquals("政策", tabs.getTabAt(1).getText().toString());
        ListView list = fragment(activity, NewsFragment.class).getView().findViewById(R.id.lv_news);
        // The first page holds 20 rows; row 0 is a pre-seeded item rather than one added here,
        // which matches pinned items coming first.
        until(() -> list.getCount() == 20);
        assertEquals("兰考县召开乡村振兴工作推进会", VillageActivityTest.title(list, 0));

        // Selecting the last row and firing SCROLL_STATE_IDLE on the list's private
        // mOnScrollListener imitates a scroll to the end, which asks for the next page.
        list.setSelection(19);
        until(() -> list.getLastVisiblePosition() == 19);
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The total is copied into an effectively final local so the lambda can use it.
        int all = total;
        until(() -> list.getCount() == all);
        assertEquals("旧闻1", VillageActivityTest.title(list, all - 1));

        // Row 0 must open NewsDetailActivity with messageId "1" and the tab title 头条.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("messageId"));
        assertEquals("头条", detail.getStringExtra("title"));
    }

    /** A news item as an editor entered it on the server (not recommended, not pinned). */
    static JSONObject news(String daima, String title, long time) {
        // new JSONObject(true) keeps the keys in insertion order.
        JSONObject n = new JSONObject(true);
        // The id comes from server.nextId, so a new row does not reuse an id already in the table.
        n.put("id", server.nextId("news", "id"));
        n.put("daima", daima);
        n.put("title", title);
        n.put("laiyuan", "兰考县融媒体中心");
        n.put("time", time);
        n.put("zhiding", "0");
        n.put("tuijian", false);
        n.put("content", "<p>" + title + "</p>");
        // Adding the row to the table the server answers from is what makes the item visible to
        // the app.
        server.table("news").add(n);
        return n;
    }
}
