/*
 * Shows a server-hosted page inside a WebView under a black top bar: initView wires the bar and
 * configures the WebView, setData then loads the page, and the bar's back click ends the activity.
 */
package com.zalmedex.lankao.act.personal;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.MIO;

public class CrimeCheckActivity extends BaseActivity implements View.OnClickListener {
    private WebView wv_government_notify;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_government_notify_info;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        topbarBlack=(TopbarBlack)findViewById(R.id.tbb_setting);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true,true,getResources().getString(R.string.government_notify),false,false);
        wv_government_notify = (WebView) findViewById(R.id.wv_government_notify);
        // JavaScript is turned on for the loaded page, and zoom works through pinch gestures
        // because built-in controls are enabled while their on-screen buttons are hidden.
        WebSettings webSettings = wv_government_notify.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setData() {
        // The address is MIO.IP plus a fixed path and query string; wv_government_notify must
        // already be set by initView or this call throws.
        wv_government_notify.loadUrl(MIO.IP + "/digitalID/v3/noCriminal?uid=676&token=YOUR_TOKEN&sfzNo=000000000000000000");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId() ) {
            case R.id.tbb_back:
                finish();
                break;
            default:
                break;
        }
    }
}
