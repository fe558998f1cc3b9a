package com.zalmedex.lankao.fragment.new_digital;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.MainFragmentActivity;
import com.zalmedex.lankao.act.certificates.CertTestCase;
import com.zalmedex.lankao.custom.widget.MGridView;
import com.zalmedex.lankao.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DigitalChildOneTest extends CertTestCase {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The tab "基本信息" of the certificate page, loaded. */
    static DigitalChildOne open(MainFragmentActivity main) {
        main.findViewById(R.id.rb_3).performClick();
        View header = fragment(main, NewDigitalFragment.class).getView();
        until(() -> !text(header, R.id.to_be_certified).isEmpty());
        return fragment(main, DigitalChildOne.class);
    }

    static MGridView grid(DigitalChildOne one, int row) {
        ListView list = one.getView().findViewById(R.id.lv_digital_one);
        return list.getAdapter().getView(row, null, list).findViewById(R.id.mgv_childOne);
    }

    /** J1: the list groups the types by category with the user's states, the header counts them. */
    @Test
    public void browsesMyCertificatesByCategoryAndState() {
        JSONObject user = loggedIn();
        cert(user, "01", "1", ID_DETAIL, "");
        cert(user, "07", "0", "家庭户*张三丰", "");
        cert(user, "31", "2", "4102*张三丰", "照片不清晰");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        DigitalChildOne one = open(main);
        View header = fragment(main, NewDigitalFragment.class).getView();
        assertEquals("1", text(header, R.id.tv_authed));
        assertEquals("1", text(header, R.id.to_be_audited));
        assertEquals("21", text(header, R.id.to_be_certified));
        MGridView work = grid(one, 3);
        assertEquals(7, work.getAdapter().getCount());
        assertEquals("驾驶证", text(work.getAdapter().getView(0, null, work), R.id.tv_certifiName));
        until(() -> ID.equals(SPUtils.getString("id_num", "")));
        assertEquals("张三丰", SPUtils.getString("name", ""));
        assertEquals("1", main.getIdState());
    }
}
