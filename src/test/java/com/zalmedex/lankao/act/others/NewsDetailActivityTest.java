/*
 * Opens the news detail screen for a seeded item and for an id the server lacks, through the open
 * helper, which passes messageId and a fixed title extra. For a known item it checks the header, a
 * like that counts only once, a comment that clears the input and shows in the list, and the
 * extras of the report screen. For a missing item, both the like and the comment fail and the
 * typed comment is kept.
 */
package com.zalmedex.lankao.act.others;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NewsDetailActivityTest extends AppTestCase {

    /** One news item: its head, a like (once), a comment, and the report screen. */
    @Test
    public void likesCommentsAndReportsANewsItem() {
        loggedIn();
        JSONObject news = NewsActivityTest.news("xlzs_zc", "小麦补贴发放通知", System.currentTimeMillis());
        NewsDetailActivity activity = open(news.getString("id"));
        // Both conditions are awaited, so the header and the like count have each loaded before
        // the checks.
        until(() -> "0赞".equals(text(activity, R.id.tv_news_dianzan)) && !text(activity, R.id.tv_news_title).isEmpty());
        assertEquals("小麦补贴发放通知", text(activity, R.id.tv_news_title));
        assertEquals("兰考县融媒体中心", text(activity, R.id.tv_news_source));
        activity.findViewById(R.id.tv_news_dianzan).performClick();
        until(() -> "1赞".equals(text(activity, R.id.tv_news_dianzan)));
        // A second like on the same item is refused with a toast instead of raising the count.
        activity.findViewById(R.id.tv_news_dianzan).performClick();
        until(() -> "您已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.btn_send).performClick();
        // An empty comment is refused before any request is made.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_comment)).setText("补贴什么时候到账？");
        activity.findViewById(R.id.btn_send).performClick();
        // A sent comment raises the count to 评论(1) and clears the input box.
        until(() -> "评论(1)".equals(text(activity, R.id.tv_news_comment)));
        assertEquals("", text(activity, R.id.et_comment));
        ListView comments = activity.findViewById(R.id.lv_comment);
        // getView with a null convert view builds row 0 directly, so the check does not depend on
        // the list having been laid out.
        View row = comments.getAdapter().getView(0, null, comments);
        assertEquals("补贴什么时候到账？", ((TextView) row.findViewById(R.id.tv_pinglun)).getText().toString());

        activity.findViewById(R.id.tv_news_report).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report screen gets the flag "news" and this item's id.
        assertEquals("news", report.getStringExtra("flag"));
        assertEquals(news.getString("id"), report.getStringExtra("messageId"));
    }

    /** A news item the server no longer has: its message, and likes and comments refused. */
    @Test
    public void aMissingNewsItemRefusesLikesAndComments() {
        loggedIn();
        // 999999 is an id the seeded news table is expected not to hold.
        NewsDetailActivity activity = open("999999");
        until(() -> "该新闻不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the loading layout is hidden, not left spinning.
        assertEquals(View.GONE, activity.findViewById(R.id.view_loading_layout).getVisibility());
        activity.findViewById(R.id.tv_news_dianzan).performClick();
        until(() -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.et_comment)).setText("有人吗");
        activity.findViewById(R.id.btn_send).performClick();
        until(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed comment stays in the input box.
        assertEquals("有人吗", text(activity, R.id.et_comment));
    }

    private static NewsDetailActivity open(String id) {
        return Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putExtra("messageId", id).putExtra("title", "政策")).setup().get();
    }

    /**
     * Reads a TextView's text as a String.
     */
    private static String text(NewsDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
