/*
 * Checks the list screen of one certificate type. It covers the empty text when the user has none,
 * the grid of seeded certificates, and what tapping a cell or the re-apply button starts. It also
 * covers the failure toast on an empty server reply and the no-crime list reached from the main
 * screen's digital tab. tap waits for the grid to load before reading a cell, because the list
 * fills from a server fetch.
 */
package com.zalmedex.lankao.act.certificates.applied;

import static com.zalmedex.lankao.act.certificates.applied.CommonDocumentActivityTest.shown;
import static com.zalmedex.lankao.act.certificates.applied.CommonDocumentActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.MainFragmentActivity;
import com.zalmedex.lankao.act.certificates.CertTestCase;
import com.zalmedex.lankao.act.certificates.edit.DocumentUp;
import com.zalmedex.lankao.act.certificates.edit.EditCrimeActivity;
import com.zalmedex.lankao.bean.finance.CrimeNo;
import com.zalmedex.lankao.custom.widget.MGridView;
import com.zalmedex.lankao.fragment.new_digital.DigitalChildOneTest;
import com.zalmedex.lankao.fragment.new_digital.DigitalChildThree;
import com.zalmedex.lankao.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.StubServer;

public class DocumentListActivityTest extends CertTestCase {

    /**
     * bName is the type's display name; the empty-state text checked below is built from it.
     */
    static DocumentListActivity open(String typeid, String name) {
        return Robolectric.buildActivity(DocumentListActivity.class, new Intent().putExtra("id_type", typeid)
                .putExtra("bName", name).putExtra("gd_id", gd(typeid))).setup().get();
    }

    /** Taps the cell of the grid once it holds that many, returning what it started. */
    static Intent tap(DocumentListActivity list, int cells, int cell) {
        MGridView grid = list.findViewById(R.id.gv_certi);
        // The grid fills from a server fetch, so the count is polled instead of read once.
        until(() -> grid.getAdapter().getCount() == cells);
        // Builds the cell through the adapter, then checks that its name matches the screen title,
        // so every cell belongs to the listed type.
        View view = grid.getAdapter().getView(cell, null, grid);
        assertEquals(text(list, R.id.tbw_title), ((TextView) view.findViewById(R.id.tv_certifiName)).getText().toString());
        // The item id equals the position; the click starts the next screen, which started then
        // returns.
        grid.performItemClick(view, cell, cell);
        return started(list);
    }

    /** The certificates of a type of several, each opening at its place; none: the empty text; 再次申请: the form. */
    @Test
    public void listsTheCertificatesOfAType() {
        JSONObject user = loggedIn();
        // Opened before any certificate exists, so the first fetch returns none.
        DocumentListActivity empty = open("05", "不动产权证书");
        until(() -> shown(empty, R.id.tv_empty));
        assertEquals("您尚未认证不动产权证书，快去认证吧~", text(empty, R.id.tv_empty));
        cert(user, "05", "1", "豫2018兰考县0001*张三丰*共同共有*城关镇东街村1号*410225001001", "");
        cert(user, "05", "2", "豫2018兰考县0002*张三丰*单独所有*城关镇东街村2号*410225001002", "照片不清晰");
        // A fresh screen is needed, because the first one fetched before the certificates were
        // stored.
        DocumentListActivity list = open("05", "不动产权证书");
        // The second cell is the rejected certificate, so its position 1 and state 2 are passed
        // on.
        Intent detail = tap(list, 2, 1);
        assertEquals(CommonDocumentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("position", 0));
        assertEquals("2", detail.getStringExtra("status"));
        // Re-applying opens the upload form and closes the list.
        list.findViewById(R.id.btn_reapply).performClick();
        assertEquals(DocumentUp.class.getName(), started(list).getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    /** An empty reply to the list: it says the data could not be had, and the screen stays. */
    @Test
    public void anEmptyReply() {
        loggedIn();
        Map<String, StubServer.Route> routes = routes();
        // Every list fetch now answers with an empty body.
        StubServer.Route list = routes.put("/processAgent/JsonServerServlet/pro_login", req -> "");
        try {
            // Clears earlier toasts, so the wait below only ends on a toast this screen shows.
            ShadowToast.reset();
            DocumentListActivity empty = open("05", "不动产权证书");
            until(() -> toast() != null);
            assertEquals("获取数据失败", toast());
            // The screen reports the failure and stays open.
            assertTrue(!empty.isFinishing());
        } finally {
            routes.put("/processAgent/JsonServerServlet/pro_login", list);
        }
    }

    /** My no-crime applications, from the tile of 证明材料, each opening its result; 再次申请: the application form. */
    @Test
    public void listsMyNoCrimeApplications() {
        JSONObject user = loggedIn();
        // An approved ID card lets the app store the user's ID number, which the wait below checks
        // for.
        cert(user, "01", "1", ID_DETAIL, "");
        noCrime(user, true, "handle_result_0");
        noCrime(user, false, "");
        SPUtils.putLong("login_time", System.currentTimeMillis());
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // Switches to the third bottom tab, then to page index 2 of its pager, which holds
        // DigitalChildThree.
        main.findViewById(R.id.rb_3).performClick();
        ((ViewPager) main.findViewById(R.id.vp_digital)).setCurrentItem(2);
        ListView rows = DigitalChildOneTest.tab(main, DigitalChildThree.class).getView().findViewById(R.id.lv_digital_one);
        // The first row's tile grid holds the 证明材料 tiles.
        MGridView tiles = rows.getAdapter().getView(0, null, rows).findViewById(R.id.mgv_childOne);
        until(() -> tiles.getAdapter().getCount() > 0 && ID.equals(SPUtils.getString("id_num", "")));
        tiles.performItemClick(null, 0, 0); // 无犯罪记录证明, the first tile of 证明材料
        // The list screen is built from the intent the tile started, so it gets the extras the
        // tile set.
        DocumentListActivity list = Robolectric.buildActivity(DocumentListActivity.class, started(main)).setup().get();
        // Of the two applications, the second stored (the pending one) is at position 1, and its
        // record travels as the body extra.
        Intent result = tap(list, 2, 1);
        assertEquals(CrimeActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("pcs_sh_status_0", ((CrimeNo.BodyBean) result.getSerializableExtra("body")).getStatus());
        list.findViewById(R.id.btn_reapply).performClick();
        // For no-crime applications, re-applying opens EditCrimeActivity rather than DocumentUp.
        assertEquals(EditCrimeActivity.class.getName(), started(list).getComponent().getClassName());
    }
}
