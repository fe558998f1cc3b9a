/*
 * Login dialog that collects a phone number and a password. Button text, listeners and title are
 * stored by setters and applied in onCreate, which Dialog runs on first show, so configure the
 * dialog before showing it. onCreate also prefills the phone number from SPUtils. The confirm
 * button checks that both fields are filled, then hands them to the yes listener. Neither button
 * dismisses the dialog itself.
 */
package com.zalmedex.lankao.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmedex.lankao.LKApp;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;

public class LoginDialog extends Dialog{
    private Button btn_login;
    private Button btn_cancel;
    private TextView titleTv;
    private EditText et_pwd;
    private EditText et_phone;
    //取消按钮被点击了的监听器
    private onNoOnclickListener noOnclickListener;
    //确定按钮被点击了的监听器
    private onYesOnclickListener yesOnclickListener;

    private String titleStr;
    private String yesStr;
    private String noStr;

    /**
     * A null str keeps the current button text, while the listener is replaced even when null;
     * setYesOnclickListener follows the same rule.
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if(str!=null){
            noStr=str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if(str!=null){
            yesStr=str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }
    public LoginDialog(Context context) {
        super(context, R.style.ExitsDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }


    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no yes listener set, the click does nothing, not even the field checks.
                if (yesOnclickListener != null) {
                    String pwd=et_pwd.getText().toString();
                    String phone=et_phone.getText().toString();
                    // Phone is checked before password, so when both are empty only the phone
                    // prompt appears, and the handler returns without calling the listener.
                    if(StringUtils.isEmptyString(phone)){
                        ToastUtil.showShort(LKApp.getAppContext(),"请输入手机号");
                        return;
                    }
                    if(StringUtils.isEmptyString(pwd)){
                        ToastUtil.showShort(LKApp.getAppContext(),"");
                        return;
                    }
                    // The dialog stays open here; the listener decides whether to dismiss it.
                    yesOnclickListener.onYesClick(phone,pwd);
                }
            }
        });
        //设置取消按钮被点击后，向外界提供监听
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * 从外界Activity为Dialog设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // For String arguments this overload is chosen over Dialog.setTitle(CharSequence). It only
        // stores the text that initData puts into the title view, and sets no window title.
        titleStr = title ;
    }

    /**
     * 初始化界面控件的显示数据
     */
    private void initData() {
        //如果用户自定了title
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }

        //如果设置按钮的文字
        if (yesStr != null) {
            btn_login.setText(yesStr);
        }
        if (noStr != null) {
            btn_cancel.setText(noStr);
        }

        // Prefills the phone field with the value saved under key "phone", and leaves the field
        // untouched when nothing is saved.
        String phone=SPUtils.getString("phone", "");

        if(!StringUtils.isEmptyString(phone)){
            et_phone.setText(phone);
        }
    }

    /**
     * 初始化界面控件
     */

    private void initView() {
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        titleTv = (TextView) findViewById(R.id.title);
        et_pwd= (EditText) findViewById(R.id.et_pwd);
        et_phone= (EditText) findViewById(R.id.et_phone);
    }

    /**
     * 取消按钮的点击回调
     */
    public interface onNoOnclickListener {
        void onNoClick();
    }
    /**
     * 确定按钮的点击回调
     */
    public interface onYesOnclickListener {
        void onYesClick(String phone,String pwd);
    }

}
