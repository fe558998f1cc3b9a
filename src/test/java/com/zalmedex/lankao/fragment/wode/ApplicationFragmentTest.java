/*
 * Checks what the tiles on the main screen's 精彩应用 tab do for a logged-in user, depending on the
 * state of that user's ID card. Each test stores a card with cert() from the CertTestCase base and
 * opens MainFragmentActivity through appsTab(), which waits until the home page reports that
 * state. It then taps tiles with tap() and reads the started intent or the toast. Tiles are
 * addressed by grid position, so each number here follows the adapter's order.
 */
package com.zalmedex.lankao.fragment.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.MainFragmentActivity;
import com.zalmedex.lankao.act.application.ShebaoActivity;
import com.zalmedex.lankao.act.application.traffic.TrafficActivity;
import com.zalmedex.lankao.act.certificates.CertTestCase;
import com.zalmedex.lankao.act.others.VillageActivity;
import com.zalmedex.lankao.act.personal.NotifyActivity;
import com.zalmedex.lankao.bean.user.PersonInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class ApplicationFragmentTest extends CertTestCase {

    /**
     * With an approved ID card the start-up fetches its credit record; 社保查询 shows it, traffic and
     * village open, three tiles open web pages, the rest are to come.
     */
    @Test
    public void opensServicesWithTheCreditRecordAndWebPages() {
        JSONObject user = loggedIn();
        // The third argument "1" is the card state that appsTab waits for below; the other test
        // passes "0" for a card still under review.
        cert(user, "01", "1", "王建国*410225198503121236*男*汉*1985-03-12*河南省兰考县*东街村*兰考县公安局*2016-03-01*2026-03-01*f1*f2*f3", "");
        MainFragmentActivity main = appsTab("1");
        // Tile 3 is tapped only after the fragment's shebaoBean field is filled, so the intent
        // carries the fetched record.
        until(() -> ReflectionHelpers.getField(fragment(main, ApplicationFragment.class), "shebaoBean") != null);
        Intent shebao = tap(main, 3);
        assertEquals(ShebaoActivity.class.getName(), shebao.getComponent().getClassName());
        PersonInfo.BodyBean.ShebaoBean bean = shebao.getParcelableExtra("shebaoBean");
        assertEquals("王建国", bean.getName());
        assertEquals("HA4102250012", bean.getShbzCardNo());
        assertEquals(TrafficActivity.class.getName(), tap(main, 0).getComponent().getClassName());
        assertEquals(VillageActivity.class.getName(), tap(main, 1).getComponent().getClassName());
        Intent hall = tap(main, 2);
        assertEquals(NotifyActivity.class.getName(), hall.getComponent().getClassName());
        assertEquals("政务大厅", hall.getStringExtra("title"));
        assertEquals("1", hall.getStringExtra("type"));
        // For tiles 4 and 6 only the url or type extra is checked, not which activity starts.
        assertEquals("http://www.lkgjj.com/", tap(main, 4).getStringExtra("url"));
        assertEquals("5", tap(main, 6).getStringExtra("type"));
        // Tiles 5 and 14 start nothing, so tap() returns null, and they show the coming-soon toast
        // instead.
        for (int tile : new int[]{5, 14}) {
            assertNull(tap(main, tile));
            assertEquals("敬请期待", toast());
        }
    }

    /** An ID card under review: traffic, village and social security wait for its approval. */
    @Test
    public void servicesWaitForTheApprovedIdCard() {
        JSONObject user = loggedIn();
        cert(user, "01", "0", ID_DETAIL, "");
        MainFragmentActivity main = appsTab("0");
        for (int tile : new int[]{0, 1, 3}) {
            assertNull(tap(main, tile));
            assertEquals("请先办理数字身份证并成功认证！", toast());
        }
    }

    /** The main screen on its 精彩应用 tab, once the home page has the ID card's state. */
    private static MainFragmentActivity appsTab(String idState) {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // Tiles act on the card state, so the tab is opened only after the home page reports the
        // expected one.
        until(() -> idState.equals(main.getIdState()));
        main.findViewById(R.id.rb_4).performClick();
        return main;
    }

    private static Intent tap(MainFragmentActivity main, int tile) {
        GridView grid = main.findViewById(R.id.gv_application);
        // performItemClick needs a row view, which is built here from the adapter for that
        // position, and the position doubles as the id; getNextStartedActivity gives null when the
        // tap started nothing.
        grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
        return shadowOf(main).getNextStartedActivity();
    }
}
