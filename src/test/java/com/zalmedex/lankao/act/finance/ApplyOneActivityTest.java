/*
 * Tests the one-page loan application form. The form is prefilled from the user's ID card,
 * previews the interest and checks each field in a fixed order. On success it makes an order with
 * its materials and opens ApplyOkActivity. open() waits for the prefill, fill() supplies every
 * required field, and submitAndWaitForToast() waits for the server's answer. The tests also cover
 * the server's refusals, for an ID card under review and for an account with no village, and the
 * placeholder toast for a non-loan product.
 */
package com.zalmedex.lankao.act.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.personal.PersonalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ApplyOneActivityTest extends LoanTestCase {

    /**
     * This is passed through to ApplyOkActivity unchanged; its four lines match the four material
     * rows the order gets.
     */
    private static final String MATERIALS = "1.身份证\n2.户口本\n3.借款合同\n4.数字化尽调";

    /** The form of the product, once the user's ID card details are filled in. */
    private static ApplyOneActivity open(int pid) {
        Intent intent = new Intent().putExtra("Products_BodyBean_ContentBean", product(pid))
                .putExtra("apply_material", MATERIALS);
        ApplyOneActivity activity = Robolectric.buildActivity(ApplyOneActivity.class, intent).setup().get();
        // The name field showing NAME marks that the ID card details have loaded.
        until(() -> NAME.equals(text(activity, R.id.tv_name)));
        return activity;
    }

    private static void type(ApplyOneActivity activity, int field, String value) {
        ((EditText) activity.findViewById(field)).setText(value);
    }

    private static void fill(ApplyOneActivity activity) {
        // pick() chooses the entry by its text; 个体户 is stored by the server as user_occ_3.
        pick(activity, R.id.rl_usefor, "养殖");
        type(activity, R.id.et_money, "50000");
        type(activity, R.id.et_term, "12");
        type(activity, R.id.et_income, "80000");
        pick(activity, R.id.rl_zhiye, "个体户");
        // A marriage-state radio button is needed, because without a choice the form refuses with
        // 请选择婚姻状况.
        activity.findViewById(R.id.rBtn2).performClick();
    }

    private static String submitAndWaitForToast(ApplyOneActivity activity) {
        // The toasts are cleared so the wait ends on this click's toast, which comes back from the
        // server.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_apply).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The one-page form, prefilled from the ID card, previews the interest and submits the application. */
    @Test
    public void appliesOnOnePage() {
        JSONObject user = loggedIn();
        idCard(user, "1");
        ApplyOneActivity activity = open(1);
        assertEquals(ADDRESS, text(activity, R.id.et_address));
        assertEquals(user.getString("phone"), text(activity, R.id.et_phone));
        // The product's allowed amount range is shown on the form.
        assertEquals("1万-10万", text(activity, R.id.tv_money_fanwei));
        fill(activity);
        type(activity, R.id.et_company, "兰考养殖场");
        // 50000 × 0.5% × 12
        assertEquals("3000.00", text(activity, R.id.tv_right_value2));
        // 53000.00 is the principal of 50000 plus the interest of 3000.
        assertEquals("53000.00", text(activity, R.id.tv_heji));

        activity.findViewById(R.id.btn_apply).performClick();
        // The form finishes once it has the order and has started the next screen.
        until(activity::isFinishing);
        Intent ok = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyOkActivity.class.getName(), ok.getComponent().getClassName());
        assertEquals(MATERIALS, ok.getStringExtra("apply_material"));
        JSONObject order = JSON.parseObject(ok.getStringExtra("orderDetail"));
        assertEquals("t_order_loan_state_0", order.getString("state"));
        // The order's interest matches the preview: exactly 3000.0, compared with a delta of 0.
        assertEquals(3000.0, order.getDoubleValue("pinterest"), 0);

        JSONObject held = server.find("loanOrders", "orderid", order.getString("orderid"));
        assertEquals(user.getString("uid"), held.getString("uid"));
        assertEquals("养殖", held.getString("useFor"));
        assertEquals("user_occ_3", held.getString("userOcc"));
        assertEquals("兰考养殖场", held.getString("companyName"));
        assertEquals(ID_NUMBER, held.getString("userId"));
        assertEquals(50000.0, held.getDoubleValue("price"), 0);
        // The new order has one material row per material, all still in state torder_loan_ma_0.
        assertEquals(4, server.table("loanMaterials").stream()
                .filter(m -> ((JSONObject) m).getIntValue("orderid") == held.getIntValue("orderid")
                        && "torder_loan_ma_0".equals(((JSONObject) m).getString("state"))).count());
    }

    /** Each missing or out-of-range field has its toast, in the form's order; nothing is sent until all are right. */
    @Test
    public void eachMissingFieldHasItsToast() {
        JSONObject user = loggedIn();
        idCard(user, "1");
        ApplyOneActivity activity = open(1);
        // The prefilled address is cleared so the last check in the chain has something to refuse.
        type(activity, R.id.et_address, "");
        activity.findViewById(R.id.btn_apply).performClick();
        // With nothing filled, the purpose is the first check to fail; the following toasts show
        // the form's order of checks.
        assertEquals("请填写用途", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.rl_usefor, "养殖");
        activity.findViewById(R.id.btn_apply).performClick();
        assertEquals("请填写贷款金额", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_money, "5000");
        activity.findViewById(R.id.btn_apply).performClick();
        // 5000 is below the lower bound of 1万.
        assertEquals("贷款金额在1万-10万之间", ShadowToast.getTextOfLatestToast());
        // The next toast has the same text, so the old one is cleared to prove that a new toast
        // was shown.
        ShadowToast.reset();
        // 12345678901 is larger than Integer.MAX_VALUE (2147483647), and it still gets the range
        // toast.
        type(activity, R.id.et_money, "12345678901");
        activity.findViewById(R.id.btn_apply).performClick();
        assertEquals("贷款金额在1万-10万之间", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_money, "20000");
        activity.findViewById(R.id.btn_apply).performClick();
        assertEquals("请填写贷款期限", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_term, "48");
        activity.findViewById(R.id.btn_apply).performClick();
        // 48 months is outside the 6–36 range.
        assertEquals("贷款期限在6-36个月之间", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_term, "24");
        activity.findViewById(R.id.btn_apply).performClick();
        assertEquals("请选择婚姻状况", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rBtn1).performClick();
        activity.findViewById(R.id.btn_apply).performClick();
        assertEquals("请填写年收入", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_income, "30000");
        activity.findViewById(R.id.btn_apply).performClick();
        assertEquals("请选择职业", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.rl_zhiye, "农民");
        activity.findViewById(R.id.btn_apply).performClick();
        assertEquals("请填写现居地", ShadowToast.getTextOfLatestToast());
        // Every click was refused before anything was sent, so no order exists.
        assertNull(server.find("loanOrders", "uid", user.getString("uid")));
    }

    /** The server refuses an ID card still under review and a user without a village; only loans are applied for. */
    @Test
    public void refusedApplications() {
        JSONObject user = loggedIn();
        idCard(user, "0");
        // idCard state "0" is a card still under review.
        ApplyOneActivity pending = open(1);
        fill(pending);
        assertEquals("您的身份证尚未审核通过，请先提交您的身份证信息", submitAndWaitForToast(pending));

        // the desk approves the ID card; the account has no village
        server.find("certificates", "uid", user.getString("uid")).put("state", "1");
        // This is set on the user JSON that loggedIn() returned, and the refusal below shows the
        // server sees the change.
        user.put("villageId", 0);
        ApplyOneActivity noVillage = open(1);
        fill(noVillage);
        assertEquals("您还没有设置所在的乡村，请设置乡村信息", submitAndWaitForToast(noVillage));
        // The refusal also sends the user to the personal page to set the village.
        assertEquals(PersonalActivity.class.getName(),
                shadowOf(noVillage).getNextStartedActivity().getComponent().getClassName());
        // Neither refusal made an order.
        assertNull(server.find("loanOrders", "uid", user.getString("uid")));

        ApplyOneActivity wealth = Robolectric.buildActivity(ApplyOneActivity.class,
                new Intent().putExtra("Products_BodyBean_ContentBean", product(3))).setup().get();
        wealth.findViewById(R.id.btn_apply).performClick();
        assertEquals("敬请期待！", ShadowToast.getTextOfLatestToast());
        assertTrue(!wealth.isFinishing());
    }
}
