/*
 * Checks that the social-insurance screen shows each field of the shebaoBean extra in its own
 * TextView, and that it toasts a not-found message when started with no extra.
 */
package com.zalmedex.lankao.act.application;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.bean.user.PersonInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShebaoActivityTest extends AppTestCase {

    /** The record the application grid hands in is shown field by field; without one, the toast. */
    @Test
    public void showsTheRecordHandedIn() {
        PersonInfo.BodyBean.ShebaoBean bean = new PersonInfo.BodyBean.ShebaoBean();
        bean.setOrgHandle("兰考县社会保险中心");
        bean.setShbzCardNo("410225199001011234");
        bean.setName("张三");
        // The bank phone is expected in tv_bankName and the bank name in tv_openBank, so the view
        // ids don't follow the setter names.
        bean.setBankPhone("13900000000");
        bean.setBankNo("兰考农商银行城关支行");
        bean.setLkTime("2017-06-01");
        ShebaoActivity activity = Robolectric.buildActivity(ShebaoActivity.class,
                new Intent().putExtra("shebaoBean", bean)).setup().get();
        assertEquals("兰考县社会保险中心", text(activity, R.id.tv_jbjg));
        assertEquals("410225199001011234", text(activity, R.id.tv_shebaoNumber));
        assertEquals("张三", text(activity, R.id.tv_name));
        assertEquals("13900000000", text(activity, R.id.tv_bankName));
        assertEquals("兰考农商银行城关支行", text(activity, R.id.tv_openBank));
        assertEquals("2017-06-01", text(activity, R.id.tv_getDate));

        // A second instance started without the shebaoBean extra; only its toast is checked.
        Robolectric.buildActivity(ShebaoActivity.class, new Intent()).setup();
        assertEquals("暂未查到社保信息", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Finds the TextView by id in the given screen and returns its text as a String.
     */
    private static String text(ShebaoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
