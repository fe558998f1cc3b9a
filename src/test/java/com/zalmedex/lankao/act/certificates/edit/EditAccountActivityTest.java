/*
 * Submits a household register (type 07) through its form and checks the detail the server lists.
 * The form gets two photos whose QR codes carry the fields that custom-template OCR should read.
 */
package com.zalmedex.lankao.act.certificates.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.custom.edit_info.PickerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EditAccountActivityTest extends EditTestCase {

    /** Custom-template OCR reads the household head's page and the member's page; the register is listed. */
    @Test
    public void submitsTheRegisterAsRead() {
        JSONObject user = loggedIn();
        cert(user, "01", "1", ID_DETAIL, "");
        // The SDK must hold a token before the form reads the photos.
        ocrToken();
        String id = idNumber("19850312");
        EditAccountActivity form = Robolectric.buildActivity(EditAccountActivity.class, apply("07",
                photo(file("head.png"), "户别", "家庭户", "户主姓名", "李四", "户号", "3101001", "住址", "兰考县城关镇东街村2号",
                        "签发时间", "2016年3月1日"),
                photo(file("member.png"), "姓名", "李四", "户主或与户主关系", "户主", "性别", "男", "出生地", "河南省兰考县",
                        "民族", "汉", "籍贯", "河南兰考", "出生日期", "1985年3月12日", "公民身份证号", id, "登记日期", "2016年3月1日")))
                .setup().get();
        PickerLayout time = form.findViewById(R.id.pl_time);
        // Each poll lets 1.1 s pass so delayed steps run, and polling stops once the issue-date
        // row has been filled from the head's page.
        until(() -> {
            later();
            return !time.getRightText().isEmpty();
        });
        submit(form, R.id.editID_submit);
        assertEquals("提交成功，请等待审核", toast());
        assertTrue(form.isFinishing());
        String detail = listed(user, "07").get(0);
        // Dates are normalised from 2016年3月1日 to 2016-03-01, unread fields stay empty between the
        // * separators, and the two pages end the detail as uploaded picture names; the detail
        // itself is the failure message.
        assertTrue(detail, detail.matches("家庭户\\*李四\\*3101001\\*兰考县城关镇东街村2号\\*2016-03-01\\*李四\\*户主\\*\\*男"
                + "\\*河南省兰考县\\*汉\\*河南兰考\\*1985-03-12\\*\\*\\*" + id + "(\\*){10}2016-03-01\\*f\\d+_pic\\.jpg\\*f\\d+_pic\\.jpg"));
    }
}
