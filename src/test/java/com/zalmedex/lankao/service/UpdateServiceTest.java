/*
 * Tests the update check against the stub server's appVersion record, both when asked from
 * PersonalActivity and at start-up of MainFragmentActivity, and the download that UpdateService
 * then runs. Both tests edit that shared record in place through version. restoreVersion copies
 * the seeded entries back after each test, so later tests see the original offer.
 */
package com.zalmedex.lankao.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.act.MainFragmentActivity;
import com.zalmedex.lankao.act.personal.PersonalActivity;
import com.zalmedex.lankao.custom.widget.DownloadDialog;
import com.zalmedex.lankao.utils.FileUtils;
import com.zalmedex.lankao.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class UpdateServiceTest extends AppTestCase {

    private final JSONObject version = server.db.getJSONObject("appVersion");
    /**
     * JUnit builds a new instance for each test, so this clone is the record as seeded, taken
     * before the test changes anything.
     */
    private final JSONObject seeded = (JSONObject) version.clone();

    @After
    public void restoreVersion() {
        version.putAll(seeded);
    }

    /** A newer version offered by hand; "更新" downloads it with progress, and the file, not signed like this app, is refused. */
    @Test
    public void checksByHandAndRefusesAFileNotSignedLikeThisApp() {
        loggedIn();
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        activity.findViewById(com.zalmedex.lankao.R.id.rl_update).performClick();
        AlertDialog offer = offered("发现新版本！");
        // The positive button starts the download: first the progress dialog and the start toast,
        // then a request to start UpdateService.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        DownloadDialog progress = (DownloadDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("请稍后，开始下载...", ShadowToast.getTextOfLatestToast());
        // Robolectric only records the service start, so the test builds UpdateService from that
        // intent and runs onStartCommand itself with flags 0 and start id 1.
        Intent start = shadowOf(activity).getNextStartedService();
        assertTrue(start.getStringExtra("download_url").endsWith("lankao-release-1.1.apk"));
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
        // The downloaded file is not signed like this app, so the service ends with the failure
        // toast, and nothing is left: the progress dialog is closed, no apk is kept and the
        // service starts no activity.
        until(() -> "下载失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        assertFalse(new File(FileUtils.getApkPath(), "lankao-release-1.0.apk").exists());
        assertNull(shadowOf(service).getNextStartedActivity());

        // With the offered version set to "1", the same tap finds nothing newer and only shows a
        // toast.
        version.put("version", "1");
        activity.findViewById(com.zalmedex.lankao.R.id.rl_update).performClick();
        until(() -> "没发现新版本！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** At start-up a forced update cannot be put off (取消 leaves); an optional one downloads by itself only on the chosen networks. */
    @Test
    public void startUpChecksForcedAndOptionalUpdates() {
        loggedIn();
        version.put("force_flag", "1");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        AlertDialog forced = offered("发现新版本！");
        // A forced offer cannot be cancelled with Back, and its negative button finishes the
        // activity instead.
        assertFalse(shadowOf(forced).isCancelable());
        forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        until(main::isFinishing);

        // optional: 仅wifi网络 on the phone's mobile network does nothing, wifi或4G downloads by itself, no dialog either way
        version.put("force_flag", "0");
        // Clears the dialogs of the forced run, so the last check sees only what the later
        // launches show.
        ShadowAlertDialog.reset();
        // Drains the services recorded so far, so that getNextStartedService below sees only the
        // one started by each new launch.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            continue;
        }
        for (int state : new int[]{1, 2}) {
            // State 2 must start the download service; state 1 must start none on the test's
            // network.
            SPUtils.putInt("DOWN_LOAD_STATE", state);
            MainFragmentActivity next = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
            // Until download_url is set, the answer may not have been handled yet, and no service
            // would be recorded even for state 2.
            until(() -> ReflectionHelpers.getField(next, "download_url") != null); // the answer was handled
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // True only when a service was started and its download_url ends in .apk, which must
            // happen for state 2 and for no other state.
            assertEquals(state == 2, started != null && started.getStringExtra("download_url").endsWith(".apk"));
        }
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof DownloadDialog); // no offer, just the progress
    }

    /** Waits for the alert dialog with that title. */
    private static AlertDialog offered(String title) {
        // Waits on the title, not on just any dialog, since an earlier alert may still be the
        // latest; String.valueOf copes with a null title.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }
}
