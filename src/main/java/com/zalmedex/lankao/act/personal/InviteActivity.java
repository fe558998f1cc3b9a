/*
 * Shows the user's invite code, invited-friend count and points, and lets the code be copied or
 * shown as a shareable card. initData fetches points for the stored wallet address asynchronously
 * and fills both counters when the reply reports success, while setData derives the invite code
 * from the user id. Clicks lead to copying, opening InviteCodeActivity, or closing.
 */
package com.zalmedex.lankao.act.personal;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 功能描述 :  邀请好友
 */

public class InviteActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = InviteActivity.class.getSimpleName();
    private Button btn_invite_copy;
    private TextView tv_invite_code;
    private Button btn_ok;
    private TextView tv_invite_friend;
    private TextView tv_invite_core;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_invite;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_addCar);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "邀请好友", false, true);
        btn_invite_copy = (Button) findViewById(R.id.btn_invite_copy);
        btn_invite_copy.setOnClickListener(this);
        tv_invite_friend = (TextView) findViewById(R.id.tv_invite_friend);
        tv_invite_core = (TextView) findViewById(R.id.tv_invite_core);
        tv_invite_code = (TextView) findViewById(R.id.tv_invite_code);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getScore();
    }

    /**
     * Without a stored wallet address no request is sent, so both counters keep their layout text;
     * the URL is built once for the log and again for the request.
     */
    private void getScore() {
        String wallet_address = SPUtils.getString("walletAddress", "");
        if (!StringUtils.isEmptyString(wallet_address)) {
            String integralUrl= MIO.getIntegral(wallet_address);
            Log.e(TAG, "getScore: " +integralUrl );
            OkHttp3.getAsync(MIO.getIntegral(wallet_address), this, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    StringUtils.logE(TAG,  e.getMessage());
                    ErrorU.toastError(InviteActivity.this,e);
                }

                @Override
                public void onResponse(String response, int id) {
                    // The reply is JSON whose boolean success field picks the branch; on success
                    // the points come from body as text.
                    JsonNode jsonNode = Jackson.getInstance().toJsonNode(response);
                    boolean success = jsonNode.get("success").asBoolean();

                    if (success) {
                        // The friend count is not taken from this reply but from the locally
                        // stored invite_count, shown as 0 when none is stored.
                        tv_invite_friend.setText(SPUtils.getInt("invite_count",0)+"");
                        tv_invite_core.setText(jsonNode.get("body").asText());
                    } else {
                        StringUtils.logE(TAG, "获取数据失败");
                        ToastUtil.showShort(InviteActivity.this, "获取数据失败");
                    }
                }
            });
        }
    }

    @Override
    public void setData() {
        // The invite code is the numeric user id plus 102400, so uid "5" gives "102405"; a
        // non-numeric uid makes Integer.valueOf throw NumberFormatException.
        tv_invite_code.setText((Integer.valueOf(ConsUtils.getUid()) + 102400) + "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                startActivity(new Intent(this,InviteCodeActivity.class));
                break;
            case R.id.btn_invite_copy:
                onClickCopy();
                break;
            case R.id.tbb_back:
                finish();
                break;
            default:
                break;
        }
    }

    public void onClickCopy() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies whatever the code TextView currently shows, so it depends on setData having
        // filled it.
        cm.setText(tv_invite_code.getText());
        ToastUtil.showShort(this, "复制成功，可以发给朋友们了。");
    }


}
