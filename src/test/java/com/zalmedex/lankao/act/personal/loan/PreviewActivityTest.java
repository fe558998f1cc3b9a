/*
 * Robolectric test that takes a logged-in user with an ID card through a loan application, opens
 * the resulting contract material in PreviewActivity, and checks the HTML it renders and then the
 * signing step. After signing, the test reads the same contract JSONObject again without a new
 * lookup, so that object must be the stub server's live record.
 */
package com.zalmedex.lankao.act.personal.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.finance.LoanTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PreviewActivityTest extends LoanTestCase {

    /** The contract template is downloaded and shown as HTML, then signed with the wallet. */
    @Test
    public void previewsAndSignsTheContract() throws Exception {
        JSONObject user = loggedIn();
        idCard(user, "1");
        JSONObject order = apply(user, 6, 30000, 12);
        JSONObject contract = material(order, "借款合同");
        // Both extras come straight from the contract record, so the screen downloads exactly the
        // file the server listed for this order.
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, new Intent()
                .putExtra("ma_url", contract.getString("maUrl")).putExtra("ma_list_id", contract.getIntValue("id")))
                .setup().get();
        until(() -> activity.findViewById(R.id.btn_sign).getVisibility() == View.VISIBLE);
        String page = shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
        String html = new String(Files.readAllBytes(Paths.get(page.substring("file:///".length()))), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("个人借款合同") && html.contains("第四条 本合同经甲方以数字钱包签名后生效。"));

        activity.findViewById(R.id.btn_sign).performClick();
        until(() -> "签名成功：借款合同".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("torder_loan_ma_1", contract.getString("state"));
        assertEquals(user.getString("walletAddress"), contract.getString("signAddress"));
    }
}
