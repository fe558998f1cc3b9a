/*
 * Shared JUnit base for Robolectric tests that drive the real app against an in-process stub
 * server. The server is started once per JVM during static initialisation. The base wraps each
 * test: before it, the tap debounce is reset; after it, the test waits until no HTTP call is
 * running on either client. Helpers create and log in fresh users, and others pump the main looper
 * until a condition holds. The rest reach into server state or decode QR images.
 */
package com.zalmedex.lankao;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalmedex.lankao.act.pre.LoginRegistActivity;
import com.zalmedex.lankao.fragment.other.LoginFragment;
import com.zalmedex.lankao.utils.ButtonClickUtils;
import com.zalmedex.lankao.utils.MD5Utils;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.OkHttpUtils;
import com.zalmedex.lankao.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.Account;
import server.StubServer;

/**
 * Base of the app's tests: the stub server runs in this JVM on loopback and the app is pointed at it through
 * the settings lankao.server and lankao.baidu before any app class reads them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String PASSWORD = "abc123";
    /**
     * Static, so it is started before any test method and shared by every test class in the JVM.
     */
    protected static final StubServer server = startServer();
    /**
     * Seeded from the clock, so separate runs against the same server are unlikely to reuse
     * numbers: for example a seed of 123 gives 1230000, and the first phone is "13901230001".
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000) * 10000);

    private static StubServer startServer() {
        // A server already started by another test class is reused, and the system properties are
        // set only the first time.
        if (StubServer.get() == null) {
            try {
                StubServer s = StubServer.start(0);
                System.setProperty("lankao.server", s.base());
                System.setProperty("lankao.baidu", s.base());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return StubServer.get();
    }

    /** Each test starts its own clock: the last tap of an earlier test must not hold back its first. */
    @Before
    public void forgetLastTap() {
        // The field is named as a string through reflection, so renaming lastClickTime in
        // ButtonClickUtils breaks every test.
        ReflectionHelpers.setStaticField(ButtonClickUtils.class, "lastClickTime", -1000L);
    }

    /** Requests still running when a test ends finish before the next test starts, so their answers don't land in it. */
    @After
    public void letRequestsFinish() throws InterruptedException {
        // Both private static client fields are read by name, so these lines must follow any
        // rename of "client" in OkHttp3 or OkHttpUtils.
        okhttp3.Dispatcher now = ReflectionHelpers.<okhttp3.OkHttpClient>getStaticField(OkHttp3.class, "client").dispatcher();
        com.squareup.okhttp.Dispatcher old =
                ReflectionHelpers.<com.squareup.okhttp.OkHttpClient>getStaticField(OkHttpUtils.class, "client").getDispatcher();
        // Polls at most 500 times, 20 ms apart, so the wait gives up after about 10 s even if
        // calls are still running.
        for (int i = 0; i < 500 && now.runningCallsCount() + old.getRunningCallCount() > 0; i++) {
            Thread.sleep(20);
        }
    }

    /** Runs the main looper (OkHttp's answers are posted to it) until the condition holds, for at most 10 s. */
    protected static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs everything already posted to the main looper, which is where OkHttp3 and
            // OkHttpUtils deliver their callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that is already true
            // returns even after the time has passed.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A phone number no test has used yet. */
    protected static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet());
    }

    /** A user of 城关镇东街村 registered on the server with PASSWORD, not yet logged in on this device. */
    protected static JSONObject newUser() {
        try {
            // The password is hashed with MD5Utils before it is sent to the server.
            return Account.createUser(server, newPhone(), MD5Utils.md5String(PASSWORD), 3101);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new user logged in through the login screen, so the device holds what the app stores at login. */
    protected static JSONObject loggedIn() {
        JSONObject user = newUser();
        LoginRegistActivity activity = Robolectric.buildActivity(LoginRegistActivity.class).setup().get();
        View login = fragment(activity, LoginFragment.class).getView();
        ((EditText) login.findViewById(R.id.et_phone)).setText(user.getString("phone"));
        ((EditText) login.findViewById(R.id.et_pwd)).setText(PASSWORD);
        login.findViewById(R.id.btn_ok).performClick();
        // Waits for both values the login stores, the saved-password flag and the matching uid, so
        // the test does not continue on a half-finished login.
        until(() -> SPUtils.getBoolean("is_save_pwd", false) && user.getString("uid").equals(SPUtils.getString("uid", "")));
        // the main screen that the login started is taken off the queue, so a test sees only what it starts
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
        return user;
    }

    /** The activity's fragment of that class. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of that class; a second instance of the same class is never
        // returned.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The stub server's routes by path, for a test to answer a path otherwise for a while. */
    protected static Map<String, StubServer.Route> routes() {
        // Returns the server's live map, not a copy, so a test that replaces a route must put the
        // original back itself.
        return ReflectionHelpers.getField(server, "routes");
    }

    /** Runs the step while the Baidu cloud holds no token, so each check it is asked for answers with an error. */
    protected static void withoutBaiduTokens(Runnable step) {
        JSONArray tokens = server.table("baiduTokens");
        // The snapshot is restored in finally, so the tokens return even when the step throws or
        // an assertion fails.
        JSONArray saved = (JSONArray) tokens.clone();
        tokens.clear();
        try {
            step.run();
        } finally {
            tokens.addAll(saved);
        }
    }

    /** The text of the QR code the view shows. */
    protected static String decode(ImageView view) throws Exception {
        // Assumes the view holds a BitmapDrawable, which is what an ImageView set from a Bitmap
        // holds.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
