/*
 * Test screen that shows device identifiers, hashes typed text with MD5 and draws a pie chart.
 * initView binds every view field and must run before initData and setData, which write into those
 * fields; initData fills the five identifier labels from DeviceUtils, and the click handler reads
 * the password field only when tapped.
 */
package com.zalmedex.lankao.test;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.PieChartView;
import com.zalmedex.lankao.utils.DeviceUtils;
import com.zalmedex.lankao.utils.MD5Utils;

public class DeviceTest extends BaseActivity implements View.OnClickListener {
    private TextView tv_mac;
    private TextView tv_imei;
    private TextView tv_serialNum;
    private TextView tv_androidID;
    private TextView tv_uuid;
    private EditText et_pwd;
    private Button btn_md5;
    private Button btn_rsa;
    private TextView textV;
    private PieChartView pieChartView;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_device;
    }

    @Override
    public void initView() {
        tv_mac = (TextView) findViewById(R.id.tv_mac);
        tv_imei = (TextView) findViewById(R.id.tv_imei);
        tv_serialNum = (TextView) findViewById(R.id.tv_serialNum);
        tv_androidID = (TextView) findViewById(R.id.tv_androidID);
        tv_uuid = (TextView) findViewById(R.id.tv_uuid);
        textV = (TextView) findViewById(R.id.textV);

        et_pwd = (EditText) findViewById(R.id.et_pwd);
        btn_md5 = (Button) findViewById(R.id.btn_md5);
        btn_md5.setOnClickListener(this);
        btn_rsa = (Button) findViewById(R.id.btn_rsa);
        btn_rsa.setOnClickListener(this);
        pieChartView = (PieChartView) findViewById(R.id.pieChartView);
    }

    @Override
    public void initData() {
        tv_mac.setText(DeviceUtils.wifiMac(this));
        tv_imei.setText(DeviceUtils.deviceId(this));
        tv_serialNum.setText(DeviceUtils.serialNum(this));
        tv_androidID.setText(DeviceUtils.androidID(this));
        tv_uuid.setText(DeviceUtils.getUUID(this));
    }

    @Override
    public void setData() {
        // Passes a fixed fraction of 0.3 to the chart.
        pieChartView.setInterestMoneyPercent(0.3f);

    }

    @Override
    public void onClick(View v) {
        // Only the MD5 button id has a case; clicks from any other id match nothing.
        switch (v.getId()) {
            case R.id.btn_md5:
                // The field is read at click time, so empty input is hashed as well; the hash is
                // shown after a "ciphertext:" prefix.
                String pwd = et_pwd.getText().toString();
                String md5String = MD5Utils.md5String(pwd);
                textV.setText("密文：" + md5String);
                break;
        }
    }
}
