/*
 * Transfer-list screen that has only a titled top bar; clicks from the bar reach onClick, where
 * tbb_back closes the activity.
 */
package com.zalmedex.lankao.act.application.cloud;

import android.view.View;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.TopbarBlack;

/**
 * 传输列表
 */

public class LoadListActivity extends BaseActivity implements View.OnClickListener{


    @Override
    public int getLayoutResource() {
        return R.layout.activity_load_list;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_loadList);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true,true,"传输列表",false,true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        // Any id other than tbb_back passes through with no effect.
        switch (v.getId()) {
            case R.id.tbb_back:
                finish();
                break;
        }
    }
}
