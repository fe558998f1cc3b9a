/*
 * Confirmation screen shown after an application: it displays the material text passed in
 * apply_material and offers buttons for the order detail and the main screen. The orderDetail
 * extra is a JSON string. setData reads its orderid and sends a GET request to the address from
 * MIO.getWechat, and the reply is only logged. The same orderDetail string is passed on unchanged
 * to Loandetail3Activity.
 */
package com.zalmedex.lankao.act.finance;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.MainFragmentActivity;
import com.zalmedex.lankao.act.personal.loan.Loandetail3Activity;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyOkActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_orderDetail;
    private Button btn_toMain;
    private String orderDetail;
    private String apply_material;
    private TextView tv_cailiao;
    private final static String TAG = ApplyOkActivity.class.getSimpleName();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_apply_ok;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_applyOk);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "", false, false);
        btn_orderDetail = (Button) findViewById(R.id.btn_orderDetail);
        btn_orderDetail.setOnClickListener(this);
        btn_toMain = (Button) findViewById(R.id.btn_toMain);
        btn_toMain.setOnClickListener(this);
        tv_cailiao = (TextView) findViewById(R.id.tv_cailiao);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            orderDetail = intent.getStringExtra("orderDetail");
            apply_material = intent.getStringExtra("apply_material");
            // This depends on initView having already bound tv_cailiao. A missing apply_material
            // extra leaves the text empty.
            tv_cailiao.setText(apply_material);
        }
    }

    @Override
    public void setData() {
        getOrderId();
    }

    /**
     * Parses orderDetail as a JSON object and takes its integer orderid, so {"orderid":42} leads
     * to MIO.getWechat(42). If the string is not a JSON object or has no numeric orderid, the
     * JSONException is caught and no request is sent.
     */
    private void getOrderId() {
        try {
            JSONObject jsonObject = new JSONObject(orderDetail);
            int orderid = jsonObject.getInt("orderid");
            // Neither outcome changes the screen's content: a reply only writes a log line, and a
            // failure shows a toast through ErrorU.
            OkHttp3.getAsync(MIO.getWechat(orderid), this, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ErrorU.toastError(ApplyOkActivity.this, e);
                }

                @Override
                public void onResponse(String response, int id) {
                    StringUtils.logE(TAG, "response:" + response);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tbb_back:
                finish();
                break;
            case R.id.btn_orderDetail:
                // This screen finishes after opening the detail, so going back skips it. The
                // main-screen button below starts MainFragmentActivity without finishing, leaving
                // this screen on the stack.
                Intent detail = new Intent(this, Loandetail3Activity.class);
                detail.putExtra("orderDetail", orderDetail);
                startActivity(detail);
                finish();
                break;
            case R.id.btn_toMain:
                Intent toMan = new Intent(this, MainFragmentActivity.class);
                startActivity(toMan);
                break;
            default:
                break;

        }

    }
}
