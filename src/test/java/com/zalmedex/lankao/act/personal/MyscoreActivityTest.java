/*
 * Drives the points screen through Robolectric against the stub server that AppTestCase provides.
 * The first test reaches it the way a user would, from the personal screen's click. The second
 * starts it with no extras, so it has to request the points itself. Both tests rely on loggedIn()
 * seeding a user who is shown 100 points, and both read labels through PersonalActivityTest.text.
 */
package com.zalmedex.lankao.act.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.custom.QRDialog;
import com.zalmedex.lankao.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyscoreActivityTest extends AppTestCase {

    /** My points, handed on by the personal centre; my wallet address opens as a QR code. */
    @Test
    public void showsMyPointsAndMyWalletAddressAsQrCode() throws Exception {
        JSONObject user = loggedIn();
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // Click only after the personal screen shows 100, so the intent the click fires is built
        // from loaded points and not from the label's earlier value.
        until(() -> "100".equals(PersonalActivityTest.text(personal, R.id.tv_score)));
        personal.findViewById(R.id.rl_myScore).performClick();
        Intent intent = shadowOf(personal).getNextStartedActivity();
        // The score screen is built from the exact intent the click started, so its total is
        // asserted at once without polling.
        MyscoreActivity score = Robolectric.buildActivity(MyscoreActivity.class, intent).setup().get();
        assertEquals("100", PersonalActivityTest.text(score, R.id.tv_totalScore));
        assertEquals(user.getString("walletAddress"), PersonalActivityTest.text(score, R.id.tv_sc));
        score.findViewById(R.id.tv_sc).performClick();
        QRDialog dialog = (QRDialog) ShadowDialog.getLatestDialog();
        assertEquals("钱包地址", ((TextView) dialog.findViewById(R.id.tv_qr_dialog)).getText().toString());
        // The image in the dialog is decoded back to text and must equal the stored wallet
        // address, so the QR code carries the address itself.
        assertEquals(user.getString("walletAddress"), decode((ImageView) dialog.findViewById(R.id.iv_qr_dialog)));
    }

    /** Opened without the points, it asks the server itself; an address the server does not know fails. */
    @Test
    public void asksForThePointsItselfAndSaysWhenItFails() {
        loggedIn();
        MyscoreActivity score = Robolectric.buildActivity(MyscoreActivity.class).setup().get();
        until(() -> "100".equals(PersonalActivityTest.text(score, R.id.tv_totalScore)));
        // The stored address is replaced only after the first screen has finished loading, so only
        // the second screen, built next, sends it to the server.
        SPUtils.putString("walletAddress", "0x0000000000000000000000000000000000000000");
        // No intent is given, so this instance must fetch the points itself; the server refuses
        // that address and the screen's failure toast is awaited below.
        Robolectric.buildActivity(MyscoreActivity.class).setup();
        until(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
