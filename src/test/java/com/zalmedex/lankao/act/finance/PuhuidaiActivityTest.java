/*
 * Opens the bank screen with a bank id and name and reads the lists of its three tabs (loans,
 * wealth products, insurance) from their fragments. Each test waits until the loan list has rows,
 * because they are filled after setup. The tests check which products are listed, the texts of a
 * row, the product a row click hands on, and that a reused row resets its unit label. One test
 * edits a product row in the stub server and restores it in finally.
 */
package com.zalmedex.lankao.act.finance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.bean.finance.Products;
import com.zalmedex.lankao.fragment.finance.InsuranceFragment;
import com.zalmedex.lankao.fragment.finance.LicaiFragment;
import com.zalmedex.lankao.fragment.finance.LoanFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PuhuidaiActivityTest extends LoanTestCase {

    /**
     * bankid picks the bank; "phtProducts" selects 普惠通, which gathers the products of every
     * taking-part bank.
     */
    private static PuhuidaiActivity open(String bankid, String bankName) {
        Intent intent = new Intent().putExtra("bankid", bankid).putExtra("bankName", bankName);
        return Robolectric.buildActivity(PuhuidaiActivity.class, intent).setup().get();
    }

    /**
     * Looks inside the tab fragment's view, so that fragment must already have created it.
     */
    private static ListView list(PuhuidaiActivity activity, Class<? extends android.support.v4.app.Fragment> tab, int id) {
        return fragment(activity, tab).getView().findViewById(id);
    }

    /** A bank's products on sale, split into 贷款/理财/保险; a row opens the product. */
    @Test
    public void listsTheBanksProductsByType() {
        loggedIn();
        PuhuidaiActivity activity = open("LKNS", "农商行");
        ListView loans = list(activity, LoanFragment.class, R.id.lv_finnace_loan);
        // Only the loan list is waited on; the other tabs are read right after it.
        until(() -> loans.getAdapter().getCount() > 0);

        // 养殖贷 is no longer on sale
        assertEquals(2, loans.getAdapter().getCount());
        // Position 1 is the second loan listed, product 2, as the click below confirms.
        View row = loans.getAdapter().getView(1, null, loans);
        assertEquals("兰考农商银行-创业贷", text(row, R.id.tv_loan_name));
        assertEquals("代销", text(row, R.id.tv_zhixiao));
        assertEquals("0.45", text(row, R.id.tv_rate));
        assertEquals("返乡创业人员专享", text(row, R.id.tv_focus));
        assertEquals(1, list(activity, LicaiFragment.class, R.id.lv_finnace_licai).getAdapter().getCount());
        ListView insurances = list(activity, InsuranceFragment.class, R.id.lv_finnace_insurance);
        assertEquals("兰考农商银行-农房保险", text(insurances.getAdapter().getView(0, null, insurances), R.id.tv_loan_name));

        // Clicks with position 1 and id 0; the started intent carries the product bean under the
        // detail screen's key.
        loans.performItemClick(row, 1, 0);
        Products.BodyBean.ContentBean product = shadowOf(activity).getNextStartedActivity()
                .getParcelableExtra("Products_BodyBean_ContentBean");
        assertEquals(2, product.getPid());
        // The amount stays the display text "5万", not a number.
        assertEquals("5万", product.getPprice());
    }

    /** 普惠通 gathers the products of every bank that take part in it. */
    @Test
    public void puhuitongListsTheProductsOfEveryBank() {
        loggedIn();
        PuhuidaiActivity activity = open("phtProducts", "普惠通");
        ListView loans = list(activity, LoanFragment.class, R.id.lv_finnace_loan);
        until(() -> loans.getAdapter().getCount() > 0);
        assertEquals(2, loans.getAdapter().getCount());
        assertEquals("兰考农商银行-惠农贷", text(loans.getAdapter().getView(0, null, loans), R.id.tv_loan_name));
        assertEquals("中国银行-富农贷", text(loans.getAdapter().getView(1, null, loans), R.id.tv_loan_name));
        assertEquals(0, list(activity, LicaiFragment.class, R.id.lv_finnace_licai).getAdapter().getCount());
    }

    /** A product without a unit shows the layout's unit, also in a row that showed another product. */
    @Test
    public void aProductWithoutAUnit() {
        loggedIn();
        // find returns the server's stored row, so put changes what the server answers; finally
        // restores the unit so later tests see the original product.
        JSONObject product = server.find("products", "pid", "2");
        String unit = product.getString("punit");
        product.put("punit", "");
        try {
            PuhuidaiActivity activity = open("LKNS", "农商行");
            ListView loans = list(activity, LoanFragment.class, R.id.lv_finnace_loan);
            until(() -> loans.getAdapter().getCount() > 0);
            // Row 0 is another product, which keeps its own unit.
            View row = loans.getAdapter().getView(0, null, loans);
            assertEquals("月利率", text(row, R.id.tv_unit));
            // Passing row as the convert view makes the adapter reuse the view that showed 月利率.
            // Product 2 now has no unit, so the layout's 利率 must replace that leftover text.
            assertEquals("利率", text(loans.getAdapter().getView(1, row, loans), R.id.tv_unit));
        } finally {
            product.put("punit", unit);
        }
    }
}
