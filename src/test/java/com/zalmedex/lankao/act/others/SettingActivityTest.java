/*
 * Checks the settings screen. The first test logs out through the confirmation dialog. The second
 * covers the push, sound and vibration switches and the download-network choice. Results are read
 * from SPUtils and from the shared preferences file "jpush", which keeps what was done to push.
 * press wraps performClick in setPressed so each switch toggles as under a finger, and pushStopped
 * reads the stopped flag from that file.
 */
package com.zalmedex.lankao.act.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.pre.LoginRegistActivity;
import com.zalmedex.lankao.utils.SPUtils;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingActivityTest extends AppTestCase {

    /** 退出 and its confirmation clear the saved password and open login/register. */
    @Test
    public void logsOut() {
        loggedIn();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // exits only opens the confirmation; nothing is cleared until its positive button is
        // pressed.
        setting.findViewById(R.id.exits).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出后需重新登录！", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The logout work and the start of the login screen are posted to the looper, so it is
        // drained before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The password is overwritten with an empty string rather than removed, so the null
        // default is not what comes back.
        assertEquals("", SPUtils.getString("pwd", null));
        assertFalse(SPUtils.getBoolean("is_save_pwd", true));
        assertEquals(LoginRegistActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    /** Push off and on through JPush (sound and vibration reset), sound and vibration kept for JPush, the network. */
    @Test
    public void setsPushSoundVibrationAndNetwork() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity setting = controller.get();
        Switch msg = setting.findViewById(R.id.switch_msg);
        Switch voice = setting.findViewById(R.id.switch_voice);
        Switch shock = setting.findViewById(R.id.switch_shock);
        // A fresh screen starts with push and sound on and vibration off.
        assertTrue(msg.isChecked() && voice.isChecked() && !shock.isChecked());
        press(msg);
        assertTrue(pushStopped());
        // Turning push off also turns sound off and makes its switch unclickable, so sound cannot
        // be switched on by itself.
        assertFalse(SPUtils.getBoolean("NEW_MSG_WARN", true) || voice.isChecked() || voice.isClickable());
        press(msg);
        assertFalse(pushStopped());
        // Turning push back on does not restore sound; it stays off until switched on again.
        assertFalse(SPUtils.getBoolean("VOICE_WARN", true));
        press(voice);
        press(shock);
        // The notification defaults are checked only after pause(), which is when the screen has
        // passed them on.
        controller.pause();
        // With both sound and vibration on, the stored value is Notification.DEFAULT_ALL.
        assertEquals(Notification.DEFAULT_ALL, RuntimeEnvironment.getApplication()
                .getSharedPreferences("jpush", 0).getInt("notificationDefaults", 0));

        setting.findViewById(R.id.tv_download_state).performClick();
        // Item 2 of the list dialog is the Wi-Fi-or-4G choice, and its index is what
        // DOWN_LOAD_STATE stores.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("wifi或4G", ((TextView) setting.findViewById(R.id.tv_download_state)).getText().toString());
        assertEquals(2, SPUtils.getInt("DOWN_LOAD_STATE", 0));
    }

    /** A finger's tap: the switch is pressed while it toggles. */
    /** What the JPush stand-in keeps of stopPush / resumePush. */
    private static boolean pushStopped() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("jpush", 0).getBoolean("stopped", false);
    }

    private static void press(Switch s) {
        // setPressed(true) around the click makes isPressed() true while the switch toggles, which
        // a listener can use to tell a tap from a change made in code.
        s.setPressed(true);
        s.performClick();
        s.setPressed(false);
    }
}
