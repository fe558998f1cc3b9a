/*
 * Drives the detail screen of one certificate against the stub server. Each test seeds
 * certificates of a type, opens the screen with the extras its starters pass, and checks the
 * masked rows, the QR code, and the hint and re-apply button of each state. The text and shown
 * helpers are reused by the other applied-screen tests. A test that swaps a server route puts the
 * old one back in finally, so later tests get the usual answer.
 */
package com.zalmedex.lankao.act.certificates.applied;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.certificates.CertTestCase;
import com.zalmedex.lankao.act.certificates.edit.DocumentUp;
import com.zalmedex.lankao.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import server.StubServer;

public class CommonDocumentActivityTest extends CertTestCase {

    /**
     * Vehicle licence detail in the form's *-separated layout with eleven fields; the owner's name
     * (third field) and the model (sixth) fill the first two rows.
     */
    private static final String VEHICLE = "豫B12345*小型轿车*张三丰*兰考县城关镇*非营运*大众牌FV7146*LFV2A*EA211*2018-01-01*2018-01-02*f1";

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The screen as its starters open it: the type, the place in the user's certificates of it, its state. */
    static CommonDocumentActivity open(String typeid, int position, String status) {
        // position picks the certificate among the user's ones of that type in stored order;
        // status is the state string the list passes along.
        CommonDocumentActivity a = Robolectric.buildActivity(CommonDocumentActivity.class, new Intent()
                .putExtra("id_type", typeid).putExtra("gd_id", gd(typeid)).putExtra("position", position)
                .putExtra("status", status)).setup().get();
        // Waits for either the first row to fill or a toast, so the failure path also returns
        // instead of timing out.
        until(() -> !text(a, R.id.tv_common_value1).isEmpty() || toast() != null);
        return a;
    }

    /** An approved ID card shows its rows and a QR code that shows the certificate to whoever scans it. */
    @Test
    public void showsAnApprovedCertificateWithItsQrCode() throws Exception {
        JSONObject user = loggedIn();
        cert(user, "01", "1", ID_DETAIL, "");
        CommonDocumentActivity a = open("01", 0, "1");
        // The name is masked to its first and last characters and the number to its first and last
        // four, so the 18-character ID becomes 4102****1234.
        assertEquals("张*丰", text(a, R.id.tv_common_value1));
        assertEquals("男", text(a, R.id.tv_common_value2));
        assertEquals("4102****1234", text(a, R.id.tv_common_value5));
        // The QR panel appears only after the QR token request answers, hence the wait.
        until(() -> shown(a, R.id.rl_reapply_ewm));
        assertEquals("数字身份二维码", text(a, R.id.tv_qr_dialog));
        JSONObject scanned = scan(a.findViewById(R.id.iv_qr_dialog));
        assertEquals("0", scanned.getString("code"));
        // The scanned answer lists the certificate's fields; the second entry of the first row is
        // the ID number.
        assertEquals(ID, scanned.getJSONArray("jsonarray").getJSONArray(0).getString(1));
    }

    /** An approved one whose QR token is refused with an error code and no token: no QR code, the screen stays. */
    @Test
    public void anApprovedCertificateWithoutAToken() throws Exception {
        JSONObject user = loggedIn();
        cert(user, "01", "1", ID_DETAIL, "");
        Map<String, StubServer.Route> routes = routes();
        AtomicBoolean asked = new AtomicBoolean();
        // put returns the route it replaces, which is kept so it can be restored afterwards.
        StubServer.Route qrToken = routes.put("/digitalID/v3/qrToken", req -> {
            asked.set(true);
            return "{\"code\":\"1\",\"msg\":\"用户不存在\"}";
        });
        try {
            CommonDocumentActivity a = open("01", 0, "1");
            until(asked::get);
            // Lets the replaced request and its callback finish before the view is checked, so the
            // assertion cannot pass just by running too early.
            letRequestsFinish();
            shadowOf(Looper.getMainLooper()).idle();
            // Without a token the panel stays hidden and the screen is not closed.
            assertTrue(!shown(a, R.id.rl_reapply_ewm) && !a.isFinishing());
        } finally {
            routes.put("/digitalID/v3/qrToken", qrToken);
        }
    }

    /** Under review, rejected and void ones show their state and reason, no QR code; a re-application opens the form. */
    @Test
    public void showsEachOtherState() {
        JSONObject user = loggedIn();
        cert(user, "32", "0", VEHICLE, "");
        cert(user, "32", "2", VEHICLE, "照片不清晰");
        cert(user, "32", "3", VEHICLE, "车辆已注销");
        cert(user, "42", "0", "C12345678*李四*女*1990-01-01*2029-01-01", "");
        // Positions 0, 1 and 2 follow the order in which the three type-32 certificates were
        // stored.
        CommonDocumentActivity pending = open("32", 0, "0");
        assertEquals("张*丰", text(pending, R.id.tv_common_value1));
        assertEquals("大众牌FV7146", text(pending, R.id.tv_common_value2));
        // Under review: no reason line, no re-apply button and no QR panel.
        assertTrue(!shown(pending, R.id.tv_tishi) && !shown(pending, R.id.btn_reapply) && !shown(pending, R.id.rl_reapply_ewm));
        CommonDocumentActivity rejected = open("32", 1, "2");
        assertEquals("未通过原因:照片不清晰", text(rejected, R.id.tv_tishi));
        assertEquals("作废原因:车辆已注销", text(open("32", 2, "3"), R.id.tv_tishi));
        // Re-applying starts the upload form for the same type and closes the detail screen.
        rejected.findViewById(R.id.btn_reapply).performClick();
        Intent form = started(rejected);
        assertEquals(DocumentUp.class.getName(), form.getComponent().getClassName());
        assertEquals("32", form.getStringExtra("id_type"));
        assertTrue(rejected.isFinishing());
        CommonDocumentActivity pass = open("42", 0, "0"); // 往来港澳通行证: 性别 and 证号 are different fields
        assertEquals("女", text(pass, R.id.tv_common_value2));
        assertEquals("C123****5678", text(pass, R.id.tv_common_value5));
        // The screen fetches by the stored uid, so a uid with no server user makes the fetch fail
        // and a toast appear.
        SPUtils.putString("uid", "0"); // no such user
        open("01", 0, "1");
        assertEquals("获取数据失败", toast());
    }
}
