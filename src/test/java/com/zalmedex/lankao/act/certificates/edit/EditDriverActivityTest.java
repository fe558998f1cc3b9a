/*
 * Checks the driver's licence form (type "31"), which is filled by recognising a photo. A licence
 * that is read is submitted and then appears in the server's list. An unreadable photo shows the
 * recogniser's error text, and a field holding the '*' separator stops the submit. Every form is
 * reached through apply(), which runs DocumentUp's gallery flow.
 */
package com.zalmedex.lankao.act.certificates.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.custom.edit_info.EditLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class EditDriverActivityTest extends EditTestCase {

    /** The driver's licence read from its photo is submitted and listed. */
    @Test
    public void submitsTheLicenceAsRead() {
        JSONObject user = loggedIn();
        cert(user, "01", "1", ID_DETAIL, "");
        // photo() gives the picture its recognised fields as key/value pairs; recognition runs
        // after setup, which is why the test waits below.
        EditDriverActivity form = Robolectric.buildActivity(EditDriverActivity.class, apply("31",
                photo(file("driver.png"), "证号", ID, "姓名", "张三丰", "性别", "男", "国籍", "中国", "住址", "兰考县城关镇",
                        "出生日期", "19900101", "初次领证日期", "20100501", "准驾车型", "C1", "有效期限", "20160501", "至", "20260501")))
                .setup().get();
        EditLayout type = form.findViewById(R.id.el_drive_type);
        // The drive type is filled once recognition has answered, so a non-empty value marks the
        // form as ready.
        until(() -> !type.getRightText().isEmpty());
        submit(form, R.id.editID_submit);
        assertEquals("提交成功，请等待审核", toast());
        String detail = listed(user, "31").get(0);
        // The detail joins the fields with '*' and reformats the dates, so 19900101 becomes
        // 1990-01-01. It joins the validity as start 至 end and ends with the uploaded picture's
        // name, matched loosely as f<digits>_pic.jpg.
        assertTrue(detail, detail.matches(ID + "\\*张三丰\\*男\\*中国\\*兰考县城关镇\\*1990-01-01\\*2010-05-01\\*C1"
                + "\\*20160501至20260501\\*f\\d+_pic\\.jpg"));
    }

    /**
     * A photo without a card in it gets the recogniser's error: the licence's and the custom template's; the token
     * outlives the first form.
     */
    @Test
    public void unreadablePhotoGetsTheRecognisersError() {
        cert(loggedIn(), "01", "1", ID_DETAIL, "");
        // One token is set up here and serves both forms below.
        ocrToken();
        ActivityController<EditDriverActivity> driver = Robolectric.buildActivity(EditDriverActivity.class,
                apply("31", photo(file("blank.png")))).setup();
        until(() -> "target recognize error".equals(toast()));
        // The first form is destroyed before the second opens, so the same token has to serve the
        // account form (type "07").
        driver.destroy();
        Robolectric.buildActivity(EditAccountActivity.class, apply("07", photo(file("blank.png")), photo(file("blank.png"))))
                .setup();
        // The account form's custom-template recognition reports a different error text from the
        // licence's.
        until(() -> "识别失败：structure failed".equals(toast()));
    }

    /** A field containing the separator '*' is refused as EditLayout says, and nothing is sent. */
    @Test
    public void refusesAStarInAField() {
        JSONObject user = loggedIn();
        cert(user, "01", "1", ID_DETAIL, "");
        EditDriverActivity form = Robolectric.buildActivity(EditDriverActivity.class, apply("31",
                photo(file("driver.png"), "证号", ID, "姓名", "张三丰", "性别", "男", "国籍", "中国", "准驾车型", "C1")))
                .setup().get();
        EditLayout type = form.findViewById(R.id.el_drive_type);
        until(() -> !type.getRightText().isEmpty());
        // The recognised type is replaced only after recognition is done, so the '*' is the only
        // thing wrong with the form.
        type(form, R.id.el_drive_type, "C1*B2");
        submit(form, R.id.editID_submit);
        assertEquals("填写的项目不能包含*", toast());
        // Pending work runs first, so the empty list below cannot be a request that is still on
        // its way.
        later();
        assertEquals(0, listed(user, "31").size());
    }
}
