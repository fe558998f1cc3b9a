/*
 * Walks LockAccActivity through its input checks, its confirmation dialog and the timed overlay
 * that follows. Robolectric's paused main looper is driven by hand, so the test controls exactly
 * when posted and delayed work runs.
 */
package com.zalmedex.lankao.act.pre;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LockAccActivityTest extends AppTestCase {

    /** Account and password, the warning, and the "reported lost" overlay for a second (no server call). */
    @Test
    public void reportsTheAccountLost() {
        LockAccActivity lock = Robolectric.buildActivity(LockAccActivity.class).setup().get();
        lock.findViewById(R.id.btn_ok).performClick();
        // The account is checked before the password, so with both fields empty the account
        // message comes first.
        assertEquals("请输入账号/手机号", ShadowToast.getTextOfLatestToast());
        ForgetActivityTest.text(lock, R.id.et_phone, newPhone());
        lock.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ForgetActivityTest.text(lock, R.id.et_pwd, PASSWORD);
        lock.findViewById(R.id.btn_ok).performClick();

        // With both fields filled, the click opens the confirmation dialog instead of showing a
        // toast.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("挂失后不可登录，需到政务大厅解除挂失才可登录！", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted, which shows the overlay.
        shadowOf(Looper.getMainLooper()).idle();
        View lost = lock.findViewById(R.id.rl_lose);
        assertEquals(View.VISIBLE, lost.getVisibility());
        // Advancing the clock by one second runs the delayed hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, lost.getVisibility());
    }
}
