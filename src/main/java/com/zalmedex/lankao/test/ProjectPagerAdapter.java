/*
 * Pager adapter with one page per entry in titles, each page a new FragmentStudy.
 */
package com.zalmedex.lankao.test;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ProjectPagerAdapter extends FragmentPagerAdapter {

    private static String[] titles = {"头条", "房产", "另一面", "女人", "财经", "数码", "情感", "科技"};

    public ProjectPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Every position gets the same fragment type; FragmentPagerAdapter calls this only when it
        // holds no fragment for that position yet.
        Fragment fragment = new FragmentStudy();
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position must be below titles.length (8), the count getCount reports.
        return titles[position];
    }
}
