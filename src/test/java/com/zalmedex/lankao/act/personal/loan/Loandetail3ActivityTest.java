/*
 * Starts the applied-order detail screen with the JSON string that LoanTestCase.apply returned,
 * passed as the orderDetail extra, and reads its labels. The first test checks an order as
 * applied. The second edits that JSON before sending it, removing refuseContent and putting in
 * decimal amounts, to check that the screen copes with a missing key and prints sums to the cent.
 */
package com.zalmedex.lankao.act.personal.loan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.finance.LoanTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Loandetail3ActivityTest extends LoanTestCase {

    /** After applying: the order the application answered, in its state. */
    @Test
    public void showsTheAppliedOrder() {
        JSONObject user = loggedIn();
        idCard(user, "1");
        JSONObject order = apply(user, 6, 30000, 24);
        Loandetail3Activity activity = Robolectric.buildActivity(Loandetail3Activity.class,
                new Intent().putExtra("orderDetail", order.toJSONString())).setup().get();
        assertEquals("申请中", text(activity, R.id.tv_state));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_reason).getVisibility());
        assertEquals(order.getString("orderid"), text(activity, R.id.tv_orderid));
        assertEquals("富农贷", text(activity, R.id.tv_pName));
        assertEquals("30000.0", text(activity, R.id.tv_money));
        assertEquals("24", text(activity, R.id.tv_term));
        assertEquals("农民", text(activity, R.id.tv_occ));
        assertEquals("已婚", text(activity, R.id.tv_marryState));
        // 30000 × 0.4% × 24
        assertEquals("2880.0", text(activity, R.id.tv_right_value2));
        // The total is principal plus interest, 30000 + 2880 = 32880.0.
        assertEquals("32880.0", text(activity, R.id.tv_heji));
    }

    /** An order whose answer carries no refusal reason (none was given) still shows all its details, sums to the cent. */
    @Test
    public void showsAnOrderWithoutARefusalReason() {
        JSONObject user = loggedIn();
        idCard(user, "1");
        JSONObject order = apply(user, 2, 50000, 12);
        // Removing the key makes refuseContent absent rather than empty; the reason label must
        // then show an empty string.
        order.remove("refuseContent");
        // With these decimals the total must read exactly 10300.3, from 10000.1 + 300.2, with no
        // extra digits after the cent.
        order.put("price", 10000.1);
        order.put("pinterest", 300.2);
        Loandetail3Activity activity = Robolectric.buildActivity(Loandetail3Activity.class,
                new Intent().putExtra("orderDetail", order.toJSONString())).setup().get();
        assertEquals("", text(activity, R.id.tv_reason));
        assertEquals("10000.1", text(activity, R.id.tv_money));
        assertEquals("10300.3", text(activity, R.id.tv_heji));
        assertEquals("12", text(activity, R.id.tv_term));
        assertEquals(NAME, text(activity, R.id.tv_name));
        // The name and the income of 60000 come from the user and application that LoanTestCase
        // set up, not from the edited JSON.
        assertEquals("60000", text(activity, R.id.tv_income));
    }
}
