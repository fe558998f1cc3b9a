/*
 * Tests the second step of a loan application. The order is made from the first step's ApplyInfo,
 * and each required material has to be photographed, uploaded and signed before the order can be
 * submitted. applying() builds the intent, and photoSigned() runs one material through the camera
 * and waits for its signature toast. Two tests hold back a server route with a CountDownLatch to
 * reach moments that would otherwise be too short to hit. These are submitting before the
 * materials arrive or while they reload, and an upload that answers after the screen is destroyed.
 */
package com.zalmedex.lankao.act.finance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.personal.loan.PreviewActivity;
import com.zalmedex.lankao.bean.finance.ApplyInfo;
import com.zalmedex.lankao.utils.ImageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import server.StubServer;

public class ApplyTwoActivityTest extends LoanTestCase {

    /** Takes the photo of the row, uploads it and waits for its wallet signature to be accepted. */
    private static void photoSigned(Activity activity, int row, String maName) throws Exception {
        GridView grid = activity.findViewById(R.id.gv_cailiao);
        // A null view is enough, as long as the grid's listener goes by position.
        grid.performItemClick(null, row, 0);
        // The photo is expected at this crop path, and a test later compares the uploaded bytes
        // with this file.
        takePhoto(activity, ImageUtils.getRootPath() + "crop_cailiao.jpg");
        // Signing follows the upload, so the wait ends only on the signature toast that names the
        // material.
        until(() -> ("签名成功：" + maName).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The second step of the application for the product, with the first step's answers. */
    private static Intent applying(JSONObject user, int pid) {
        ApplyInfo info = new ApplyInfo();
        info.setName(NAME);
        info.setIdNum(ID_NUMBER);
        info.setPhone(user.getString("phone"));
        info.setUseFor("开店");
        info.setPrice(50000);
        info.setLoanLife(12);
        info.setIncome("90000");
        info.setUserOcc("user_occ_3");
        info.setCompany("兰考小吃店");
        info.setMarryState("marry_state_2");
        // The product id travels separately from ApplyInfo; the tests use 2, which asks for two
        // materials, and 6, which asks for three.
        return new Intent().putExtra("ApplyInfo", info).putExtra("pid", pid);
    }

    /** In two steps: the order is made with its materials; each photo is uploaded and signed; then submitted. */
    @Test
    public void uploadsSignsAndSubmitsTheMaterials() throws Exception {
        JSONObject user = loggedIn();
        idCard(user, "1");
        ApplyTwoActivity activity = Robolectric.buildActivity(ApplyTwoActivity.class, applying(user, 2)).setup().get();
        // tv_tobeupload counts the materials still to be uploaded; a value of 2 shows that the
        // order and its materials have arrived.
        until(() -> "2".equals(text(activity, R.id.tv_tobeupload)));
        JSONObject order = server.find("loanOrders", "uid", user.getString("uid"));
        assertEquals("兰考小吃店", order.getString("companyName"));
        activity.findViewById(R.id.btn_tijiao).performClick();
        // No material is uploaded yet, so the submit is refused.
        assertEquals("请完善所有材料再提交", ShadowToast.getTextOfLatestToast());

        photoSigned(activity, 0, "身份证");
        // tv_allready counts the finished materials; waiting on it lets the first photo's count
        // settle before the second photo is taken.
        until(() -> "1".equals(text(activity, R.id.tv_allready)));
        photoSigned(activity, 1, "营业执照");
        until(() -> "0".equals(text(activity, R.id.tv_tobeupload)));
        // the signed material holds the photo as it was taken
        assertArrayEquals(Files.readAllBytes(Paths.get(ImageUtils.getRootPath() + "crop_cailiao.jpg")),
                download(material(order, "营业执照").getString("maUrl")));
        activity.findViewById(R.id.btn_tijiao).performClick();
        until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // order is the server's own record, so it reflects the state the submit set.
        assertEquals("t_order_loan_state_1", order.getString("state"));
    }

    /** Submit waits for the order's materials and for their reload; a row tapped after a reload is the row shown. */
    @Test
    public void submitWaitsForTheMaterialsShown() {
        JSONObject user = loggedIn();
        idCard(user, "1");
        CountDownLatch answer = new CountDownLatch(1);
        // holdBack returns the route it replaced, and the apply request gets no answer until the
        // latch opens.
        StubServer.Route apply = holdBack("/digitalID/v3/apply", answer);
        ActivityController<ApplyTwoActivity> controller;
        try {
            controller = Robolectric.buildActivity(ApplyTwoActivity.class, applying(user, 6)).setup();
            // While the apply request is held there are no materials yet, and the submit has to
            // refuse rather than pass an empty list.
            controller.get().findViewById(R.id.btn_tijiao).performClick();
            assertEquals("请完善所有材料再提交", ShadowToast.getTextOfLatestToast());
        } finally {
            // Opening the latch and restoring the route in finally means a failed assertion cannot
            // leave the request blocked or the route changed for later tests.
            answer.countDown();
            routes().put("/digitalID/v3/apply", apply);
        }
        ApplyTwoActivity activity = controller.get();
        until(() -> "3".equals(text(activity, R.id.tv_tobeupload)));
        // the bank asks for one more material, seen when the screen comes back from the contract's preview
        JSONObject order = server.find("loanOrders", "uid", user.getString("uid"));
        // Passing true makes fastjson keep the keys in insertion order.
        JSONObject more = new JSONObject(true);
        // The new row takes the next free id and maNo 4, after the three materials the order
        // already has.
        more.put("id", server.nextId("loanMaterials", "id"));
        more.put("orderid", order.getIntValue("orderid"));
        more.put("maNo", 4);
        more.put("maName", "结婚证");
        more.put("maType", "define_5");
        more.put("maUrl", "");
        more.put("state", "torder_loan_ma_0");
        server.table("loanMaterials").add(more);
        GridView grid = activity.findViewById(R.id.gv_cailiao);
        // Row 2 opens PreviewActivity rather than the camera.
        grid.performItemClick(null, 2, 0);
        assertEquals(PreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CountDownLatch reload = new CountDownLatch(1);
        StubServer.Route myMa = holdBack("/digitalID/v3/myMa", reload);
        try {
            // Pausing and resuming the activity starts the reload, which is now held at myMa.
            controller.pause().resume();
            ShadowToast.reset();
            activity.findViewById(R.id.btn_tijiao).performClick();
            // While the reload is pending, the submit is refused even though the earlier list was
            // complete.
            assertEquals("请完善所有材料再提交", ShadowToast.getTextOfLatestToast());
        } finally {
            reload.countDown();
            routes().put("/digitalID/v3/myMa", myMa);
        }
        // A tv_total of 4 shows that the reload has brought in the new material.
        until(() -> "4".equals(text(activity, R.id.tv_total)));
        // Row 3 is the new material, and tapping it opens the photo popup, so the row tapped
        // matches the list now shown.
        grid.performItemClick(null, 3, 0);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** A photo whose upload answers after the screen was left: the answer is taken without the screen. */
    @Test
    public void anUploadAnsweredAfterLeaving() throws Exception {
        JSONObject user = loggedIn();
        idCard(user, "1");
        ActivityController<ApplyTwoActivity> controller = Robolectric.buildActivity(ApplyTwoActivity.class, applying(user, 2)).setup();
        ApplyTwoActivity activity = controller.get();
        until(() -> "2".equals(text(activity, R.id.tv_tobeupload)));
        CountDownLatch answer = new CountDownLatch(1);
        // The upload is held back so that its answer arrives after the screen is gone.
        StubServer.Route upload = holdBack("/digitalID/v3/upload", answer);
        try {
            ((GridView) activity.findViewById(R.id.gv_cailiao)).performItemClick(null, 0, 0);
            takePhoto(activity, ImageUtils.getRootPath() + "crop_cailiao.jpg");
            // The activity goes through pause, stop and destroy while the upload is still waiting.
            controller.pause().stop().destroy();
        } finally {
            answer.countDown();
            routes().put("/digitalID/v3/upload", upload);
        }
        // The success toast still appears, so the answer is handled even with no screen left.
        until(() -> "上传身份证成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
