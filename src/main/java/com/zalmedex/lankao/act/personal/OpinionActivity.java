/*
 * Declares the opinion screen, which only supplies its layout, activity_opinion; its view setup,
 * data hooks and click handler do nothing.
 */
package com.zalmedex.lankao.act.personal;

import android.view.View;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;

public class OpinionActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_opinion;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setData() {

    }
}
