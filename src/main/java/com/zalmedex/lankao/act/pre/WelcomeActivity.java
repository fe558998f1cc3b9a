/*
 * Splash screen that waits one second, then opens either the main screen or the login/register
 * screen depending on the stored is_save_pwd flag. initView queues a delayed message to mHandler.
 * Its handleMessage picks the target and finishes this activity. The back key is swallowed during
 * the wait. isForeground tracks whether this screen is between onResume and onPause.
 */
package com.zalmedex.lankao.act.pre;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.MainFragmentActivity;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.utils.SPUtils;

/**
 * 简述：欢迎页，1s后跳转到主页面或登录页面
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Static, so it is shared across instances. It is set true in onResume and false in onPause.
     */
    public static boolean isForeground = false;
    public static final String MESSAGE_RECEIVED_ACTION = "com.zalmedex.lankao.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            SPUtils.getBoolean("is_first_open_app",false);
            // 保存了密码则直接进入主页面，否则进入登录页面
            boolean isSave=SPUtils.getBoolean("is_save_pwd",false);
            // The flag defaults to false, so a missing value leads to the login screen.
            if (isSave){
                startActivity(new Intent(WelcomeActivity.this, MainFragmentActivity.class));
                finish();
            }else{
                startActivity(new Intent(WelcomeActivity.this, LoginRegistActivity.class));
                finish();
            }
        }
    };

    @Override
    public int getLayoutResource() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        // The handler ignores the message id 0; only the 1000 ms delay matters.
        mHandler.sendEmptyMessageDelayed(0, 1000);

    }

    @Override
    public void initData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps Activity's default back handling from
        // running, so the back key does not leave the screen during the wait.
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            return false;
        }else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }
}
