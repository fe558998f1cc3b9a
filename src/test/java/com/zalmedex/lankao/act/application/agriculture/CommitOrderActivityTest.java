/*
 * Checks the order screen on its own, started with an input_count of 10. It covers the discount
 * switch, the quantity step, and the panels each delivery option shows. It also checks that an
 * empty payment password neither closes the pay dialog nor starts another screen.
 */
package com.zalmedex.lankao.act.application.agriculture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;

import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CommitOrderActivityTest extends AppTestCase {

    /** The discount comes off the total once; each delivery option shows its address panels; no password, no payment. */
    @Test
    public void discountDeliveryAndEmptyPassword() {
        CommitOrderActivity order = Robolectric.buildActivity(CommitOrderActivity.class,
                new Intent().putExtra("input_count", 10)).setup().get();
        View root = order.getWindow().getDecorView();
        ((Switch) order.findViewById(R.id.switch_dikou)).setChecked(true);
        // 10 items at 19.80 make 198.00; with the discount on, 0.12 comes off, giving 197.88.
        assertEquals("197.88", ArgoMallActivityTest.text(root, R.id.tv_total_money));
        order.findViewById(R.id.tv_increase).performClick();
        // After one increase, 11 × 19.80 = 217.80, less the same 0.12, gives 217.68. The discount
        // is taken once, not per item.
        assertEquals("217.68", ArgoMallActivityTest.text(root, R.id.tv_total_money2));

        ((RadioButton) order.findViewById(R.id.rb_psfs_2)).setChecked(true);
        // Option 2 hides the add-address panel and the out-of-range choice. Option 3 shows them
        // along with the address chooser.
        assertEquals(View.GONE, order.findViewById(R.id.rl_tianjia_shouhuodizhi).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.xuanze_buzaifanweinei).getVisibility());
        ((RadioButton) order.findViewById(R.id.rb_psfs_3)).setChecked(true);
        assertEquals(View.VISIBLE, order.findViewById(R.id.rl_tianjia_shouhuodizhi).getVisibility());
        assertEquals(View.VISIBLE, order.findViewById(R.id.rl_xuanze_shouhuodizhi).getVisibility());
        assertEquals(View.VISIBLE, order.findViewById(R.id.xuanze_buzaifanweinei).getVisibility());

        order.findViewById(R.id.btn_commitOrder).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // OK is pressed with the password field left empty.
        pay.findViewById(R.id.btn_ok).performClick();
        assertTrue(pay.isShowing());
        assertNull(shadowOf(order).getNextStartedActivity());
    }
}
