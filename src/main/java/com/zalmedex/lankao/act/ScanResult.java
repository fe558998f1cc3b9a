/*
 * Shows the text of a scan result: initData reads the scan_result_key string extra from the
 * launching intent, and setData puts it into the TextView, which initView must bind first.
 */
package com.zalmedex.lankao.act;

import android.content.Intent;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;

public class ScanResult extends BaseActivity {
    private  String scan_result;
    private TextView tv_scan_result;

    @Override
    public int getLayoutResource() {
        return R.layout.scan_result;
    }

    @Override
    public void initView() {
        tv_scan_result = (TextView) findViewById(R.id.tv_scan_result);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent !=null){
            // If the extra is missing, scan_result stays null and the TextView shows empty text.
            this.scan_result = intent.getStringExtra("scan_result_key");
        }
    }

    @Override
    public void setData() {
        tv_scan_result.setText(scan_result);
    }
}
