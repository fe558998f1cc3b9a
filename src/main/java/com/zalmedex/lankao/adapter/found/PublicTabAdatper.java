/*
 * Feeds a ViewPager with prebuilt fragments taken from a list, one per tab title. getItem attaches
 * a Bundle carrying the tab title under "text" before returning the fragment. getCount follows the
 * titles array, so the fragment list needs at least as many entries as there are titles.
 */
package com.zalmedex.lankao.adapter.found;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalmedex.lankao.base.BaseFragment;

import java.util.ArrayList;

public  class PublicTabAdatper extends FragmentStatePagerAdapter {
    private String[] tabTitles;
    ArrayList<BaseFragment> fragmentLists;

    public PublicTabAdatper(FragmentManager fm, String[] tabTitles,ArrayList<BaseFragment> fragmentLists) {
        super(fm);
        this.tabTitles=tabTitles;
        this.fragmentLists=fragmentLists;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = fragmentLists.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("text", tabTitles[position]);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabTitles==null?0:tabTitles.length;
    }
}
