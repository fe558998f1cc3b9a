/*
 * Checks the bounds of the quantity on the product detail screen. Reducing below the minimum of 10
 * toasts, and increasing stops at the stock of 20.
 */
package com.zalmedex.lankao.act.application.agriculture;

import static org.junit.Assert.assertEquals;

import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ArgoDetailActivityTest extends AppTestCase {

    /** The quantity stays between the minimum order (10) and the stock (20). */
    @Test
    public void quantityStaysBetweenMinimumAndStock() {
        ArgoDetailActivity detail = Robolectric.buildActivity(ArgoDetailActivity.class).setup().get();
        detail.findViewById(R.id.tv_reduce).performClick();
        assertEquals("最小值为10", ShadowToast.getTextOfLatestToast());
        // Eleven increases starting from 10: the first ten reach 20, the eleventh is refused with
        // the stock toast, and the count stays 20.
        for (int i = 0; i < 11; i++) {
            detail.findViewById(R.id.tv_increase).performClick();
        }
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("20", ArgoMallActivityTest.text(detail.getWindow().getDecorView(), R.id.et_count));
    }
}
