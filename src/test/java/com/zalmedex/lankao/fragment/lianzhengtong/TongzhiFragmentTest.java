/*
 * Checks the notifications tab of LztActivity against seeded server data. A colleague sends six
 * notices to both users. The test then expects a first page of five rows, a load-more that adds
 * the sixth and a toast once nothing is left. Opening a notice in DetailActivity should list who
 * has and hasn't read it, and returning its result should reload the list. The steps must run in
 * this order because each depends on the read state left by the one before.
 */
package com.zalmedex.lankao.fragment.lianzhengtong;

import static com.zalmedex.lankao.act.lianzhengtong.LztActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.lianzhengtong.DetailActivity;
import com.zalmedex.lankao.act.lianzhengtong.LztActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

public class TongzhiFragmentTest extends AppTestCase {

    /**
     * My notifications page by page (load-more brings page 1) with the unread/read counters; opening one
     * marks it read, shows who has and hasn't read it, and the list reloads.
     */
    @Test
    public void listsMyNotificationsAndReadsOne() {
        JSONObject me = official("lkzf0201", "科员");
        JSONObject other = colleague("lkzf0201");
        // Each notice is addressed to both uids joined by a comma, so every row starts with two
        // recipients and none of them has read it.
        for (int i = 1; i <= 6; i++) {
            message(other, "通知" + i, me.getString("uid") + "," + other.getString("uid"));
        }
        LztActivity activity = Robolectric.buildActivity(LztActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        View tab = fragment(activity, TongzhiFragment.class).getView();
        ListView list = tab.findViewById(R.id.lv_tongzhi);
        // Waits for both the first page and the unread counter, because they arrive in separate
        // updates; count_left holds the unread total, six here.
        until(() -> list.getAdapter().getCount() == 5 && "6".equals(text(tab, R.id.count_left)));
        // Row 0 is 通知6, the last one sent, so the list runs newest first.
        assertEquals("通知6", text(row(list, 0), R.id.tv_title));
        assertEquals("综合科", text(row(list, 0), R.id.tv_fabudanwei));
        assertEquals("未读", text(row(list, 0), R.id.tv_state));
        assertEquals("2", text(row(list, 0), R.id.tv_count_right));
        PtrFrameLayout frame = tab.findViewById(R.id.ptrFrame);
        ((PtrHandler2) ReflectionHelpers.getField(frame, "mPtrHandler")).onLoadMoreBegin(frame);
        until(() -> list.getAdapter().getCount() == 6);
        // The second page holds only the oldest notice, at index 5 below the five already shown.
        assertEquals("通知1", text(row(list, 5), R.id.tv_title));
        // Clearing earlier toasts makes the wait below match only a toast raised by the next
        // load-more.
        ShadowToast.reset();
        ((PtrHandler2) ReflectionHelpers.getField(frame, "mPtrHandler")).onLoadMoreBegin(frame);
        until(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

        // The click only starts an Intent; it is taken from the shadow and the detail screen is
        // built from it by hand, since Robolectric launches nothing itself.
        list.performItemClick(row(list, 0), 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        until(() -> "通知6".equals(text(detail, R.id.tv_huiyi_title)));
        assertEquals("通知6的内容", text(detail, R.id.tv_huiyi_content));
        // Opening the notice marked it read for this user, so exactly one reader is listed.
        assertEquals("已读(1)人", text(detail, R.id.tv_list_title_left));
        assertEquals(me.getString("name"), text(row(detail.findViewById(R.id.lv_detail_people), 0), R.id.tv_name));
        // The right-hand title switches the people list to those who haven't read it, leaving only
        // the colleague.
        detail.findViewById(R.id.tv_list_title_right).performClick();
        assertEquals(other.getString("name"), text(row(detail.findViewById(R.id.lv_detail_people), 0), R.id.tv_name));

        // Passing the detail's result back triggers the reload: the list returns to its first
        // page, with 5 unread and 1 read.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        until(() -> list.getAdapter().getCount() == 5 && "1".equals(text(tab, R.id.count_right))
                && "5".equals(text(tab, R.id.count_left)));
        assertEquals("已读", text(row(list, 0), R.id.tv_state));
        assertEquals("1", text(row(list, 0), R.id.tv_count_left));
    }
}
