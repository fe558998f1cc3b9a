/*
 * Account unlock screen where the user enters a phone number, requests a verification code and
 * toggles password visibility. Clicks on views registered in initView arrive at onClick, which
 * handles the top bar back control, the code link and the eye icon. A valid number starts a
 * countdown on the code link and then calls requestGetVcode. That call's callback resets the
 * countdown when the server replies with code "0x1". The countdown object is created on the first
 * valid request and reused after that.
 */
package com.zalmedex.lankao.act.pre;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.GetVcode;
import com.zalmedex.lankao.custom.VCodeDownTimer;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.MyIoUtils;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 简述：解锁账号
 */
public class UnlockActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_verCode;
    private EditText et_pwd;

    private ImageView iv_eye;
    /**
     * Flag handed to StringUtils.setEtVisible. It starts false and flips after each eye click, so
     * the first click passes false and the second passes true.
     */
    private boolean visiable;

    private TextView tv_getVcode;
    private VCodeDownTimer vCodeDownTimer;
    private String phoneNum;
    private String vCode;
    private String pwd;
    private Button btn_next;

    private LinearLayout ll_renxiang;
    private LinearLayout ll_guohui;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_unlock;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_unlock);
        // Registers this activity with the top bar, so its back control reaches onClick as
        // R.id.tbb_back.
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "解锁账号", false, false);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_verCode = (EditText) findViewById(R.id.et_verCode);
        et_pwd = (EditText) findViewById(R.id.et_pwd);

        tv_getVcode = (TextView) findViewById(R.id.tv_getVcode);
        tv_getVcode.setOnClickListener(this);
        iv_eye = (ImageView) findViewById(R.id.iv_eye);
        iv_eye.setOnClickListener(this);

        ll_renxiang = (LinearLayout) findViewById(R.id.ll_renxiang);
        ll_renxiang.setOnClickListener(this);
        ll_guohui = (LinearLayout) findViewById(R.id.ll_guohui);
        ll_guohui.setOnClickListener(this);

        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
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
            case R.id.iv_eye:
                // The helper receives the value from before this click. The flip on the next line
                // prepares the value for the following click.
                StringUtils.setEtVisible(visiable, et_pwd, iv_eye);
                visiable = !visiable;
                break;
            case R.id.tv_getVcode:
                phoneNum = et_phone.getText().toString();
                // The timer starts and the request goes out only for a number the mobile check
                // accepts. Otherwise a toast asks for the number and nothing is sent.
                if (StringUtils.isMobileNum(phoneNum)) {
                    if (vCodeDownTimer == null) {
                        // Created once, on the first valid request: 60 * 1000 = 60000 ms in total
                        // with a 1000 ms tick, bound to the code link. Later clicks restart this
                        // same instance.
                        vCodeDownTimer = new VCodeDownTimer(60 * 1000, 1000, tv_getVcode);
                    }
                    // Started before the request, so the countdown is already running while the
                    // call is in flight. The response handler may reset it.
                    vCodeDownTimer.start();
                    requestGetVcode();
                } else {
                    ToastUtil.showShort(this, getResources().getString(R.string.inputNum));
                }
                break;
            case R.id.tbb_back:
                finish();
                break;
        }
    }

    private void requestGetVcode() {
        // The URL is built from the phoneNum field set in onClick, so onClick must store the
        // number before this runs.
        String getVcodeUrl = MyIoUtils.getVcode(phoneNum);
        OkHttp3.getAsync(getVcodeUrl, this, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(UnlockActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                GetVcode getVcode = FastJson.parseObject(response, GetVcode.class);
                if (!getVcode.isSuccess()) {
                    ToastUtil.showShort(UnlockActivity.this, getVcode.getMsg());
                    // Only this code resets the countdown; other failures show the message but
                    // leave it running. Putting the literal first keeps a null code from throwing.
                    // The timer is non-null here because onClick creates it before calling this
                    // method.
                    if ("0x1".equals(getVcode.getCode())) {
                        vCodeDownTimer.reset();
                    }
                }
            }
        });
    }
}
