/*
 * Screen that has only a title bar with an empty title. Its back control finishes the activity,
 * and initData and setData do nothing.
 */
package com.zalmedex.lankao.act.application.agriculture;

import android.view.View;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.TopbarBlack;

public class CommitOkActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutResource() {
        return R.layout.activity_commit_ok;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_commitOk);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true,true,"",false,true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Any click other than tbb_back falls through the switch without effect.
            case R.id.tbb_back:
                finish();
                break;
        }
    }
}
