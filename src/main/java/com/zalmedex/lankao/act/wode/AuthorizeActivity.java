/*
 * Authorization list screen that shows an AuthorizeAdapter in a ListView and opens
 * AuthDetailActivity when a row is tapped. The adapter is created in initData and attached in
 * setData, so setData depends on initData having run first. The top bar's back control finishes
 * the screen.
 */
package com.zalmedex.lankao.act.wode;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.adapter.wode.AuthorizeAdapter;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.TopbarBlack;

/**
 * 简述：授权管理
 */
public class AuthorizeActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_authorize;
    private AuthorizeAdapter authorizeAdapter;
    private TextView tv_no_authorize;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_authorize;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_authorize);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "授权管理", false, true);

        lv_authorize = (ListView) findViewById(R.id.lv_authorize);
        tv_no_authorize = (TextView) findViewById(R.id.tv_no_authorize);
    }

    @Override
    public void initData() {
        // Created here and attached in setData. If setData ran first, the list would be given a
        // null adapter.
        authorizeAdapter = new AuthorizeAdapter(this);
    }

    @Override
    public void setData() {
        lv_authorize.setAdapter(authorizeAdapter);
        // Every row opens the same detail screen. The intent carries no extras, so the tapped
        // position and id are not passed on.
        lv_authorize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AuthorizeActivity.this, AuthDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tbb_back:
                finish();
                break;
        }
    }
}
