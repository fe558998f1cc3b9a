/*
 * Checks the merchant application form. Clicking the label twice toggles its verification text.
 * Submitting shows a review dialog that Back doesn't close and whose positive button finishes the
 * form.
 */
package com.zalmedex.lankao.act.application.agriculture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ApplyMerchantActivityTest extends AppTestCase {

    /** The verified label toggles; submitting shows the review notice, whose only button goes back to the mall. */
    @Test
    public void submitShowsTheReviewNotice() {
        ApplyMerchantActivity apply = Robolectric.buildActivity(ApplyMerchantActivity.class).setup().get();
        // The decor view is the root that the shared text helper of ArgoMallActivityTest searches.
        View root = apply.getWindow().getDecorView();
        apply.findViewById(R.id.textView).performClick();
        assertEquals("已认证", ArgoMallActivityTest.text(root, R.id.tv_isRenzheng));
        apply.findViewById(R.id.textView).performClick();
        assertEquals("去认证", ArgoMallActivityTest.text(root, R.id.tv_isRenzheng));

        apply.findViewById(R.id.btn_merchant).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("请等待平台工作人员进行审核", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        // Back must leave the review dialog showing and the form open; only the positive button
        // goes on.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(apply.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing may happen after the click returns, so the test waits for it.
        until(apply::isFinishing);
    }
}
