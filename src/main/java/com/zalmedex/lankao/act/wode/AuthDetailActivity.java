/*
 * Authorization detail screen whose one action cancels the authorization. The cancel button
 * triggers requestCancelAuth, which sends the current uid and token from ConsUtils. On any reply
 * it shows the server's msg, and it closes the screen only when success is true. Network errors go
 * to ErrorU as a toast. The top bar's back control also closes the screen.
 */
package com.zalmedex.lankao.act.wode;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.Jackson;
import com.zalmedex.lankao.utils.MyIoUtils;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 简述：授权详情
 */
public class AuthDetailActivity extends BaseActivity implements View.OnClickListener {

    private Button cancel_auth;
    private TextView authDetail_name;
    private TextView authDetail_time;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_auth_detail;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_authDetail);
        // Registers this activity so the top bar back control reaches onClick as R.id.tbb_back.
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "授权详情", false, true);

        authDetail_name = (TextView) findViewById(R.id.authDetail_name);
        authDetail_time = (TextView) findViewById(R.id.authDetail_time);
        cancel_auth = (Button) findViewById(R.id.cancel_auth);
        cancel_auth.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tbb_back:
                finish();
                break;
            case R.id.cancel_auth:
                requestCancelAuth();
                break;
        }
    }

    private void requestCancelAuth() {
        OkHttp3.getAsync(MyIoUtils.getCancelAuth(ConsUtils.getUid(), ConsUtils.getToken()), this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(AuthDetailActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                JsonNode jsonNode = Jackson.getInstance().toJsonNode(response);
                // The message is shown whether or not the call succeeded, so a failed cancel keeps
                // the screen open and shows the server's reason.
                ToastUtil.showShort(AuthDetailActivity.this, jsonNode.get("msg").asText());
                // asBoolean(false) returns false when the value cannot be read as a boolean, so
                // only a true success closes the screen.
                if (jsonNode.get("success").asBoolean(false)) {
                    finish();
                }
            }
        });
    }
}
