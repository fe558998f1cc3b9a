/*
 * Tests the screen shown after a loan application. It lists the materials passed in apply_material
 * and posts a notice to the user's village. Its two buttons lead to the main screen or to the
 * order's details. The order comes from LoanTestCase's apply() and is passed in as JSON.
 */
package com.zalmedex.lankao.act.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.MainFragmentActivity;
import com.zalmedex.lankao.act.personal.loan.Loandetail3Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ApplyOkActivityTest extends LoanTestCase {

    /** The materials to bring, the village told of the application, 订单详情 shows the order. */
    @Test
    public void showsTheMaterialsAndTellsTheVillage() {
        JSONObject user = loggedIn();
        idCard(user, "1");
        JSONObject order = apply(user, 1, 50000, 12);
        Intent intent = new Intent().putExtra("orderDetail", order.toJSONString())
                .putExtra("apply_material", "1.身份证\n2.户口本");
        ApplyOkActivity activity = Robolectric.buildActivity(ApplyOkActivity.class, intent).setup().get();
        assertEquals("1.身份证\n2.户口本", text(activity, R.id.tv_cailiao));
        // The notice reaches the server after setup, so the test waits for the record to appear.
        until(() -> server.find("villageNotices", "orderid", order.getString("orderid")) != null);
        JSONObject notice = server.find("villageNotices", "orderid", order.getString("orderid"));
        assertEquals(3101, notice.getIntValue("villageId"));
        // The text joins the applicant's name, the bank's product and the order's amount of 50000.
        assertEquals(NAME + "申请兰考农商银行惠农贷50000元", notice.getString("text"));

        activity.findViewById(R.id.btn_toMain).performClick();
        assertEquals(MainFragmentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_orderDetail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Loandetail3Activity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the same order JSON unchanged, and this screen closes itself
        // after starting it.
        assertEquals(order.toJSONString(), detail.getStringExtra("orderDetail"));
        assertTrue(activity.isFinishing());
    }
}
