/*
 * A static screen with only a top bar carrying its fixed label and a back control that finishes
 * the activity. It loads no data; anything else shown comes from the layout alone.
 */
package com.zalmedex.lankao.act.personal;

import android.view.View;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.TopbarBlack;

/**
 * 个人信息里的“微信”：应用没有接入微信，这里只说明尚未绑定。
 */
public class WeChatActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutResource() {
        return R.layout.activity_we_chat;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_we_chat);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "微信", false, false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        // Only the top bar's back id is handled; every other click falls to the empty default.
        switch (v.getId()) {
            case R.id.tbb_back:
                finish();
                break;
            default:
                break;
        }
    }
}
