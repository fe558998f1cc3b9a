/*
 * Tests the ID card form (type "01"), which is reached through DocumentUp and TakePhotoActivity
 * with a front and a back photo. read() builds a form from recognised photos and waits until the
 * back side's issuing office is filled. The tests then submit the card and compare the server's
 * list, refuse a number whose check character is wrong, and recover when the back photo has
 * disappeared before the submit.
 */
package com.zalmedex.lankao.act.certificates.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.custom.edit_info.EditLayout;
import com.zalmedex.lankao.custom.edit_info.VldLayout;
import com.zalmedex.lankao.utils.ButtonClickUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

public class EditIdentityActivityTest extends EditTestCase {

    /** The form once both sides of the card are read. */
    private static EditIdentityActivity read(String id) {
        // The token is set up before the form starts recognising.
        ocrToken();
        Intent intent = identityForm(photo(file("front.png"), "姓名", "李四", "性别", "男", "民族", "汉", "出生", "19850312",
                "住址", "河南省开封市兰考县城关镇东街村2号", "公民身份号码", id),
                photo(file("back.png"), "签发日期", "20160301", "签发机关", "兰考县公安局", "失效日期", "20360301"));
        EditIdentityActivity form = Robolectric.buildActivity(EditIdentityActivity.class, intent).setup().get();
        EditLayout organize = form.findViewById(R.id.el_organize);
        // later() runs inside the condition so that queued work can proceed between checks of the
        // issuing office, which comes from the back photo.
        until(() -> {
            later();
            return !organize.getRightText().isEmpty();
        });
        return form;
    }

    /**
     * The card's front and back fill the form, and the submitted ID card is what the server lists; the
     * validity's end date is set to 长期 on its two-choice sheet.
     */
    @Test
    public void submitsTheCardAsRead() {
        JSONObject user = loggedIn();
        String id = idNumber("19850312");
        EditIdentityActivity form = read(id);
        // This is the reference of the holder's photo that TakePhotoActivity uploaded; the listed
        // detail has to end with it.
        String photo = form.getIntent().getStringExtra("upload_identity_picture");
        VldLayout validity = form.findViewById(R.id.vld_date);
        // The recognised 20360301 is shown as 2036-03-01 before the sheet replaces it.
        assertEquals("2036-03-01", validity.getOverDate());
        // the end date's two-choice sheet: 长期 in place of a date
        validity.findViewById(R.id.over_date).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_one).performClick();
        submit(form, R.id.editID_submit);
        assertTrue(form.isFinishing());
        assertEquals("提交成功，请等待审核", toast());
        String detail = listed(user, "01").get(0);
        // The recognised address is split in two after 兰考县, and the validity becomes 2016-03-01
        // followed by 长期. startsWith is used because the detail carries more fields before the
        // photo reference.
        assertTrue(detail, detail.startsWith("李四*" + id + "*男*汉*1985-03-12*河南省开封市兰考县*城关镇东街村2号"
                + "*兰考县公安局*2016-03-01*长期*"));
        assertTrue(detail.endsWith("*" + photo));
    }

    /** A back photo that is gone by the time of the submit: the front is uploaded, then the form is usable again. */
    @Test
    public void aMissingBackPhotoLeavesTheFormUsable() {
        loggedIn();
        File gone = file("gone.png");
        // The file is deleted so that the path handed to the form points to nothing.
        gone.delete();
        Intent intent = new Intent().putExtra("id_type", "01").putExtra("gd_id", gd("01"))
                .putExtra("filePathFirst", photo(file("front.png")).getPath()).putExtra("filePathPathSecond", gone.getPath());
        EditIdentityActivity form = Robolectric.buildActivity(EditIdentityActivity.class, intent).setup().get();
        // As in submit(), the fast-click clock is reset and moved on, so the click below is not
        // taken for a quick repeat.
        ButtonClickUtils.isFastClick();
        later();
        form.findViewById(R.id.editID_submit).performClick();
        // front_url is read by reflection; the wait ends once it no longer holds "05", and the
        // loading view is checked after that.
        until(() -> !"05".equals(ReflectionHelpers.getField(form, "front_url")));
        assertEquals(View.GONE, form.findViewById(R.id.view_loading_layout).getVisibility());
    }

    /** An ID number whose check digit is wrong is refused before anything is sent. */
    @Test
    public void refusesAnInvalidIdNumber() {
        JSONObject user = loggedIn();
        String id = idNumber("19850312");
        // The check character is flipped so it always differs from the valid one: '1' becomes '2'
        // and anything else becomes '1'. For example, a valid 'X' turns into '1'.
        EditIdentityActivity form = read(id.substring(0, 17) + (id.charAt(17) == '1' ? "2" : "1"));
        submit(form, R.id.editID_submit);
        assertEquals("非法身份证号", toast());
        // The number was refused before anything was sent, so the server's list is empty.
        assertEquals(Collections.emptyList(), listed(user, "01"));
    }
}
