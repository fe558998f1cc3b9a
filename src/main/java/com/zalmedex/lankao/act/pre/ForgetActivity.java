/*
 * Resets a forgotten password through three chained network steps: request an SMS code for the
 * phone number, verify the code the user typed, then send the new password. Clicks enter through
 * onClick, and every request is asynchronous. The code-request and verify callbacks post message
 * codes to a Handler, and its handleMessage decides the next step, so the reset request is sent
 * only after VERIFY_CODE_OK. The phone number, code, password and the server's code id are held in
 * fields that checkData and requestGetVcode fill and the later requests read, so validation has to
 * run before the verify and reset calls.
 */
package com.zalmedex.lankao.act.pre;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.GetVcode;
import com.zalmedex.lankao.bean.VerifyCode;
import com.zalmedex.lankao.bean.user.ResetBean;
import com.zalmedex.lankao.custom.VCodeDownTimer;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.MD5Utils;
import com.zalmedex.lankao.utils.MyIoUtils;
import com.zalmedex.lankao.utils.OkHttpUtils;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;

import java.util.List;

public class ForgetActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ForgetActivity.class.getSimpleName();
    /**
     * Message codes passed from the network callbacks to handler; each value must be distinct
     * because handleMessage switches on msg.what.
     */
    private static final int GET_V_CODE_OK = 300;
    private static final int GET_V_CODE_FAIL = 301;
    private static final int VERIFY_CODE_OK = 400;
    private static final int VERIFY_CODE_FAIL = 401;
    private EditText et_phoneNum;
    private EditText et_Vcode;
    private EditText et_pwd;
    private EditText et_pwd_confirm;
    private TextView tv_getVcode;
    private Button btn_ok;
    private String phoneNum;
    private String vCode;
    private String password;
    private String confirmPwd;
    private ImageView iv_eye1;
    private ImageView iv_eye2;
    /**
     * Current visibility of each password field, where false means hidden; each eye click passes
     * the old value to setEtVisible and then flips it.
     */
    private boolean visiable1 = false;
    private boolean visiable2 = false;
    /**
     * Id taken from the code-request response body and sent back with the verify request; it stays
     * 0 if OK is pressed before any code request has succeeded.
     */
    private int vcode_id;


    @Override
    public int getLayoutResource() {
        return R.layout.activity_forget;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.forget_title);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, getResources().getString(R.string.resetPwd),
                false, false);

        et_phoneNum = (EditText) findViewById(R.id.et_phone);
        et_Vcode = (EditText) findViewById(R.id.et_verCode);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_confirm = (EditText) findViewById(R.id.et_pwd_confirm);

        tv_getVcode = (TextView) findViewById(R.id.tv_getVcode);
        tv_getVcode.setOnClickListener(this);

        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        iv_eye1 = (ImageView) findViewById(R.id.iv_eye1);
        iv_eye1.setOnClickListener(this);
        iv_eye2 = (ImageView) findViewById(R.id.iv_eye2);
        iv_eye2.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    //设置数据
    @Override
    public void setData() {

    }

    //监听事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tbb_back:
                finish();
                break;

            //发送验证码
            case R.id.tv_getVcode:
                // The number is read and checked here on its own because the code request uses the
                // phoneNum field set at this point, before checkData has run.
                phoneNum = et_phoneNum.getText().toString();
                if (!StringUtils.isMobileNum(phoneNum)) {
                    ToastUtil.showShort(this, getResources().getString(R.string.inputNum));
                    return;
                }
                // Starts a countdown of 60000 ms ticking every 1000 ms (60 ticks) on the send-code
                // label; it starts before the request is sent, so it runs even when the request
                // fails.
                new VCodeDownTimer(60000, 1000, tv_getVcode).start();
                requestGetVcode();
                break;

            case R.id.btn_ok:
                // Verification starts only when every field passes, and checkData also stores the
                // values that requestCheckVcode and requestForget read.
                if (checkData()) {
                    requestCheckVcode();
                }
                break;

            case R.id.iv_eye1:
                StringUtils.setEtVisible(visiable1, et_pwd, iv_eye1);
                visiable1 = !visiable1;
                break;

            case R.id.iv_eye2:
                StringUtils.setEtVisible(visiable2, et_pwd_confirm, iv_eye2);
                visiable2 = !visiable2;
                break;

        }
    }

    /**
     * 验证身份
     */
    private void showVeriDialog() {
        // The positive button opens ValidateIdentityActivity and the negative button only
        // dismisses the dialog; this activity stays open either way.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示！");
        builder.setMessage("您正在新设备上进行找回密码操作，为了保障您的账户安全，请进行身份验证，是否继续？");
        builder.setPositiveButton("去验证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(ForgetActivity.this, ValidateIdentityActivity.class));
            }
        });
        builder.setNegativeButton("不验证了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 验证信息
     */
    private boolean checkData() {
        // Checks run in a fixed order and stop at the first failure: phone format, non-empty code,
        // the password rule for each entry, then whether the two passwords are equal.
        phoneNum = et_phoneNum.getText().toString();
        if (!StringUtils.isMobileNum(phoneNum)) {
            ToastUtil.showShort(this, getResources().getString(R.string.inputNum));
            return false;
        }
        vCode = et_Vcode.getText().toString();
        if (StringUtils.isEmptyString(vCode)) {
            ToastUtil.showShort(this, "请输入验证码");
            return false;
        }
        password = et_pwd.getText().toString();
        // When either password fails isPwd, this method returns false without showing a toast of
        // its own.
        boolean isPwd = StringUtils.isPwd(password);
        if (!isPwd) {
            return false;
        }
        confirmPwd = et_pwd_confirm.getText().toString();
        if (!StringUtils.isPwd(confirmPwd)) {
            return false;
        }
        // The passwords are compared only after both pass isPwd, so two valid but different
        // passwords are what reach this toast.
        if (!password.equals(confirmPwd)) {
            ToastUtil.showShort(this, "两次输入密码不同");
            return false;
        }
        return true;
    }

    /**
     * 找回密码
     */
    private void requestForget() {
        // The password is sent as its MD5 digest, not as typed, together with the phone number
        // stored by checkData.
        String forgetUrl = MyIoUtils.getResetUrl(phoneNum, MD5Utils.md5String(password));
        Log.e(TAG, "forget: request sent");
        OkHttpUtils.getAsyn(forgetUrl, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ErrorU.toastError(ForgetActivity.this, e);
            }

            @Override
            public void onResponse(String response) {
                Log.e(TAG, "forget: response received");
                ResetBean resetBean = FastJson.parseObject(response, ResetBean.class);
                String code = resetBean.getCode();
                String msg = resetBean.getMsg();
                // Only a "0" code with at least one array entry stores the first entry's uid and
                // token, blanks the saved pwd and closes the screen; any other answer leaves the
                // form open.
                if ("0".equals(code)) {
                    List<ResetBean.JsonarrayBean> jsonarray = resetBean.getJsonarray();
                    if (jsonarray != null && jsonarray.size() > 0) {
                        SPUtils.putString("uid", jsonarray.get(0).getUid());
                        SPUtils.putString("token", jsonarray.get(0).getToken());
                        SPUtils.putString("pwd", "");
                        finish();
                    }
                }
                // The server's message is toasted in every response case, whether or not the reset
                // succeeded.
                ToastUtil.showShort(ForgetActivity.this, msg);
            }
        });
    }

    /**
     * 请求验证码
     */
    private void requestGetVcode() {
        String getVcodeUrl = MyIoUtils.getFindVCode(phoneNum);
        Log.e(TAG, getVcodeUrl);
        OkHttpUtils.getAsyn(getVcodeUrl, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ErrorU.toastError(ForgetActivity.this, e);
            }

            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                GetVcode getVcode = FastJson.parseObject(response, GetVcode.class);
                boolean success = getVcode.isSuccess();
                if (success) {
                    GetVcode.BodyBean body = getVcode.getBody();
                    // Stored here and read only when the user later presses OK.
                    vcode_id = body.getId();
                    handler.sendEmptyMessage(GET_V_CODE_OK);
                } else {
                    handler.sendEmptyMessage(GET_V_CODE_FAIL);
                }
            }
        });
    }

    /**
     * 提交验证码
     */
    private void requestCheckVcode() {
        // Sends the phone number from checkData, the stored code id and the typed code; the reset
        // itself waits for this response.
        String verifyCodeUrl = MyIoUtils.verifyCode(phoneNum, vcode_id, vCode);
        OkHttpUtils.getAsyn(verifyCodeUrl, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ErrorU.toastError(ForgetActivity.this, e);
            }

            @Override
            public void onResponse(String response) {
                VerifyCode verifyCode = FastJson.parseObject(response, VerifyCode.class);
                boolean success = verifyCode.isSuccess();

                if (success) {
                    handler.sendEmptyMessage(VERIFY_CODE_OK);
                } else {
                    handler.sendEmptyMessage(VERIFY_CODE_FAIL);
                }
            }
        });
    }


    /**
     * Created with no Looper argument, so handleMessage runs on the thread that builds the
     * activity. A successful code request needs no action here, while VERIFY_CODE_OK continues the
     * chain by calling requestForget.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_V_CODE_OK:
                    break;
                case GET_V_CODE_FAIL:
                    ToastUtil.showShort(ForgetActivity.this, "请求错误");
                    break;
                case VERIFY_CODE_OK:
                    requestForget();
                    break;
                case VERIFY_CODE_FAIL:
                    ToastUtil.showShort(ForgetActivity.this, "验证码错误");
                    break;

            }
        }
    };

}
