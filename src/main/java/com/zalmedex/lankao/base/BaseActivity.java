/*
 * Base class for the app's screens. onCreate inflates the layout the subclass names, pushes the
 * activity onto ActivityStack, then calls initView, initData and setData in that order. Resume and
 * pause are reported to UmengUtils. onDestroy pops the activity and cancels the OkHttp3 requests
 * tagged with it. downloadAPK shows a progress dialog and starts UpdateService with the download
 * URL and a Messenger for progress.
 */
package com.zalmedex.lankao.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.zalmedex.lankao.custom.widget.DownloadDialog;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.custom.widget.TopbarWhite;
import com.zalmedex.lankao.manager.ActivityStack;
import com.zalmedex.lankao.service.UpdateService;
import com.zalmedex.lankao.umeng.UmengUtils;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();
    /*添加布局*/
    public abstract int getLayoutResource();

    /*初始化视图*/
    public abstract void initView();

    /*初始化数据*/
    public abstract void initData();

    /*设置数据*/
    public abstract void setData();
    protected TopbarBlack topbarBlack;
    protected TopbarWhite topbarWhite;
    protected DownloadDialog downloadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView so that view lookups in subclasses find the
        // inflated layout.
        setContentView(getLayoutResource());
        // The push here is balanced by popActivity in onDestroy.
        ActivityStack.getScreenManager().pushActivity(this);
        initView();
        initData();
        setData();
        Log.d("han", getLocalClassName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.onResumeToActivity(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.onPauseToActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getScreenManager().popActivity(this);
        StringUtils.logE(TAG, "onDestroy():" + getLocalClassName());
        // Requests are cancelled using this activity as the tag, before super.onDestroy runs.
        OkHttp3.cancelTag(this);
        super.onDestroy();
    }

    /**
     * 下载APK
     * @param activity
     * @param download_url
     * @param handler
     */
    protected void downloadAPK(Activity activity, String download_url, Handler handler) {

        // Each call creates a new dialog and replaces the field; the Messenger wraps the caller's
        // Handler so UpdateService can post progress messages back to that handler.
        downloadDialog = new DownloadDialog(activity);
        downloadDialog.show();
        ToastUtil.showShort(activity, "请稍后，开始下载...");
        Intent intent = new Intent(activity, UpdateService.class);
        intent.putExtra("download_url", download_url);
        intent.putExtra("progressHandler", new Messenger(handler));
        activity.startService(intent);

    }
}
