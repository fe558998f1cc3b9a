/*
 * Collects an account and password for reporting an account as lost, asks for confirmation in a
 * dialog, and then briefly shows a lost-report panel. The OK click leads to checkData, which
 * validates both fields and only then shows the dialog. The dialog's confirm button calls
 * requestLose, which shows the panel and hides it again on a one-second timer.
 */
package com.zalmedex.lankao.act.pre;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;

/**
 * 账号锁定
 */
public class LockAccActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LockAccActivity.class.getSimpleName();
    private EditText et_phone;
    private EditText et_pwd;
    private Button btn_ok;
    private ImageView iv_eye;
    private String account;
    private String pwd;
    private boolean visiable = false;
    private RelativeLayout rl_lose;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_lock_acc;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_lock);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "账号锁定", false, false);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        rl_lose = (RelativeLayout) findViewById(R.id.rl_lose);
        rl_lose.setOnClickListener(this);
        // Hidden at start, so the panel appears only during requestLose's one-second window.
        rl_lose.setVisibility(View.GONE);
        iv_eye = (ImageView) findViewById(R.id.iv_eye);
        iv_eye.setOnClickListener(this);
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

            case R.id.btn_ok:
                checkData();
                break;

            case R.id.iv_eye:
                // setEtVisible receives the state from before the flip; visiable starts false, so
                // the first click passes false.
                StringUtils.setEtVisible(visiable, et_pwd, iv_eye);
                visiable = !visiable;
                break;
        }
    }

    /**
     * The empty checks run in order, account first, and each failure toasts and returns before the
     * dialog is shown; any non-empty text passes because no format check is applied.
     */
    private void checkData() {
        account = et_phone.getText().toString();
        if (StringUtils.isEmptyString(account)) {
            ToastUtil.showShort(this, "请输入账号/手机号");
            return;
        }
        pwd = et_pwd.getText().toString();
        if (StringUtils.isEmptyString(pwd)) {
            ToastUtil.showShort(this, "请输入密码");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("挂失后不可登录，需到政务大厅解除挂失才可登录！");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Dismisses the dialog first, then runs the lost-report step; the cancel button
                // only dismisses and leaves the inputs as entered.
                requestLose();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();


    }

    private void requestLose() {
        rl_lose.setVisibility(View.VISIBLE);
        // A Handler bound to the calling thread hides the panel again after 1000 ms. Each confirm
        // posts its own delayed hide, so after two quick confirms the panel hides 1000 ms after
        // the first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_lose.setVisibility(View.GONE);
            }
        }, 1000);

    }
}
