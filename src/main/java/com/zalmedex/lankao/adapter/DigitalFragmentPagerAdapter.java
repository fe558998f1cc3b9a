/*
 * Serves a ViewPager from a caller-supplied fragment list; the pager's position is used directly
 * as the list index.
 */
package com.zalmedex.lankao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主界面四个页面（首页、金融、数字证件、应用）的适配器，页面顺序即列表顺序。
 * FragmentPagerAdapter 保留已创建的页面，切换时不重建。
 */
public class DigitalFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    /**
     * The list is kept by reference, so its order decides the page order. A null list gives zero
     * pages through getCount.
     */
    public DigitalFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
