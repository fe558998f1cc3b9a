/*
 * Drives the loan product lists through RootLVAdapter, hosted by a plain Activity so its nested
 * views can be clicked on their own. Each bank row holds a nested product list. A product click
 * starts LoanActivity, which is built from that intent and checked for its title and bank picker.
 * The first product shows a picker whose click moves the highlight colour; the second product has
 * none.
 */
package com.zalmedex.lankao.act.application.puhui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.adapter.found.RootLVAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoanActivityTest extends AppTestCase {

    /** Banks with their products; a product opens its detail, whose bank picker moves the highlight. */
    @Test
    public void browsesProductsByBankAndOpensOne() {
        // A bare host gives the adapter a context and records the activities its rows start.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RootLVAdapter banks = new RootLVAdapter(host);
        assertEquals(2, banks.getCount());
        View bank = banks.getView(1, null, new ListView(host));
        assertEquals("中原银行", text(bank, R.id.tv_yh_name));
        // The toast of the more button carries the row position, 1 here.
        bank.findViewById(R.id.tv_more).performClick();
        assertEquals("更多产品:1", ShadowToast.getTextOfLatestToast());

        ListView products = bank.findViewById(R.id.lv_puhui_child);
        assertEquals(2, products.getAdapter().getCount());
        View product = products.getAdapter().getView(0, null, products);
        assertEquals("“幸福顶”贷款", text(product, R.id.tv_dk_name));
        assertEquals("0.53", text(product, R.id.tv_rate));
        product.findViewById(R.id.child_item).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(LoanActivity.class.getName(), detail.getComponent().getClassName());

        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class, detail).setup().get();
        assertEquals("“幸福顶”贷款", text(loan.getWindow().getDecorView(), R.id.tbb_title));
        assertEquals(View.VISIBLE, loan.findViewById(R.id.ll_check_yinhang).getVisibility());
        GridView grid = loan.findViewById(R.id.yhGridView);
        // Clicks grid position 3 with id 3. Views fetched fresh from the adapter afterwards show
        // the selection, so the adapter itself must keep the selected index.
        grid.performItemClick(null, 3, 3);
        int blue = ContextCompat.getColor(loan, R.color.app_blue);
        assertEquals(blue, ((TextView) grid.getAdapter().getView(3, null, grid)
                .findViewById(R.id.tv_yinhang)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(loan, R.color.app_black), ((TextView) grid.getAdapter()
                .getView(0, null, grid).findViewById(R.id.tv_yinhang)).getCurrentTextColor());

        // the second product of a bank has no bank picker
        products.getAdapter().getView(1, null, products).findViewById(R.id.child_item).performClick();
        LoanActivity second = Robolectric.buildActivity(LoanActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, second.findViewById(R.id.ll_check_yinhang).getVisibility());
    }

    /**
     * Finds the TextView by id under root and returns its text.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
