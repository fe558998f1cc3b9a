/*
 * Builds the view through the subclass hooks and runs loadData lazily. onViewCreated and
 * setUserVisibleHint both call lazyLoad, which reads the shared viewCreated and dataLoaded flags.
 * onDestroyView clears viewCreated, so a rebuilt view loads again.
 */
package com.zalmedex.lankao.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类。子类提供布局和三个钩子：
 * 创建视图时依次调用 inflateView → initView → initData；
 * loadData 为懒加载：视图已创建且对用户可见（ViewPager 当前页）时才调用，每次创建视图后只调用一次。
 */
public abstract class BaseFragment extends Fragment {

    /*布局id*/
    protected abstract int inflateView();

    /*初始化视图*/
    protected abstract void initView(View view);

    /*初始化数据*/
    protected abstract void initData();

    /*懒加载数据*/
    protected void loadData() {
    }

    private boolean viewCreated;// 视图是否已创建
    private boolean dataLoaded;// 本次视图是否已加载过数据

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself.
        View view = inflater.inflate(inflateView(), container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // Resetting dataLoaded gives each new view exactly one load, even if an earlier view of
        // this fragment already loaded before it was destroyed.
        dataLoaded = false;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ViewPager 切换到这一页时
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so a visibility change that arrives after the view is gone cannot
        // call loadData.
        viewCreated = false;
        super.onDestroyView();
    }

    private void lazyLoad() {
        if (viewCreated && !dataLoaded && getUserVisibleHint()) {
            // Set before loadData, so a visibility change raised from inside loadData cannot call
            // it a second time.
            dataLoaded = true;
            loadData();
        }
    }
}
