/*
 * Opens the loan detail screen with a MyLoan.BodyBean that LoanTestCase.myLoan builds for an
 * order. MyLoanActivityTest.bank has first moved that order to a refused or an accepted state. The
 * test then checks the screen's labels against the order.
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

public class Loandetail2ActivityTest extends LoanTestCase {

    /**
     * The parcelable is built from the user and the order id, so the screen shows whatever the
     * server's row holds when open is called.
     */
    private static Loandetail2Activity open(JSONObject user, JSONObject order) {
        return Robolectric.buildActivity(Loandetail2Activity.class,
                new Intent().putExtra("MyLoan_BodyBean", myLoan(user, order.getIntValue("orderid")))).setup().get();
    }

    /** From my loans: a refused order shows the bank's reason, an accepted one hides it. */
    @Test
    public void showsTheOrderAndWhyItWasRefused() {
        JSONObject user = loggedIn();
        idCard(user, "1");
        JSONObject refused = MyLoanActivityTest.bank(apply(user, 1, 20000, 6), "t_order_loan_state_2");
        // The reason is written on the server row that bank returned, so it has to be set before
        // open builds the screen.
        refused.put("refuseContent", "收入证明不足");
        Loandetail2Activity activity = open(user, refused);
        assertEquals("已拒绝", text(activity, R.id.tv_state));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_reason).getVisibility());
        assertEquals("收入证明不足", text(activity, R.id.tv_reason));
        assertEquals("惠农贷", text(activity, R.id.tv_pName));
        assertEquals("养殖", text(activity, R.id.tv_userful));
        assertEquals("20000.0", text(activity, R.id.tv_daozhang));
        assertEquals("农民", text(activity, R.id.tv_occ));
        // 20000 × 0.5% × 6
        assertEquals("20600.0", text(activity, R.id.tv_heji));

        Loandetail2Activity accepted = open(user, MyLoanActivityTest.bank(apply(user, 6, 30000, 12), "t_order_loan_state_3"));
        assertEquals("受理中", text(accepted, R.id.tv_state));
        // An order in state_3 shows 受理中 and hides the whole reason row, not just its text.
        assertEquals(View.GONE, accepted.findViewById(R.id.ll_reason).getVisibility());
    }
}
