/*
 * Tests the finance tab of MainFragmentActivity: the banner of recommended products, the bank
 * grid, the block that applies without a digital ID card, and how a banner page shows a product
 * with no unit. The helpers open the tab, find the banner's RecyclerView and lay out one page,
 * because Robolectric lays nothing out unless asked. Calling idCard(user, "1") before opening the
 * tab lets the taps through; without it the state stays 9. The third test edits a product in the
 * stub server and restores it in finally.
 */
package com.zalmedex.lankao.fragment.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.MainFragmentActivity;
import com.zalmedex.lankao.act.finance.LoanTestCase;
import com.zalmedex.lankao.act.finance.ProductDetailActivity;
import com.zalmedex.lankao.act.finance.PuhuidaiActivity;
import com.zalmedex.lankao.bean.finance.Products;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FinanceFragmentTest extends LoanTestCase {

    /** The 金融服务 tab of the main screen, once the home page has reported the user's ID card state. */
    private static MainFragmentActivity financeTab() {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // The home page sets the ID state asynchronously; opening the tab before it arrives would
        // run the checks with no state.
        until(() -> main.getIdState() != null);
        main.findViewById(R.id.rb_2).performClick();
        return main;
    }

    private static RecyclerView banner(MainFragmentActivity main) {
        // The banner layout's first child is the RecyclerView that holds the pages.
        RecyclerView banner = (RecyclerView) ((ViewGroup) main.findViewById(R.id.bannerLayout)).getChildAt(0);
        until(() -> banner.getAdapter() != null);
        return banner;
    }

    /** The banner's page at that position, scrolled to and laid out. */
    private static View page(RecyclerView banner, int position) {
        // Without a measure and layout pass the RecyclerView makes no view holders, so
        // findViewHolderForAdapterPosition would return null; fixed 1080 by 400 pixel specs give
        // the page room.
        banner.scrollToPosition(position);
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1080, 400);
        return banner.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The recommended products on sale in the banner, a loan opens its detail; the bank grid opens a bank. */
    @Test
    public void bannerAndBankGridOpenProducts() {
        JSONObject user = loggedIn();
        idCard(user, "1");
        MainFragmentActivity main = financeTab();
        RecyclerView banner = banner(main);

        // The stub server supplies three recommended products.
        assertEquals(3, banner.getAdapter().getItemCount());
        View first = page(banner, 0);
        assertEquals("兰考农商银行-惠农贷", text(first, R.id.tv_loan_name));
        assertEquals("银行直销", text(first, R.id.tv_zhixiao));
        assertEquals("0.5", text(first, R.id.tv_rate));
        first.findViewById(R.id.image).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The product is passed to the detail screen as a parcelable under this key.
        Products.BodyBean.ContentBean product = detail.getParcelableExtra("Products_BodyBean_ContentBean");
        assertEquals(1, product.getPid());
        assertEquals("6-36个月", product.getPlife());

        // the second page is a wealth product: not applied for here
        page(banner, 1).findViewById(R.id.image).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

        GridView grid = main.findViewById(R.id.gv_jinrong);
        // Position 1 opens that bank with its id and name; position 3 only shows a toast.
        grid.performItemClick(null, 1, 0);
        Intent bank = shadowOf(main).getNextStartedActivity();
        assertEquals(PuhuidaiActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals("ZGYH", bank.getStringExtra("bankid"));
        assertEquals("中国银行", bank.getStringExtra("bankName"));
        grid.performItemClick(null, 3, 0);
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        // The earlier getNextStartedActivity consumed the bank intent, so null here means position
        // 3 started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Without a digital ID card (state 9) neither the banner nor the grid opens anything. */
    @Test
    public void withoutAnIdCardAsksForOne() {
        loggedIn();
        MainFragmentActivity main = financeTab();
        // Without idCard the state is "9".
        assertEquals("9", main.getIdState());
        page(banner(main), 0).findViewById(R.id.image).performClick();
        assertEquals("请先办理数字身份证！", ShadowToast.getTextOfLatestToast());
        // Resetting toasts makes the next assertion prove that the grid tap raised its own toast.
        ShadowToast.reset();
        ((GridView) main.findViewById(R.id.gv_jinrong)).performItemClick(null, 0, 0);
        assertEquals("请先办理数字身份证！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A recommended product without a unit shows the layout's unit, also on a page that showed another product. */
    @Test
    public void aBannerProductWithoutAUnit() {
        loggedIn();
        // The server's product record is changed in place, so the app sees an empty unit on its
        // next load.
        JSONObject product = server.find("products", "pid", "3");
        String unit = product.getString("punit");
        product.put("punit", "");
        try {
            RecyclerView banner = banner(financeTab());
            RecyclerView.Adapter adapter = banner.getAdapter();
            // Creates and binds a holder by hand instead of scrolling, so that one holder can be
            // bound twice.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(banner, 0);
            adapter.bindViewHolder(holder, 0);
            assertEquals("月利率", text(holder.itemView, R.id.tv_unit));
            // Rebinding the holder that showed 月利率 at position 1 must give 利率, so a bind never
            // keeps the unit of the product shown before.
            adapter.bindViewHolder(holder, 1);
            assertEquals("利率", text(holder.itemView, R.id.tv_unit));
        } finally {
            // Restores the unit so that later tests see the original product.
            product.put("punit", unit);
        }
    }
}
