/*
 * Lets a user move their account to this device in three chained network steps: request an SMS
 * verification code for the typed phone number, verify the typed code, then register this device's
 * id with the phone number and the MD5 of the password. Clicks validate the input and start the
 * requests. Each request callback posts a message to the handler, and only a verified code makes
 * the handler start the device change. The phone number, password, code and the server-issued code
 * id are kept in fields, so later steps reuse what earlier steps stored.
 */
package com.zalmedex.lankao.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;
import com.squareup.okhttp.Request;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.GetVcode;
import com.zalmedex.lankao.bean.VerifyCode;
import com.zalmedex.lankao.custom.VCodeDownTimer;
import com.zalmedex.lankao.custom.widget.TopbarWhite;
import com.zalmedex.lankao.utils.DeviceUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.Jackson;
import com.zalmedex.lankao.utils.MD5Utils;
import com.zalmedex.lankao.utils.MyIoUtils;
import com.zalmedex.lankao.utils.OkHttpUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes that request callbacks send to the handler; the hundreds digit tells code
     * fetching from code verification.
     */
    private static final int GET_V_CODE_OK = 100;
    private static final int GET_V_CODE_FAIL = 101;
    private static final int VERIFY_VCODE_OK = 200;
    private static final int VERIFY_VCODE_FAIL = 201;
    private EditText et_change_phoneNum;
    private EditText et_change_pwd;
    private EditText et_change_vCode;
    private Button btn_change_vCode;
    private Button btn_change_confirm;
    private String phoneNum;
    private String pwd;
    private String vCode;
    /**
     * Id of the code returned by the last successful code request. Verification sends it along
     * with the typed code, so it keeps the int default 0 until a request succeeds.
     */
    private int vcode_id;
    /**
     * Created while the activity is constructed, so the no-argument Handler binds to that thread's
     * looper and the switch runs there. VERIFY_VCODE_OK is the only case that moves the flow
     * forward.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_V_CODE_OK:
                    break;
                case GET_V_CODE_FAIL:
                    ToastUtil.showShort(ChangePhoneActivity.this, "请求错误");
                    break;
                case VERIFY_VCODE_OK:
                    requestChange();
                    break;
                case VERIFY_VCODE_FAIL:
                    ToastUtil.showShort(ChangePhoneActivity.this, "获取验证码失败");
                    break;
            }
        }
    };

    @Override
    public int getLayoutResource() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initView() {
        // The top bar reports its back button through this listener, and onClick matches that
        // click by tbw_back.
        topbarWhite = (TopbarWhite) findViewById(R.id.tbw_change);
        topbarWhite.setOnClick(this);

        topbarWhite.visiable(true, true, "更换设备", false);

        et_change_phoneNum = (EditText) findViewById(R.id.et_change_phoneNum);
        et_change_pwd = (EditText) findViewById(R.id.et_change_pwd);
        et_change_vCode = (EditText) findViewById(R.id.et_change_vCode);

        btn_change_vCode = (Button) findViewById(R.id.btn_change_vCode);
        btn_change_vCode.setOnClickListener(this);

        btn_change_confirm = (Button) findViewById(R.id.btn_change_confirm);
        btn_change_confirm.setOnClickListener(this);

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
            case R.id.btn_change_vCode:
                // The number is reread and stored on each click, so the code request uses what the
                // field holds at that moment.
                phoneNum = et_change_phoneNum.getText().toString();
                if (!StringUtils.isMobileNum(phoneNum)) {
                    ToastUtil.showShort(ChangePhoneActivity.this, "请正确输入手机号");
                    return;
                }

                // Counts down 60000 ms in 1000 ms ticks, which is 60 ticks, on the code button. It
                // starts before the request is sent, whatever the request's outcome.
                VCodeDownTimer timer = new VCodeDownTimer(60000, 1000, btn_change_vCode);
                timer.start();

                requestGetVcode();

                break;
            case R.id.btn_change_confirm:
                // Checks run in the order phone, password, code. The first one that fails shows a
                // toast and returns, so no request is sent.
                phoneNum = et_change_phoneNum.getText().toString();
                if (!StringUtils.isMobileNum(phoneNum)) {
                    ToastUtil.showShort(ChangePhoneActivity.this, "请正确输入手机号");
                    return;
                }

                pwd = et_change_pwd.getText().toString();
                if (StringUtils.isEmptyString(pwd)) {
                    ToastUtil.showShort(ChangePhoneActivity.this, "请输入密码");
                    return;
                }

                vCode = et_change_vCode.getText().toString();
                if (StringUtils.isEmptyString(vCode)) {
                    ToastUtil.showShort(ChangePhoneActivity.this, "请输入验证码");
                    return;
                }

                // Only the code check runs here; the device change waits until the handler
                // receives VERIFY_VCODE_OK.
                requestVerify();

                break;
            case R.id.tbw_back:
                finish();
                break;
        }
    }

    private void requestGetVcode() {
        String getVcodeUrl = MyIoUtils.getVcode(phoneNum);
        OkHttpUtils.getAsyn(getVcodeUrl, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                handler.sendEmptyMessage(GET_V_CODE_FAIL);
                ErrorU.toastError(ChangePhoneActivity.this, e);
            }

            @Override
            public void onResponse(String response) {
                // A successful reply is read as carrying a body, and the id from that body is kept
                // for verification.
                GetVcode getVcode = FastJson.parseObject(response, GetVcode.class);
                boolean success = getVcode.isSuccess();
                if (success) {
                    GetVcode.BodyBean body = getVcode.getBody();
                    vcode_id = body.getId();
                    handler.sendEmptyMessage(GET_V_CODE_OK);
                } else {
                    handler.sendEmptyMessage(GET_V_CODE_FAIL);
                }
            }
        });
    }

    private void requestVerify() {
        // Sends the number as reread at confirm time, together with the id from the last code
        // request and the typed code.
        String verifyCodeUrl = MyIoUtils.verifyCode(phoneNum, vcode_id, vCode);
        OkHttpUtils.getAsyn(verifyCodeUrl, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                handler.sendEmptyMessage(VERIFY_VCODE_FAIL);
                ErrorU.toastError(ChangePhoneActivity.this, e);
            }

            @Override
            public void onResponse(String response) {
                VerifyCode verifyCode = FastJson.parseObject(response, VerifyCode.class);
                boolean success = verifyCode.isSuccess();
                if (success) {
                    handler.sendEmptyMessage(VERIFY_VCODE_OK);
                } else {
                    handler.sendEmptyMessage(VERIFY_VCODE_FAIL);
                }
            }
        });
    }

    // 更换设备：把本机的设备编号登记到该账号
    private void requestChange() {
        // The password is sent as its MD5 digest, and the device id comes from DeviceUtils for
        // this activity.
        String changeUrl = MyIoUtils.getChangeDevice(phoneNum, MD5Utils.md5String(pwd), DeviceUtils.getDeviceId(this));
        OkHttpUtils.getAsyn(changeUrl, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ErrorU.toastError(ChangePhoneActivity.this, e);
            }

            @Override
            public void onResponse(String response) {
                JsonNode jsonNode = Jackson.getInstance().toJsonNode(response);
                // The server's msg text is shown whether or not the change succeeded.
                ToastUtil.showShort(ChangePhoneActivity.this, jsonNode.get("msg").asText());
                // asBoolean(false) yields false when the value cannot be read as a boolean, so the
                // screen stays open unless success is true.
                if (jsonNode.get("success").asBoolean(false)) {
                    finish();
                }
            }
        });
    }
}
