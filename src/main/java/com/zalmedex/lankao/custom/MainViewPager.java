/*
 * A ViewPager that never accepts touch input; the two overrides below together turn off swiping.
 */
package com.zalmedex.lankao.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主界面的页面容器。页面只随底部的 RadioGroup 切换（setCurrentItem），不响应左右滑动，
 * 所以页面里的横向控件（如数字证件页的分页）收到自己的滑动。
 */
public class MainViewPager extends ViewPager {

    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets every gesture pass through to the child pages instead of being
        // claimed for a page swipe.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also refuses events that reach the pager itself, so no drag can move it.
        return false;
    }
}
