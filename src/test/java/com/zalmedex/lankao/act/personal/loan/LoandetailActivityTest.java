/*
 * Opens the stored-loan edit screen from a MyLoan.BodyBean. Interest and total are recalculated
 * live as the term and amount fields change. The next button is checked for its purpose and amount
 * validation. A valid click is then followed into MaterialActivity, which must show the same
 * order.
 */
package com.zalmedex.lankao.act.personal.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.finance.LoanTestCase;
import com.zalmedex.lankao.bean.user.MyLoan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoandetailActivityTest extends LoanTestCase {

    /** A stored loan is shown for editing, checked, and continues to its materials. */
    @Test
    public void editsAStoredLoanAndContinuesToItsMaterials() {
        JSONObject user = loggedIn();
        idCard(user, "1");
        JSONObject order = apply(user, 1, 50000, 12);
        LoandetailActivity activity = Robolectric.buildActivity(LoandetailActivity.class,
                new Intent().putExtra("MyLoan_BodyBean", myLoan(user, order.getIntValue("orderid")))).setup().get();
        assertEquals("暂存中", text(activity, R.id.tv_state));
        assertEquals(NAME, text(activity, R.id.tv_name));
        // Before any edit, the interest is 50000 × 0.5% × 12 = 3000.00 for the 12-month order that
        // was applied.
        assertEquals("3000.00", text(activity, R.id.tv_right_value2));
        ((EditText) activity.findViewById(R.id.et_term)).setText("24");
        // 50000 × 0.5% × 24
        assertEquals("6000.00", text(activity, R.id.tv_right_value2));
        // The total is 50000 + 6000; interest prints with two decimals, the total with one.
        assertEquals("56000.0", text(activity, R.id.tv_heji));
        // the amount changed after the term: 60000 × 0.5% × 24
        ((EditText) activity.findViewById(R.id.et_money)).setText("60000");
        assertEquals("7200.00", text(activity, R.id.tv_right_value2));
        // The total is 60000 + 7200 = 67200.0, showing that changing the amount also recomputes
        // against the term already entered.
        assertEquals("67200.0", text(activity, R.id.tv_heji));

        ((EditText) activity.findViewById(R.id.et_userful)).setText("");
        activity.findViewById(R.id.btn_next_lda).performClick();
        // An empty purpose is refused with its own toast.
        assertEquals("请填写用途", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_userful)).setText("扩建");
        ((EditText) activity.findViewById(R.id.et_money)).setText("");
        activity.findViewById(R.id.btn_next_lda).performClick();
        // With the purpose filled but the amount emptied, the amount toast follows. No activity
        // was started by either refused click, as the assertNull below shows.
        assertEquals("请填写贷款金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.et_money)).setText("50000");
        activity.findViewById(R.id.btn_next_lda).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The next screen gets a BodyBean for the same orderid, not a new order.
        assertEquals(order.getIntValue("orderid"), ((MyLoan.BodyBean) next.getParcelableExtra("MyLoan_BodyBean")).getOrderid());
        MaterialActivity materials = Robolectric.buildActivity(MaterialActivity.class, next).setup().get();
        // The materials screen loads the order's list and must count four materials in total.
        until(() -> "4".equals(text(materials, R.id.tv_total)));
    }
}
