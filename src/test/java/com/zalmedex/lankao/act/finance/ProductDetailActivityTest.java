/*
 * Opens the product detail screen directly with a product fetched from the stub server. It checks
 * the header fields, the list rows filled from the server and the intent the apply button starts.
 * Rows are read through fresh adapter views, and the test waits until the materials row has text
 * because it is filled after setup.
 */
package com.zalmedex.lankao.act.finance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.bean.finance.Products;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProductDetailActivityTest extends LoanTestCase {

    /**
     * The extra key is the one the product lists use, so the screen starts as if opened from a
     * list row.
     */
    private static ProductDetailActivity open(Products.BodyBean.ContentBean product) {
        return Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("Products_BodyBean_ContentBean", product)).setup().get();
    }

    /** The product's terms and its numbered materials; 申请 carries both to the application form. */
    @Test
    public void showsTheProductAndItsMaterials() {
        loggedIn();
        ProductDetailActivity activity = open(product(1));
        ListView rows = activity.findViewById(R.id.lv_bank);
        // Row 3 is the materials row; it stays empty until the materials arrive, so every row
        // check waits for it.
        until(() -> rows.getAdapter().getView(3, null, rows) != null
                && !text(rows.getAdapter().getView(3, null, rows), R.id.tv_content).isEmpty());

        assertEquals("0.5", text(activity, R.id.tv_rate));
        assertEquals("%/月", text(activity, R.id.tv_bfh));
        assertEquals("面签", text(activity, R.id.tv_qian));
        assertEquals("6-36个月", text(rows.getAdapter().getView(1, null, rows), R.id.tv_content));
        // The materials are numbered from 1 and joined with newlines, the same string 申请 passes on
        // as apply_material.
        String materials = "1.身份证\n2.户口本\n3.借款合同\n4.数字化尽调";
        assertEquals(materials, text(rows.getAdapter().getView(3, null, rows), R.id.tv_content));

        activity.findViewById(R.id.btn_apply).performClick();
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyOneActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(materials, apply.getStringExtra("apply_material"));
        assertEquals(1, ((Products.BodyBean.ContentBean) apply.getParcelableExtra("Products_BodyBean_ContentBean")).getPid());
    }

    /** A wealth product shows its amount as the headline; a product the bank has withdrawn gets the server's message. */
    @Test
    public void wealthProductAndWithdrawnProduct() {
        loggedIn();
        ProductDetailActivity wealth = open(product(3));
        assertEquals("1万起", text(wealth, R.id.tv_rate));
        // A wealth product leaves the unit label empty.
        assertEquals("", text(wealth, R.id.tv_bfh));

        // Product 5 is the withdrawn one; the screen's only sign is the server's toast, waited for
        // below.
        open(product(5));
        until(() -> "该产品已下架".equals(ShadowToast.getTextOfLatestToast()));
    }
}
