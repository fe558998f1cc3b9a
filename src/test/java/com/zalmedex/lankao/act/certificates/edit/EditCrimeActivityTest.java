/*
 * Drives the no-crime certificate form (type "61") with Robolectric against CertTestCase's server.
 * open() builds a fresh form and submitted() presses its submit button. The first test walks the
 * form's checks in the order the form makes them, fixing one field each time until the application
 * is made. The second test shows the server's refusal when the stored ID card is not approved, and
 * checks that the form stays open.
 */
package com.zalmedex.lankao.act.certificates.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.lib.WheelView;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.certificates.CertTestCase;
import com.zalmedex.lankao.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class EditCrimeActivityTest extends CertTestCase {

    /**
     * Returns the form it clicked, so the first test can keep the instance it goes on filling.
     */
    static EditCrimeActivity submitted(EditCrimeActivity form) {
        form.findViewById(R.id.editOld_submit).performClick();
        return form;
    }

    /**
     * Each call builds a new, fully set-up activity, so values written to SPUtils before the call
     * are the ones a fresh form starts with.
     */
    static EditCrimeActivity open() {
        return Robolectric.buildActivity(EditCrimeActivity.class, new Intent().putExtra("id_type", "61")
                .putExtra("gd_id", gd("61"))).setup().get();
    }

    /** Each missing field is refused in order; then the application with the picked police station is made. */
    @Test
    public void appliesForANoCrimeCertificate() {
        JSONObject user = loggedIn();
        // State "1" is an approved ID card; the refusal test below passes "0" instead.
        cert(user, "01", "1", ID_DETAIL, "");
        submitted(open());
        assertEquals("请填写姓名", toast());
        SPUtils.putString("name", "张三丰"); // as the certificate page stores them from the approved ID card
        // A fresh form is needed here, because the earlier one was built before the name was
        // stored.
        submitted(open());
        assertEquals("请填写身份证号", toast());
        SPUtils.putString("id_num", ID);
        EditCrimeActivity form = submitted(open());
        assertEquals("请选择派出所", toast());
        // The police-station row opens a wheel picker in a popup; its content view is taken from
        // the application's latest popup window.
        form.findViewById(R.id.pl_nation).findViewById(R.id.ll_right).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView wheel = picker.findViewById(R.id.wv_option);
        // The station is selected by its displayed text rather than by index, so the list's order
        // does not matter; the server then records this station as pcsId "3".
        wheel.setCurrentItem(Arrays.asList(wheel.getDisplayedValues()).indexOf("兰考县公安局堌阳派出所"));
        picker.findViewById(R.id.sex_ok).performClick();
        submitted(form);
        assertEquals("请填写居住地", toast());
        type(form, R.id.el_address, "城关镇东街村1号");
        submitted(form);
        // The application is sent asynchronously, so the test waits for the form to close before
        // it reads the toast and the server's record.
        until(form::isFinishing);
        assertEquals("申请成功", toast());
        JSONObject application = server.find("noCriminal", "uid", user.getString("uid"));
        assertEquals("3", application.getString("pcsId"));
        assertEquals(ID, application.getString("sfzNo"));
        assertEquals("pcs_sh_status_0", application.getString("status"));
    }

    /** An application the server refuses (the ID card is not approved yet) says why and keeps the form. */
    @Test
    public void aRefusedApplicationSaysWhy() {
        JSONObject user = loggedIn();
        // State "0" means the ID card is not yet approved, and the server answers with the refusal
        // checked below.
        cert(user, "01", "0", ID_DETAIL, "");
        SPUtils.putString("name", "张三丰");
        SPUtils.putString("id_num", ID);
        EditCrimeActivity form = open();
        form.findViewById(R.id.pl_nation).findViewById(R.id.ll_right).performClick();
        // The wheel is confirmed without being moved, so whichever station it shows first is
        // taken.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.sex_ok).performClick();
        type(form, R.id.el_address, "城关镇东街村1号");
        // The toasts are cleared so that the wait below ends on the server's toast and not on one
        // left over from setup.
        ShadowToast.reset();
        submitted(form);
        until(() -> toast() != null);
        assertEquals("您的身份证尚未审核通过，请先提交您的身份证信息", toast());
        // The refused form stays open, so the user can correct it and send again.
        assertEquals(false, form.isFinishing());
    }
}
