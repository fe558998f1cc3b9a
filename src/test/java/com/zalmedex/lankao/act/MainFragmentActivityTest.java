package com.zalmedex.lankao.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.certificates.CertTestCase;
import com.zalmedex.lankao.act.others.ScanActivity;
import com.zalmedex.lankao.act.personal.MsgActivity;
import com.zalmedex.lankao.act.personal.PersonalActivity;
import com.zalmedex.lankao.utils.OkHttpUtils;
import com.zalmedex.lankao.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import server.StubServer;

/**
 * Exercises the main tabbed screen with a logged-in user on the server. The start-up test adds a
 * matching 链政通 person row and waits until lztAuth and three preference values show that the
 * start-up answers have arrived, then checks what was stored. The tab test clicks the radio
 * buttons and checks the pager index, checks the intents started by the top buttons, and walks the
 * Back sequence. The last test replaces the version route with an HTML page and restores it in
 * finally, because the routes map is shared with later tests.
 */
public class MainFragmentActivityTest extends CertTestCase {

    /** The start-up loads the 链政通 identity, the configured password time and the profile. */
    @Test
    public void startUpLoadsIdentityConfigurationAndProfile() {
        JSONObject user = loggedIn();
        JSONObject person = new JSONObject(true);
        // Takes the next free uid of lztPeople so the row doesn't clash with existing ones. The
        // phone number is what ties this row to the logged-in user.
        person.put("uid", String.valueOf(server.nextId("lztPeople", "uid")));
        person.put("name", "官员" + user.getString("uid"));
        person.put("phone", user.getString("phone"));
        // This department id must resolve on the server to 秘书科 at level 2, as the assertions below
        // expect.
        person.put("depid", "lkzf0101");
        person.put("chiefFlag", "0");
        person.put("position", "科员");
        server.table("lztPeople").add(person);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // Each condition is set by a different asynchronous answer, and -1 is the default meaning
        // not yet written. Waiting for all three keeps the assertions below from racing the
        // responses.
        until(() -> main.lztAuth && SPUtils.getInt("invite_count", -1) == 0 && SPUtils.getInt("config_time", -1) != -1);
        assertEquals(person.getString("name"), SPUtils.getString("lzt_name", ""));
        assertEquals("秘书科", SPUtils.getString("lzt_depName", ""));
        assertEquals("2", SPUtils.getString("lzt_depLevel", ""));
        assertEquals("东街村", SPUtils.getString("Village", ""));
        // The stored password time must equal sclogintime of the homeConfig entry in the server
        // database.
        assertEquals(server.db.getJSONObject("homeConfig").getIntValue("sclogintime"), SPUtils.getInt("config_time", -1));
    }

    /** The four tabs, the top buttons, and Back: to the home tab first, then twice to leave. */
    @Test
    public void tabsTopButtonsAndBack() {
        loggedIn();
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_found);
        // rb_2 maps to index 1 and sets the title; rb_4 maps to 3 and rb_3 to 2. The mapping
        // follows the button, not the click order.
        main.findViewById(R.id.rb_2).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("金融服务", ((TextView) main.findViewById(R.id.tv_mian_title)).getText().toString());
        main.findViewById(R.id.rb_4).performClick();
        assertEquals(3, pager.getCurrentItem());
        main.findViewById(R.id.rb_3).performClick();
        assertEquals(2, pager.getCurrentItem());

        main.findViewById(R.id.iv_photo).performClick();
        // Each top button is checked on the class of the intent it started.
        assertEquals(PersonalActivity.class.getName(), started(main).getComponent().getClassName());
        main.findViewById(R.id.iv_msg).performClick();
        assertEquals(MsgActivity.class.getName(), started(main).getComponent().getClassName());
        main.findViewById(R.id.iv_scan).performClick();
        assertEquals(ScanActivity.class.getName(), started(main).getComponent().getClassName());

        // The pager is on index 2 here, so the first Back only returns to the home tab and the
        // screen stays open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());
        // Already on the home tab, this Back shows the exit hint, and the third Back finishes the
        // screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** An update check answered with a page that isn't JSON is passed over, and the main screen stays. */
    @Test
    public void anUpdateAnswerThatIsNotJsonIsPassedOver() {
        loggedIn();
        Map<String, StubServer.Route> routes = routes();
        AtomicBoolean asked = new AtomicBoolean();
        // put returns the previous route, which old keeps so that finally can restore it. asked
        // records that the app really called this route.
        StubServer.Route old = routes.put("/digitalID/v2/version", r -> {
            asked.set(true);
            return "<html><body>502 Bad Gateway</body></html>";
        });
        try {
            MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
            // Reads the static client of OkHttpUtils by reflection to watch its dispatcher. Zero
            // running calls after asked means the HTML answer has been handled.
            Dispatcher calls = ReflectionHelpers.<OkHttpClient>getStaticField(OkHttpUtils.class, "client").getDispatcher();
            until(() -> asked.get() && calls.getRunningCallCount() == 0);
            // Runs whatever the failed parse posted to the main looper before checking that the
            // screen is still open.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(main.isFinishing());
        } finally {
            routes.put("/digitalID/v2/version", old);
        }
    }
}
