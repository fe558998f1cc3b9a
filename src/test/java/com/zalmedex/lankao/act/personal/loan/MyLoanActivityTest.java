/*
 * Lists the logged-in user's loans by state in MyLoanActivity, with a count in each tab and one
 * list per pager page. Orders are seeded through LoanTestCase.apply and moved to other states with
 * bank, which Loandetail2ActivityTest also uses. Each page's list is found through the fragment
 * tag the pager gives it, and rows are read through the adapter.
 */
package com.zalmedex.lankao.act.personal.loan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.finance.LoanTestCase;
import com.zalmedex.lankao.bean.user.MyLoan;
import com.zalmedex.lankao.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyLoanActivityTest extends LoanTestCase {

    /** What the bank has done with an order: its new state. */
    static JSONObject bank(JSONObject order, String state) {
        // The server's own row is looked up by orderid and changed in place. Returning that row
        // lets callers add fields such as refuseContent or repayTime that the server will then
        // serve.
        JSONObject held = server.find("loanOrders", "orderid", order.getString("orderid"));
        held.put("state", state);
        return held;
    }

    /** My loans counted by state in the tabs, the loaned sum on top; a tab lists its loans; a row opens it. */
    @Test
    public void listsMyLoansByState() {
        // another user's loan (logged in elsewhere) is not listed
        JSONObject other = newUser();
        // The other user's order is filed under a different token, so it must stay out of every
        // count below.
        other.put("token", "elsewhere");
        idCard(other, "1");
        apply(other, 1, 10000, 6);
        // Logging in after setting up the other user makes this user's session the one the screen
        // uses.
        JSONObject user = loggedIn();
        idCard(user, "1");
        // One order stays as applied, and three are moved to state_1, state_4 and state_5. That
        // gives four in 全部 and one in each of the other tabs.
        apply(user, 1, 50000, 12);
        bank(apply(user, 6, 30000, 24), "t_order_loan_state_1");
        bank(apply(user, 1, 20000, 6), "t_order_loan_state_4").put("refuseContent", "收入证明不足");
        JSONObject loaned = bank(apply(user, 2, 50000, 12), "t_order_loan_state_5");
        loaned.put("repayTime", 1893427200000L);

        MyLoanActivity activity = Robolectric.buildActivity(MyLoanActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_my_loan);
        // The counts arrive with the response, so tab 0 is polled; each label is the name, a
        // newline, and the count in parentheses.
        until(() -> "全部\n(4)".equals(String.valueOf(tabs.getTabAt(0).getText())));
        assertEquals("申请中\n(1)", tabs.getTabAt(1).getText().toString());
        assertEquals("受理中\n(1)", tabs.getTabAt(2).getText().toString());
        assertEquals("已拒绝\n(1)", tabs.getTabAt(3).getText().toString());
        assertEquals("已放款\n(1)", tabs.getTabAt(4).getText().toString());
        assertEquals("1", text(activity, R.id.tv_loan_amount));
        // Only the state_5 order counts as loaned: one loan, summing to 50000.
        assertEquals("50000", text(activity, R.id.tv_loan_all));
        assertEquals(ContextCompat.getColor(activity, R.color.app_gray), tabs.getTabTextColors().getDefaultColor());

        tabs.getTabAt(4).select();
        // the pager's page of that tab
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_my_loan + ":4") != null);
        ListView list = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_my_loan + ":4").getView().findViewById(R.id.loan_lv);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("创业贷", text(row, R.id.tv_p_name));
        assertEquals("已放款", text(row, R.id.tv_state));
        // The due date line is the prefix followed by the repayTime set on the server row,
        // formatted by DateUtils.stampToDate.
        assertEquals("到期时间：" + DateUtils.stampToDate(1893427200000L), text(row, R.id.tv_hkrq));
        assertEquals("0.45 %/月", text(row, R.id.tv_rate));
        // Clicking the row opens Loandetail2Activity with a BodyBean carrying the loaned order's
        // id.
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Loandetail2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(loaned.getIntValue("orderid"), ((MyLoan.BodyBean) detail.getParcelableExtra("MyLoan_BodyBean")).getOrderid());
    }

    /** A row shown for an overdue loan and then for one applied for: the date line is no longer red; the sum adds as money. */
    @Test
    public void aReusedRowShowsItsOwnLoan() {
        JSONObject user = loggedIn();
        idCard(user, "1");
        JSONObject applied = bank(apply(user, 1, 10000, 6), "t_order_loan_state_0");
        applied.put("price", 10000.1);
        applied.put("pinterest", 300.2);
        // This state_7 order is given a repayTime, so the list shows it as 已逾期 with a red date
        // line.
        bank(apply(user, 2, 50000, 12), "t_order_loan_state_7").put("repayTime", 1577808000000L);

        MyLoanActivity activity = Robolectric.buildActivity(MyLoanActivity.class).setup().get();
        String all = "android:switcher:" + R.id.vp_my_loan + ":0";
        until(() -> activity.getSupportFragmentManager().findFragmentByTag(all) != null);
        ListView list = activity.getSupportFragmentManager().findFragmentByTag(all).getView().findViewById(R.id.loan_lv);
        until(() -> list.getAdapter().getCount() == 2);
        // A null convertView builds a fresh row for position 0, the overdue loan.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("已逾期", text(row, R.id.tv_state));
        assertEquals(ContextCompat.getColor(activity, R.color.app_red), ((TextView) row.findViewById(R.id.tv_hkrq)).getCurrentTextColor());
        // Passing the same row as convertView for position 1 makes the adapter reuse it, so the
        // red set for the overdue loan must be replaced by 0xFF666666.
        row = list.getAdapter().getView(1, row, list);
        assertEquals("申请中", text(row, R.id.tv_state));
        assertEquals(0xFF666666, ((TextView) row.findViewById(R.id.tv_hkrq)).getCurrentTextColor());
        // 10000.1 + 300.2 must show as exactly 10300.3.
        assertEquals("10300.3", text(row, R.id.tv_right_value3));
    }
}
