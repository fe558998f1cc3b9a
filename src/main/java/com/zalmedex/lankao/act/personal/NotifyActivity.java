/*
 * Opens a web page inside the app. initView reads the title and url extras, puts the title on the
 * top bar, and sets up the WebView with JavaScript and zoom. setData loads url, and the back
 * control finishes the activity.
 */
package com.zalmedex.lankao.act.personal;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.TopbarBlack;

/**
 * 网页：顶栏显示 title，下面的 WebView 打开 url（政务大厅、公积金查询、预约挂号）。
 */
public class NotifyActivity extends BaseActivity implements View.OnClickListener {
    private WebView wv_government_notify;
    private String title;
    private String url;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_government_notify_info;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");

        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_setting);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, title, false, false);
        wv_government_notify = (WebView) findViewById(R.id.wv_government_notify);
        WebSettings webSettings = wv_government_notify.getSettings();
        // The SuppressLint on initView silences the lint warning this call raises.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // Built-in zoom allows pinch zooming, while setDisplayZoomControls(false) hides the
        // on-screen zoom buttons.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // 页面里的链接也在这里打开，不跳到浏览器
        wv_government_notify.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {

    }

    @Override
    public void setData() {
        wv_government_notify.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tbb_back:
                finish();
                break;
            default:
                break;
        }
    }
}
