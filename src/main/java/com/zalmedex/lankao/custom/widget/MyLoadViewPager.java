/*
 * Adds nothing to ViewPager beyond its two constructors, so paging and touch handling are the
 * stock behaviour.
 */
package com.zalmedex.lankao.custom.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 我的贷款的分页容器。可以左右滑动：MyLoanActivity 用 TabLayoutOnPageChangeListener 让滑动同步到标签，
 * 标签选中时再刷新该页的列表。
 */
public class MyLoadViewPager extends ViewPager {

    public MyLoadViewPager(Context context) {
        super(context);
    }

    public MyLoadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
