/*
 * Checks two personal-centre pages, built without logging anyone in. The first is the message
 * screen with its two tabs and back button. The second is the crime-record page, whose address is
 * built from the server's base URL. text searches a view tree for a piece of text.
 */
package com.zalmedex.lankao.act.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.fragment.other.SystemMsgFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** The personal centre's messages page, which calls no server, and the crime-record web page. */
public class LocalPagesTest extends AppTestCase {

    /** Two tabs; choosing 系统消息 pages to its (empty) list; back closes. */
    @Test
    public void messages() {
        MsgActivity msg = Robolectric.buildActivity(MsgActivity.class).setup().get();
        TabLayout tabs = msg.findViewById(R.id.tab_im);
        // Tab 0 is 通知消息; tab 1 holds the system messages.
        assertEquals("通知消息", tabs.getTabAt(0).getText().toString());
        tabs.getTabAt(1).select();
        // Selecting tab 1 moves the ViewPager to page 1.
        assertEquals(1, ((ViewPager) msg.findViewById(R.id.vp_im)).getCurrentItem());
        // With no system messages, the fragment shows its empty-list text.
        assertTrue(text(fragment(msg, SystemMsgFragment.class).getView(), "暂无系统消息"));
        msg.findViewById(R.id.msg_back).performClick();
        assertTrue(msg.isFinishing());
    }

    /** The page comes from the backend the setting names. */
    @Test
    public void crimePage() {
        CrimeCheckActivity crime = Robolectric.buildActivity(CrimeCheckActivity.class).setup().get();
        String url = shadowOf((WebView) crime.findViewById(R.id.wv_government_notify)).getLastLoadedUrl();
        // The URL must begin with the running server's base followed by the noCriminal path, and
        // its query is not checked. The URL is also the assertion message, so a failure shows what
        // was loaded.
        assertTrue(url, url.startsWith(server.base() + "/digitalID/v3/noCriminal?"));
    }

    private static boolean text(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText collects views whose text contains the given text, ignoring case, so
        // any view showing it counts.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
