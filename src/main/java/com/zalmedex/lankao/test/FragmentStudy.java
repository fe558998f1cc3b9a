/*
 * Inflates a fixed layout and has no arguments, state or listeners.
 */
package com.zalmedex.lankao.test;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmedex.lankao.R;

/**
 * ProjectPagerAdapter 每一页用的测试 Fragment，只显示一段文字。
 */
public class FragmentStudy extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself; passing true would add it twice and throw.
        return inflater.inflate(R.layout.fragment_study, container, false);
    }
}
