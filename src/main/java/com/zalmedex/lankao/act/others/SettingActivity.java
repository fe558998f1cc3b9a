/*
 * Settings screen for push alerts, automatic package download and logout, with every choice kept
 * in SPUtils. initData loads the stored flags into the switches and the download label. The switch
 * listener writes the user's changes back, and onPause turns the sound and vibration flags into
 * the default JPush notification style. The message switch also starts or stops the push service
 * and controls whether the sound and vibration switches can be toggled. Logout clears the saved
 * password data, closes all activities and opens the login screen.
 */
package com.zalmedex.lankao.act.others;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.pre.LoginRegistActivity;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.manager.ActivityStack;
import com.zalmedex.lankao.utils.SPUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = SettingActivity.class.getSimpleName();
    private TextView tv_cache;
    private Button exits;
    private Switch switch_msg;
    private Switch switch_voice;
    private Switch switch_shock;
    private ImageView iv_download_state;
    private TextView tv_download_state;
    private ImageView iv_clean;

    /**
     * Labels for the download setting; the stored DOWN_LOAD_STATE is an index into this array (0
     * to 2), written by setDownloadState and read by initData.
     */
    private String[] states = {"关", "仅wifi网络", "wifi或4G"};

    @Override
    public int getLayoutResource() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        topbarBlack = findViewById(R.id.tbb_setting);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, getResources().getString(R.string.set), false, true);

        exits = findViewById(R.id.exits);
        exits.setOnClickListener(this);
        iv_clean = findViewById(R.id.iv_clean);
        iv_clean.setOnClickListener(this);
        iv_download_state = findViewById(R.id.iv_download_state);
        iv_download_state.setOnClickListener(this);
        switch_msg = findViewById(R.id.switch_msg);
        switch_msg.setOnCheckedChangeListener(this);
        switch_voice = findViewById(R.id.switch_voice);
        switch_voice.setOnCheckedChangeListener(this);
        switch_shock = findViewById(R.id.switch_shock);
        switch_shock.setOnCheckedChangeListener(this);
        tv_cache = findViewById(R.id.tv_cache);
        tv_download_state = findViewById(R.id.tv_download_state);
        tv_download_state.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        // Applies the stored sound and vibration choices each time the screen is paused, so switch
        // changes reach JPush when the user leaves, not at the moment they are toggled.
        super.onPause();
        boolean voice_warn = SPUtils.getBoolean("VOICE_WARN", true);
        boolean shock_warn = SPUtils.getBoolean("SHOCK_WARN", false);
        setSoundAndVibrate(this, voice_warn, shock_warn);
    }

    /**
     * Maps the two flags to Notification defaults: vibrate only gives DEFAULT_VIBRATE, sound only
     * gives DEFAULT_SOUND, both give DEFAULT_ALL, and neither gives DEFAULT_LIGHTS. E.g. with the
     * stored defaults (sound true, vibrate false) notifications play the default sound. The
     * builder then becomes JPush's default for later notifications.
     */
    private void setSoundAndVibrate(Context context, boolean isOpenSound, boolean isOpenVibrate) {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        if (isOpenVibrate && !isOpenSound) {
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
        } else if (isOpenSound && !isOpenVibrate) {
            builder.notificationDefaults = Notification.DEFAULT_SOUND;
        } else if (isOpenSound && isOpenVibrate) {
            builder.notificationDefaults = Notification.DEFAULT_ALL;
        } else {
            builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
        }
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    @Override
    public void initData() {
        boolean msg_warn = SPUtils.getBoolean("NEW_MSG_WARN", true);
        boolean voice_warn = SPUtils.getBoolean("VOICE_WARN", true);
        boolean shock_warn = SPUtils.getBoolean("SHOCK_WARN", false);
        int download_state = SPUtils.getInt("DOWN_LOAD_STATE", 0);
        switch_msg.setChecked(msg_warn);
        // Both branches show the stored sound and vibration values; only clickability depends on
        // the message flag, so those switches stay visible but locked while messages are off.
        // These setChecked calls also reach onCheckedChanged, but since they are not touches
        // nothing is saved.
        if (msg_warn) {
            switch_voice.setChecked(voice_warn);
            switch_shock.setChecked(shock_warn);
            switch_voice.setClickable(true);
            switch_shock.setClickable(true);
        } else {
            switch_voice.setChecked(voice_warn);
            switch_shock.setChecked(shock_warn);
            switch_voice.setClickable(false);
            switch_shock.setClickable(false);
        }

        tv_download_state.setText(states[download_state]);
    }

    @Override
    public void setData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tbb_back:
                finish();
                break;

            case R.id.exits:
                exits();
                break;
            case R.id.iv_download_state:
            case R.id.tv_download_state:
                setDownloadState();
                break;
        }
    }

    public void setDownloadState() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("在此网络下自动下载安装包：");
        // No item is preselected (-1). The tapped index is shown, saved as DOWN_LOAD_STATE and the
        // dialog closes, so the choice is committed on the first tap.
        builder.setSingleChoiceItems(states, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.e(TAG, "which=" + which);
                tv_download_state.setText(states[which]);
                SPUtils.putInt("DOWN_LOAD_STATE", which);
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void exits() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出后需重新登录！");
        builder.setMessage("确认退出？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The saved password is cleared and saving is disabled before every tracked
                // activity is closed; then the login screen is started. Cancel only closes the
                // dialog.
                dialog.dismiss();
                SPUtils.putString("pwd", "");
                SPUtils.putBoolean("is_save_pwd", false);
                ActivityStack.getScreenManager().clearAllActivity();
                startActivity(new Intent(SettingActivity.this, LoginRegistActivity.class));
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_msg:
                // The isPressed checks limit saving to changes made by touch. setChecked calls
                // from initData and from the reset below also reach this listener but store
                // nothing.
                if (buttonView.isPressed()) {
                    switch_voice.setClickable(isChecked);
                    switch_shock.setClickable(isChecked);
                    // Any touch on the message switch, on or off, resets sound and vibration to
                    // off in both the switches and storage. onPause then picks DEFAULT_LIGHTS
                    // until the user turns them on again.
                    switch_voice.setChecked(false);
                    switch_shock.setChecked(false);
                    SPUtils.putBoolean("NEW_MSG_WARN", isChecked);
                    SPUtils.putBoolean("VOICE_WARN", false);
                    SPUtils.putBoolean("SHOCK_WARN", false);
                    if (isChecked) {
                        // resumePush and stopPush turn JPush delivery on or off for the whole app.
                        JPushInterface.resumePush(this);
                    } else {
                        JPushInterface.stopPush(this);
                    }
                }
                break;
            case R.id.switch_voice:
                if (buttonView.isPressed()) {
                    SPUtils.putBoolean("VOICE_WARN", isChecked);
                }
                break;
            case R.id.switch_shock:
                if (buttonView.isPressed()) {
                    SPUtils.putBoolean("SHOCK_WARN", isChecked);
                }
                break;
        }

    }
}
