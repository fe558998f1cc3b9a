/*
 * Drives the loan materials grid for a stored order, where the stub server's myMa route supplies
 * the materials. Tapping the due diligence item signs it with the stored wallet password, and
 * tapping the contract opens its preview. Submit is refused while any material is missing or the
 * list is still loading. holdBack from LoanTestCase makes a route wait on a latch. Each test
 * releases the latch and puts the original route back in finally, so later requests are answered
 * normally.
 */
package com.zalmedex.lankao.act.personal.loan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.finance.LoanTestCase;
import com.zalmedex.lankao.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import server.StubServer;

public class MaterialActivityTest extends LoanTestCase {

    /** For a stored loan: the due diligence is signed with the wallet, the contract opens its preview. */
    @Test
    public void signsTheDueDiligenceAndOpensTheContract() {
        JSONObject user = loggedIn();
        idCard(user, "1");
        JSONObject order = apply(user, 1, 50000, 12);
        MaterialActivity activity = Robolectric.buildActivity(MaterialActivity.class,
                new Intent().putExtra("MyLoan_BodyBean", myLoan(user, order.getIntValue("orderid")))).setup().get();
        // Wait until all four items are counted as still to upload before touching the grid,
        // because the items arrive with the response.
        until(() -> "4".equals(text(activity, R.id.tv_tobeupload)));
        GridView grid = activity.findViewById(R.id.gv_cailiao);
        // Position 3 is the due diligence item; getView with a null convertView builds a fresh row
        // to read.
        assertEquals("数字化尽调", text(grid.getAdapter().getView(3, null, grid), R.id.tv_cailiao));

        grid.performItemClick(null, 3, 0);
        // The success toast comes first, then the counters update: one ready and three still to
        // upload.
        until(() -> "签名成功：数字化尽调".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> "1".equals(text(activity, R.id.tv_allready)));
        assertEquals("3", text(activity, R.id.tv_tobeupload));
        assertEquals("已提交", text(grid.getAdapter().getView(3, null, grid), R.id.tv_state));
        // The server's material row records the user's wallet address as signAddress.
        assertEquals(user.getString("walletAddress"), material(order, "数字化尽调").getString("signAddress"));

        // three materials are still missing: nothing is submitted
        activity.findViewById(R.id.btn_tijiao).performClick();
        assertEquals("请完善所有材料再提交", ShadowToast.getTextOfLatestToast());
        // The order is still in state_0, so the refused submit changed nothing on the server.
        assertEquals("t_order_loan_state_0", order.getString("state"));

        // Position 2 is the contract. Tapping it starts PreviewActivity instead of signing,
        // passing that material's maUrl and id.
        grid.performItemClick(null, 2, 0);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        JSONObject contract = material(order, "借款合同");
        assertEquals(contract.getString("maUrl"), preview.getStringExtra("ma_url"));
        // The default of -1 makes a missing id extra fail the comparison.
        assertEquals(contract.getIntValue("id"), preview.getIntExtra("ma_list_id", -1));
    }

    /** Submit waits for the materials to load, and again for the reload when the screen comes back. */
    @Test
    public void submitWaitsForTheMaterials() {
        JSONObject user = loggedIn();
        idCard(user, "1");
        JSONObject order = apply(user, 6, 30000, 24);
        Intent intent = new Intent().putExtra("MyLoan_BodyBean", myLoan(user, order.getIntValue("orderid")));
        // A latch of one keeps the myMa route from answering until countDown.
        CountDownLatch load = new CountDownLatch(1);
        StubServer.Route myMa = holdBack("/digitalID/v3/myMa", load);
        ActivityController<MaterialActivity> controller;
        try {
            controller = Robolectric.buildActivity(MaterialActivity.class, intent).setup();
            // Submit is pressed while the list request is held, so the screen has no materials yet
            // and must refuse.
            controller.get().findViewById(R.id.btn_tijiao).performClick();
            assertEquals("请完善所有材料再提交", ShadowToast.getTextOfLatestToast());
        } finally {
            // The latch is released and the original route put back in finally, so a failed
            // assertion never leaves myMa blocked for other tests.
            load.countDown();
            routes().put("/digitalID/v3/myMa", myMa);
        }
        MaterialActivity activity = controller.get();
        // Once released, this order's list shows three materials still to upload.
        until(() -> "3".equals(text(activity, R.id.tv_tobeupload)));
        CountDownLatch reload = new CountDownLatch(1);
        myMa = holdBack("/digitalID/v3/myMa", reload);
        try {
            // Pausing and resuming brings the screen back and starts a reload, which the new latch
            // holds. Submit in that window must refuse again instead of trusting the list it
            // already had.
            controller.pause().resume();
            ShadowToast.reset();
            activity.findViewById(R.id.btn_tijiao).performClick();
            assertEquals("请完善所有材料再提交", ShadowToast.getTextOfLatestToast());
        } finally {
            reload.countDown();
            routes().put("/digitalID/v3/myMa", myMa);
        }
    }
    /** A wallet that can't be opened ends the signing: the overlay goes and the back key closes the screen again. */
    @Test
    public void aWalletThatCannotBeOpenedEndsTheSigning() {
        JSONObject user = loggedIn();
        idCard(user, "1");
        JSONObject order = apply(user, 1, 50000, 12);
        // A wrong password stored under WALLET_PWD plus the phone makes opening the wallet fail
        // when the screen tries to sign.
        SPUtils.putString(SPUtils.WALLET_PWD + user.getString("phone"), "wrong");
        MaterialActivity activity = Robolectric.buildActivity(MaterialActivity.class,
                new Intent().putExtra("MyLoan_BodyBean", myLoan(user, order.getIntValue("orderid")))).setup().get();
        until(() -> "4".equals(text(activity, R.id.tv_tobeupload)));
        ((GridView) activity.findViewById(R.id.gv_cailiao)).performItemClick(null, 3, 0);
        // Idling runs the click's posted work so the loading overlay is showing before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
        // Back is pressed repeatedly until the screen finishes. The loop ends once the failed
        // signing has ended, and with it the overlay.
        until(() -> {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return activity.isFinishing();
        });
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        // Nothing was signed, so all four materials remain to upload.
        assertEquals("4", text(activity, R.id.tv_tobeupload));
    }
}
