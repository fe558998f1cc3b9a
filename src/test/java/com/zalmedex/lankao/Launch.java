/*
 * Runs the app end to end under Robolectric from a plain main method, without a device. main
 * records whether to log in first, then runs InSandbox through a RobolectricTestRunner with a
 * listener that prints failures. The launch test follows each activity the app starts, up to a
 * fixed limit, advancing the looper between starts. It then prints the final activity and its
 * on-screen texts and writes a PNG of it.
 */
package com.zalmedex.lankao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.junit.runner.notification.RunNotifier;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a user would (see the README's start command): the stub server on loopback, then the
 * manifest's launcher activity under Robolectric; the app's own timers and the server's answers run for a few
 * seconds; then it prints the screen reached (its Activity and visible texts) and writes target/screen.png.
 * With the argument "saved", a user logs in first, so the app starts with a saved password.
 */
public class Launch {

    /**
     * Native graphics mode makes draw and compress produce real pixels, so the saved PNG shows the
     * screen.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class InSandbox extends AppTestCase {

        @Test
        public void launch() throws Exception {
            // Read as a system property because main sets it before the runner builds the sandbox.
            if (Boolean.getBoolean("launch.saved")) {
                loggedIn();
                // Drops the main screen that the login started, so the loop below begins from the
                // launcher intent.
                shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            }
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = null;
            // Follows at most 50 hand-offs between screens, so two activities that keep starting
            // each other cannot loop forever.
            for (int step = 0; step < 50 && intent != null; step++) {
                // Intents without an explicit component cannot be built by class, so the loop only
                // waits on them and keeps the current screen.
                if (intent.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    screen = Robolectric.buildActivity(type, intent).setup().get();
                }
                // 20 rounds of 50 ms real sleep and 100 ms of looper time: about 1 s of wall time
                // for OkHttp's threads and 2 s of simulated time for the app's timers.
                for (int i = 0; i < 20; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                // Null when the screen started nothing else, which ends the loop with the current
                // screen as the result.
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            View root = screen.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("SCREEN " + screen.getClass().getName());
            System.out.println("TEXTS " + texts);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("PNG " + png.getAbsolutePath());
        }

        private static void collectTexts(View view, List<String> texts) {
            // A hidden or gone view skips its whole subtree, so texts inside it are never listed.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // getGlobalVisibleRect filters out views that are clipped off-screen even though they
            // are VISIBLE.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collectTexts(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        // Any first argument other than "saved" starts the app with no logged-in user.
        System.setProperty("launch.saved", String.valueOf(args.length > 0 && "saved".equals(args[0])));
        RunNotifier notifier = new RunNotifier();
        notifier.addListener(new RunListener() {
            @Override
            public void testFailure(Failure failure) {
                System.out.println("FAILED " + failure.getTrace());
            }
        });
        new RobolectricTestRunner(InSandbox.class).run(notifier);
        // The exit code is always 0, so a failure shows only as the printed "FAILED" line.
        System.exit(0);
    }
}
