/*
 * Authorises a login by scanning a code, then cancels it through AuthDetailActivity and checks the
 * stub server's record, then tries again with nothing left to cancel. ScanActivityTest.confirm
 * performs the scan step and returns its final toast.
 */
package com.zalmedex.lankao.act.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.others.ScanActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Messages;

public class AuthDetailActivityTest extends AppTestCase {

    /** The login the user authorised by a scan is cancelled from the detail screen; with none left, it says so. */
    @Test
    public void cancelsTheAuthorisation() throws Exception {
        loggedIn();
        AuthorizeActivity list = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
        // Before any scan, the authorisation list is empty and the empty-state view is shown.
        assertEquals(0, ((ListView) list.findViewById(R.id.lv_authorize)).getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_authorize).getVisibility());
        String code = Messages.loginCode(server, "021");
        assertEquals("登录成功", ScanActivityTest.confirm(code, "授权政务系统登录你的账号？"));

        AuthDetailActivity detail = Robolectric.buildActivity(AuthDetailActivity.class).setup().get();
        detail.findViewById(R.id.cancel_auth).performClick();
        until(detail::isFinishing);
        assertEquals("已取消授权", ShadowToast.getTextOfLatestToast());
        // The server keeps the scan login under the code minus its first four characters, and its
        // state must have become cancelled.
        assertEquals("cancelled", server.find("scanLogins", "token", code.substring(4)).getString("state"));

        // A second detail screen finds no authorisation, so it shows a toast and stays open.
        detail = Robolectric.buildActivity(AuthDetailActivity.class).setup().get();
        detail.findViewById(R.id.cancel_auth).performClick();
        until(() -> "暂无授权".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }
}
