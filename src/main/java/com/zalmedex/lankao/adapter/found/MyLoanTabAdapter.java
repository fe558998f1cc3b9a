/*
 * Serves the loan tab fragments from a caller-supplied list by position. It provides no page
 * titles.
 */
package com.zalmedex.lankao.adapter.found;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 我的贷款五个分页（全部、申请中、受理中、已拒绝、已放款）的适配器。
 * 标签由 MyLoanActivity 自己加到 TabLayout 上，这里不提供标题。
 */
public class MyLoanTabAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public MyLoanTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * A null list counts as zero pages. getItem assumes the position is within the list size.
     */
    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
