/*
 * Password-style input dialog with a title, one text field and two buttons. setListener and
 * setText only store button text, listeners, title layout, hint and input type. onCreate, run on
 * first show, applies them through initData, so both must be called before showing. The confirm
 * button requires a non-empty entry, then passes this dialog and the text to its listener. Both
 * listeners receive the dialog, so they can dismiss it.
 */
package com.zalmedex.lankao.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmedex.lankao.LKApp;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;

/**
 * 密码输入框
 */

public class PayDialog extends Dialog {

    private Button btn_ok;
    private Button btn_cancel;
    private EditText et_pay_pwd;

    private TextView tv_title;

    // 确定按钮被点击了的监听器
    private OnYesOnclickListener yesOnclickListener;
    // 取消按钮被点击了的监听器
    private OnNoOnclickListener noOnclickListener;
    private String titleStr;
    private String yesStr;
    private String noStr;

    /**
     * One shared LayoutParams for the title: setText fills in margins and gravity and initData
     * assigns it. Without setText the title is laid out as wrap-content with no margins.
     */
    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private String inputHint;
    /**
     * Stays 0 unless setText runs, and initData applies it regardless; 0 is InputType.TYPE_NULL.
     */
    private int inputType;


    public PayDialog(Context context) {
        super(context, R.style.ExitsDialog);
    }

    /**
     * 设置确定和取消按钮的文本及事件
     *
     * @param noStr
     * @param noOnclickListener
     * @param yesStr
     * @param yesOnclickListener
     */
    public void setListener(String noStr, OnNoOnclickListener noOnclickListener, String yesStr, OnYesOnclickListener yesOnclickListener) {

        // A null text keeps the previous one, but each listener is replaced even when null.
        if (noStr != null) {
            this.noStr = noStr;
        }
        this.noOnclickListener = noOnclickListener;
        if (yesStr != null) {
            this.yesStr = yesStr;
        }
        this.yesOnclickListener = yesOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog);
        // 触摸外部，对话框不会消失
        setCanceledOnTouchOutside(false);

        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        // 设置确定按钮被点击后，向外界提供监听
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a yes listener the click does nothing, and an empty entry stops at a
                // toast without calling back.
                if (yesOnclickListener != null) {
                    String pwd = et_pay_pwd.getText().toString();
                    if (StringUtils.isEmptyString(pwd)) {
                        ToastUtil.showShort(LKApp.getAppContext(), "");
                        return;
                    }
                    ///回调
                    yesOnclickListener.onYesClick(PayDialog.this, pwd);
                }
            }
        });
        // 设置取消按钮被点击后，向外界提供监听
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick(PayDialog.this);
                }
            }
        });
    }

    /**
     * Unlike LoginDialog, empty strings as well as null keep the layout's own title and button
     * text.
     */
    private void initData() {
        // 如果用户自定了title
        if (!StringUtils.isEmptyString(titleStr)) {
            tv_title.setText(titleStr);
        }

        // 如果用户自定了yesBtn
        if (!StringUtils.isEmptyString(yesStr)) {
            btn_ok.setText(yesStr);
        }

        // 如果用户自定了noBtn
        if (!StringUtils.isEmptyString(noStr)) {
            btn_cancel.setText(noStr);
        }

        tv_title.setLayoutParams(lp);

        if (!StringUtils.isEmptyString(inputHint)) {
            et_pay_pwd.setHint(inputHint);
        }
        et_pay_pwd.setInputType(inputType);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        tv_title = (TextView) findViewById(R.id.tv_title);
        et_pay_pwd = (EditText) findViewById(R.id.et_pay_pwd);

    }

    /**
     * 设置对话框显示的内容
     *
     * @param str          标题
     * @param titleGravity 标题位置
     * @param inputHint    输入内容提示
     * @param inputType    输入类型
     */
    public void setText(String str, int titleGravity, String inputHint, int inputType) {
        //设置对话框标签信息
        this.titleStr = str;
        // Margins are in pixels: 40 left, 50 top, 40 right, 30 bottom. titleGravity positions the
        // title within its LinearLayout parent.
        lp.setMargins(40, 50, 40, 30);
        lp.gravity = titleGravity;
        //设置输入框提示
        this.inputHint = inputHint;
        //设置输入框输入类型
        this.inputType = inputType;
    }

    public interface OnNoOnclickListener {
        void onNoClick(Dialog dialog);
    }

    public interface OnYesOnclickListener {
        void onYesClick(Dialog dialog, String pwd);
    }
}
