/*
 * Lets a user change their password, with a toggle on each field to show or hide the text.
 * Pressing OK runs checkData, which checks four things in order: the old password is not empty, it
 * matches the copy saved in SPUtils under "pwd", the new password passes StringUtils.isPwd, and
 * the confirmation matches. Only then does requestReset send the saved phone and the MD5 of the
 * new password in one asynchronous GET. A response code of "0" clears the saved password, closes
 * every activity on the stack and opens the login screen.
 */
package com.zalmedex.lankao.act.wode;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.pre.LoginRegistActivity;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.user.ResetBean;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.manager.ActivityStack;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.MD5Utils;
import com.zalmedex.lankao.utils.MyIoUtils;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 重置密码界面
 */

public class ResetpwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_old_pwd;
    private EditText et_new_pwd;
    private EditText et_confirm_pwd;
    private Button btn_ok;
    /**
     * Visibility state for each of the three fields; each starts false and is flipped after every
     * toggle click.
     */
    private boolean flag_one = false;
    private boolean flag_two = false;
    private boolean flag_three = false;
    private ImageView visibility_one;
    private ImageView visibility_two;
    private ImageView visibility_three;
    private ResetBean resetBean;
    /**
     * oldPwd, newPwd and confirmPwd are filled by checkData; requestReset reads newPwd, so it must
     * run only after checkData has set it.
     */
    private String oldPwd;
    private String newPwd;
    private String confirmPwd;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_resetpwd;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_resetpwd);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "重置密码", false, true);

        visibility_one = (ImageView) findViewById(R.id.visibility_one);
        visibility_one.setOnClickListener(this);
        visibility_two = (ImageView) findViewById(R.id.visibility_two);
        visibility_two.setOnClickListener(this);
        visibility_three = (ImageView) findViewById(R.id.visibility_three);
        visibility_three.setOnClickListener(this);

        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);

        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setData() {

    }

    //检查用户输入的数据
    private void checkData() {
        oldPwd = et_old_pwd.getText().toString();
        // The empty check runs first. Because an empty old password is rejected here, the
        // comparison below always fails when no password is saved (the default "").
        if (StringUtils.isEmptyString(oldPwd)) {
            ToastUtil.showShort(this, "请输入旧密码");
            return;
        }
        String oPwd = SPUtils.getString("pwd", "");
        // The old password is only compared with the local copy; it is never sent to the server.
        if (!oldPwd.equals(oPwd)) {
            ToastUtil.showShort(this, "旧密码不正确");
        } else {
            newPwd = et_new_pwd.getText().toString();
            // Any new password that isPwd rejects, not only an empty one, gets the same "please
            // enter new password" toast.
            if (!StringUtils.isPwd(newPwd)) {
                ToastUtil.showShort(this, "请输入新密码");
            } else {
                confirmPwd = et_confirm_pwd.getText().toString();
                // Exact string equality, so for example "abc123" and "abc123 " count as different
                // and block the request.
                if (!newPwd.equals(confirmPwd)) {
                    ToastUtil.showShort(this, "两次输入的密码不同");
                } else {
                    requestReset();
                }
            }
        }
    }

    //请求重置密码
    private void requestReset() {
        // Only the MD5 of the new password goes into the URL, together with the phone saved under
        // "phone" (default "").
        String md5Pwd = MD5Utils.md5String(newPwd);
        String reset_url = MyIoUtils.getResetUrl(SPUtils.getString("phone", ""), md5Pwd);
        /**
         * 重置密码
         */
        OkHttp3.getAsync(reset_url, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(ResetpwdActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                resetBean = FastJson.parseObject(response, ResetBean.class);
                String code = resetBean.getCode();
                String msg = resetBean.getMsg();
                // Success is the string code "0"; any other code, including null, leaves the local
                // state as it is.
                if ("0".equals(code)) {//重置成功
                    //清除本地保存的密码
                    SPUtils.putString("pwd","");
                    // Clearing both the saved password and the remember flag means the next login
                    // starts without the old credentials.
                    SPUtils.putBoolean("is_save_pwd", false);
                    //退出当前界面所有的Activity
                    ActivityStack.getScreenManager().clearAllActivity();
                    //返回登录注册界面
                    startActivity(new Intent(ResetpwdActivity.this, LoginRegistActivity.class));
                }
                // The server's msg is shown on both success and failure.
                ToastUtil.showShort(ResetpwdActivity.this, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tbb_back:
                finish();
                break;
            case R.id.visibility_one:
                // setEtVisible receives the flag's value from before the flip, so the flip records
                // the state the field has just switched to.
                StringUtils.setEtVisible(flag_one, et_old_pwd, visibility_one);
                flag_one = !flag_one;
                break;
            case R.id.visibility_two:
                StringUtils.setEtVisible(flag_two, et_new_pwd, visibility_two);
                flag_two = !flag_two;
                break;
            case R.id.visibility_three:
                StringUtils.setEtVisible(flag_three, et_confirm_pwd, visibility_three);
                flag_three = !flag_three;
                break;
            case R.id.btn_ok:
                checkData();
                break;
        }
    }
}
