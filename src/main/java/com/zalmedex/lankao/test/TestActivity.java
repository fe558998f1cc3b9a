/*
 * Test menu screen whose buttons open the other test screens or upload a picture. Every button's
 * listener is this activity, and onClick maps the id to a screen or to upload. The upload sends a
 * fixed file from external storage together with an address read from shared preferences and a
 * timestamp, both captured in field initializers when the activity object is built.
 */
package com.zalmedex.lankao.test;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.squareup.okhttp.Request;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.utils.EthUtils;
import com.zalmedex.lankao.utils.OkHttpUtils;
import com.zalmedex.lankao.utils.SPUtils;

import java.io.File;
import java.io.IOException;

public class TestActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = TestActivity.class.getSimpleName();
    private Button rsa;
    private Button device;
    private Button upload;
    private Button indicator;
    private Button listview;
    /**
     * Read once when the activity is constructed, so a later change to the stored address is only
     * seen by a new instance; empty string when nothing is stored.
     */
    private String contractAddr = SPUtils.getString("contract_address", "");
    private OkHttpUtils.Param addressParm = new OkHttpUtils.Param("address", contractAddr);
    /**
     * Timestamp fixed at construction, so every upload from the same instance sends the same time.
     */
    private OkHttpUtils.Param timeParm = new OkHttpUtils.Param("time", System.currentTimeMillis() + "");

    @Override
    public int getLayoutResource() {
        return R.layout.activity_test;
    }

    @Override
    public void initView() {
        rsa = (Button) findViewById(R.id.rsa);
        rsa.setOnClickListener(this);
        device = (Button) findViewById(R.id.device);
        device.setOnClickListener(this);
        upload = (Button) findViewById(R.id.upload);
        upload.setOnClickListener(this);
        indicator = (Button) findViewById(R.id.indicator);
        indicator.setOnClickListener(this);
        listview = (Button) findViewById(R.id.listview);
        listview.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        // These four buttons open screens and upload posts the file; any other id is ignored.
        switch (v.getId()) {
            case R.id.indicator:
                Intent vpIndicatorIntent = new Intent(TestActivity.this, VPIndicatorActivity.class);
                startActivity(vpIndicatorIntent);
                break;
            case R.id.rsa:
                Intent intent = new Intent(TestActivity.this, RSATest.class);
                startActivity(intent);
                break;
            case R.id.upload:
                upload();
                break;
            case R.id.device:
                Intent deviceIntent = new Intent(TestActivity.this, DeviceTest.class);
                startActivity(deviceIntent);
                break;
            case R.id.listview:
                Intent listviewIntent = new Intent(TestActivity.this, ListviewActivity.class);
                startActivity(listviewIntent);
                break;
        }
    }

    private void upload() {
        // Built from the external storage root plus a fixed relative path, so the upload depends
        // on that exact file being there.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sina/weibo/weibo/IMG_20171212_230419.jpg";
        Log.e(TAG, "filePath:" + filePath);
        try {
            // Posts the file under the name "file" with the address and time parameters; both
            // outcomes are only logged.
            OkHttpUtils.postAsyn(EthUtils.getUploadUrl(), new OkHttpUtils.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    Log.e(TAG, "onError:" + e.toString());
                }

                @Override
                public void onResponse(String response) {
                    Log.e(TAG, "response:" + response.toString());
                }
            }, new File(filePath), "file", addressParm, timeParm);
        } catch (IOException e) {
            // An IOException while setting up the request is printed and the click otherwise does
            // nothing.
            e.printStackTrace();
        }
    }

}
