/*
 * Walks the agricultural mall flow screen by screen, building each next activity from the intent
 * the previous one started. buysAProduct goes from the product grid to the detail, the order, the
 * payment dialog and the done page. refreshAndApply checks pull-to-refresh and the merchant
 * button. The static text helper is shared by the other tests of this package.
 */
package com.zalmedex.lankao.act.application.agriculture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ArgoMallActivityTest extends AppTestCase {

    /** A product from the mall, two more than the minimum, the order paid with the password, the done page. */
    @Test
    public void buysAProduct() {
        ArgoMallActivity mall = Robolectric.buildActivity(ArgoMallActivity.class).setup().get();
        GridView grid = mall.findViewById(R.id.gv_argo_products);
        // The mall starts with five products, and each product's name carries its index, so
        // position 3 reads 农产品：3.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("农产品：3", text(grid.getAdapter().getView(3, null, grid), R.id.tv_pro_name));
        shadowOf(grid).performItemClick(3);
        ArgoDetailActivity detail = Robolectric.buildActivity(ArgoDetailActivity.class,
                shadowOf(mall).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.tv_increase).performClick();
        detail.findViewById(R.id.tv_increase).performClick();
        // Two increases from the minimum of 10 give 12.
        assertEquals("12", text(detail.getWindow().getDecorView(), R.id.et_count));
        detail.findViewById(R.id.btn_buy).performClick();

        Intent orderIntent = shadowOf(detail).getNextStartedActivity();
        // The count reaches the order screen as the input_count extra.
        assertEquals(12, orderIntent.getIntExtra("input_count", 0));
        CommitOrderActivity order = Robolectric.buildActivity(CommitOrderActivity.class, orderIntent).setup().get();
        assertEquals("共 12 件商品", text(order.getWindow().getDecorView(), R.id.tv_total_count));
        // 237.60 for 12 items works out to 19.80 each. CommitOrderActivityTest relies on the same
        // unit price.
        assertEquals("237.60", text(order.getWindow().getDecorView(), R.id.tv_total_money));
        order.findViewById(R.id.btn_commitOrder).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("请输入支付密码", text(pay.getWindow().getDecorView(), R.id.tv_title));
        ((EditText) pay.findViewById(R.id.et_pay_pwd)).setText("246810");
        pay.findViewById(R.id.btn_ok).performClick();
        assertFalse(pay.isShowing());
        Intent done = shadowOf(order).getNextStartedActivity();
        assertEquals(CommitOkActivity.class.getName(), done.getComponent().getClassName());
        CommitOkActivity ok = Robolectric.buildActivity(CommitOkActivity.class, done).setup().get();
        ok.findViewById(R.id.tbb_back).performClick();
        // The title bar's back button finishes the done page.
        assertEquals(true, ok.isFinishing());
    }

    /** Pull-down adds a product a second later; 申请入驻 opens the merchant form. */
    @Test
    public void refreshAndApply() {
        ArgoMallActivity mall = Robolectric.buildActivity(ArgoMallActivity.class).setup().get();
        GridView grid = mall.findViewById(R.id.gv_argo_products);
        ((PtrFrameLayout) mall.findViewById(R.id.ptrFrame)).autoRefresh();
        // Advances the main looper's clock by one second, so the delayed refresh runs and adds a
        // sixth product.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(6, grid.getAdapter().getCount());

        mall.findViewById(R.id.tv_apply_shanghu).performClick();
        assertEquals(ApplyMerchantActivity.class.getName(),
                shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Finds the TextView by id under root and returns its text. The other tests of this package
     * call it too.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
