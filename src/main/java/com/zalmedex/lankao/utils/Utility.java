/*
 * Sizes a ListView to show all its rows at once by measuring every adapter view and setting the
 * sum of their heights, plus the dividers, as the layout height. This is for a list placed inside
 * a scrolling parent.
 */
package com.zalmedex.lankao.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView 嵌套在可滚动的布局中时，按所有子项的高度设置 ListView 的高度
 */
public class Utility {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // AT_MOST with the list's current width lets each row wrap its content without exceeding
        // the list.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh view is built for every row, with no recycled view, so the cost grows with
            // the item count.
            View item = adapter.getView(i, null, listView);
            // UNSPECIFIED height lets each row report its full natural height.
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 100 px with a 2 px divider give 300 + 2*2 =
        // 304; an empty adapter gives 0, since max clamps -1 to 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
