/*
 * Tests the marriage (type "02") and divorce (type "13") certificate forms. The marriage form is
 * filled by template recognition of a photo in which person 1 is the woman. The divorce form is
 * typed by hand after the day's recognition quota has been used up with aiUses rows. Both forms
 * are submitted, and their '*'-joined detail is read back from the server's list.
 */
package com.zalmedex.lankao.act.certificates.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.custom.edit_info.EditLayout;
import com.zalmedex.lankao.custom.edit_info.PickerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

public class EditMarryActivityTest extends EditTestCase {

    /** The marriage certificate read by its template (person 1 a woman) is submitted and listed. */
    @Test
    public void submitsTheMarriageCertificateAsRead() {
        JSONObject user = loggedIn();
        cert(user, "01", "1", ID_DETAIL, "");
        // The token is set up before the form starts recognising.
        ocrToken();
        String wife = "410225199203150021";
        EditMarryActivity form = Robolectric.buildActivity(EditMarryActivity.class, apply("02",
                photo(file("marry.png"), "结婚证字号", "J410225-2015-000123", "登记日期", "2015年5月20日", "持证人", "张三丰",
                        "姓名1", "李秀英", "性别1", "女", "国籍1", "中国", "出生日期1", "1992年3月15日", "身份证件号1", wife,
                        "姓名2", "张三丰", "性别2", "男", "国籍2", "中国", "出生日期2", "1990年1月1日", "身份证件号2", ID)))
                .setup().get();
        EditLayout holder = form.findViewById(R.id.el_holder);
        // A filled holder field marks that recognition has answered.
        until(() -> !holder.getRightText().isEmpty());
        submit(form, R.id.editMarry_submit);
        assertEquals("提交成功，请等待审核", toast());
        String detail = listed(user, "02").get(0);
        // The detail lists the man before the woman even though the template has her as person 1.
        // The order is number, date, holder, then name, ID, country and birth date for each
        // person, and 2015年5月20日 becomes 2015-05-20.
        assertTrue(detail, detail.matches("J410225-2015-000123\\*2015-05-20\\*张三丰\\*张三丰\\*" + ID + "\\*中国\\*1990-01-01"
                + "\\*李秀英\\*" + wife + "\\*中国\\*1992-03-15\\*f\\d+_pic\\.jpg"));
    }

    /** For a divorce once today's recognitions are used up: typed by hand, it still uploads its photo. */
    @Test
    public void submitsADivorceCertificateTypedByHand() {
        JSONObject user = loggedIn();
        cert(user, "01", "1", ID_DETAIL, "");
        // One row is added for each allowed recognition, all dated today, so the count reaches
        // baiduAiPerDay and the form gets no recognition.
        for (int i = server.db.getIntValue("baiduAiPerDay"); i > 0; i--) {
            server.table("aiUses").add(new JSONObject().fluentPut("uid", user.getString("uid"))
                    .fluentPut("day", LocalDate.now().toString()));
        }
        EditMarryActivity form = Robolectric.buildActivity(EditMarryActivity.class, apply("13", photo(file("divorce.png"))))
                .setup().get();
        type(form, R.id.el_marryID, "L410225-2020-000045");
        ((PickerLayout) form.findViewById(R.id.pl_regist_date)).setRightText("2020-06-01");
        type(form, R.id.el_holder, "张三丰");
        type(form, R.id.el_manName, "张三丰");
        type(form, R.id.el_manID, ID);
        ((PickerLayout) form.findViewById(R.id.pl_countryMan)).setRightText("中国");
        type(form, R.id.el_womanName, "李秀英");
        type(form, R.id.el_womanID, "410225199203150021");
        ((PickerLayout) form.findViewById(R.id.pl_countryWoman)).setRightText("中国");
        submit(form, R.id.editMarry_submit);
        assertEquals("提交成功，请等待审核", toast());
        // The birth dates are never typed; they are taken from the ID numbers. For example,
        // 410225199203150021 holds 19920315, which is listed as 1992-03-15.
        assertTrue(listed(user, "13").get(0).matches("L410225-2020-000045\\*2020-06-01\\*张三丰\\*张三丰\\*" + ID
                + "\\*中国\\*1990-01-01\\*李秀英\\*410225199203150021\\*中国\\*1992-03-15\\*f\\d+_pic\\.jpg"));
    }
}
