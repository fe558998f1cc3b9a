/*
 * Overrides only measurement: the grid is told it may be almost unboundedly tall, so it reports
 * the height of every row and the enclosing scroll view does all the scrolling.
 */
package com.zalmedex.lankao.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 里的网格：按全部行的高度测量，自身不滚动。
 */
public class MGridView extends GridView {

    public MGridView(Context context) {
        super(context);
    }

    public MGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 给一个足够大的 AT_MOST 高度，GridView 就量出所有行的总高（高两位留给 MeasureSpec 的模式位）
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width spec passes through unchanged, so the column count and widths are worked out
        // as usual.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
