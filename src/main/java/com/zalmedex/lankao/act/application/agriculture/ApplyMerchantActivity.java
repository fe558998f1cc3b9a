/*
 * Collects a merchant application form and toggles a verification label. Pressing submit reads the
 * seven EditLayout fields into string fields through checkData, then, in the same click, shows a
 * dialog that cannot be cancelled and whose only button finishes the activity. Tapping textView
 * flips the isRenzheng flag, and renzheng redraws tv_isRenzheng to match. Tapping tv_isRenzheng
 * itself only writes a log line. initData and setData are left empty.
 */
package com.zalmedex.lankao.act.application.agriculture;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.edit_info.EditLayout;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.StringUtils;

public class ApplyMerchantActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ApplyMerchantActivity.class.getSimpleName();
    private EditLayout el_shopName,el_shopAddress,el_web_url,el_contactName,el_contactPhone,el_sellerName,el_sellerPhone;
    private TextView textView,tv_isRenzheng;
    /**
     * Starts false, so the label shows its layout text until the first tap on textView. Each tap
     * inverts the flag.
     */
    private boolean isRenzheng = false;//是否认证
    private Button btn_merchant;//提交按钮
    private String shopName,shopAddress,webUrl,contactName,contactPhone,sellerName,sellerPhone;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_apply_merchant;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_merchant);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true,true,"申请入驻",false,true);

        btn_merchant = (Button) findViewById(R.id.btn_merchant);
        btn_merchant.setOnClickListener(this);

        el_shopName = (EditLayout) findViewById(R.id.el_shopName);
        el_shopAddress = (EditLayout) findViewById(R.id.el_shopAddress);
        el_web_url = (EditLayout) findViewById(R.id.el_web_url);
        el_contactName = (EditLayout) findViewById(R.id.el_contactName);
        el_contactPhone = (EditLayout) findViewById(R.id.el_contactPhone);
        el_sellerName = (EditLayout) findViewById(R.id.el_sellerName);
        el_sellerPhone = (EditLayout) findViewById(R.id.el_sellerPhone);

        textView = (TextView) findViewById(R.id.textView);
        textView.setOnClickListener(this);
        tv_isRenzheng = (TextView) findViewById(R.id.tv_isRenzheng);
        tv_isRenzheng.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_merchant://申请入驻
                // checkData runs first so the field values are captured before the dialog opens.
                // The dialog then appears on every press.
                checkData();
                showDialog();
                break;
            case R.id.textView:
                isRenzheng = !isRenzheng;
                renzheng();
                break;
            case R.id.tv_isRenzheng:
                StringUtils.logE(TAG,"去认证");
                break;
            case R.id.tbb_back:finish();break;
        }
    }

    /**
     * 认证
     */
    private void renzheng() {
        // When verified, the label turns black and stops taking clicks, so its log-only case in
        // onClick can no longer fire. Otherwise it turns blue and becomes clickable again.
        if (isRenzheng){//已认证
            tv_isRenzheng.setText("已认证");
            tv_isRenzheng.setTextColor(getResources().getColor(R.color.app_black));
            tv_isRenzheng.setClickable(false);
        }else {
            tv_isRenzheng.setText("去认证");
            tv_isRenzheng.setTextColor(getResources().getColor(R.color.BLUE));
            tv_isRenzheng.setClickable(true);
        }
    }

    private void showDialog(){
        // setCancelable(false) keeps back presses and outside taps from dismissing the dialog. The
        // positive button is therefore the only way out, and it closes this activity.
        new AlertDialog.Builder(this).setTitle("提交成功").setCancelable(false).setMessage("请等待平台工作人员进行审核").setPositiveButton("返回商城", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }).create().show();
    }

    /**
     * 判断数据
     */
    private void checkData() {
        // Each EditLayout's right-hand text is copied into its matching field. The values stay in
        // those fields after the method returns.
        shopName = el_shopName.getRightText();
        shopAddress = el_shopAddress.getRightText();
        webUrl = el_web_url.getRightText();
        contactName = el_contactName.getRightText();
        contactPhone = el_contactPhone.getRightText();
        sellerName = el_sellerName.getRightText();
        sellerPhone = el_sellerPhone.getRightText();
    }
}
