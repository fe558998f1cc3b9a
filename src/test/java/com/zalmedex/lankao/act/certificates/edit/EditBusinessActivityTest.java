/*
 * Submits a business licence (type 51). The photo's QR code carries the six fields OCR should
 * fill, four more are typed, and the detail the server lists is matched field by field.
 */
package com.zalmedex.lankao.act.certificates.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.custom.edit_info.EditLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EditBusinessActivityTest extends EditTestCase {

    /** Six fields read from the licence, four typed by hand; the licence is submitted and listed. */
    @Test
    public void submitsTheLicence() {
        JSONObject user = loggedIn();
        cert(user, "01", "1", ID_DETAIL, "");
        EditBusinessActivity form = Robolectric.buildActivity(EditBusinessActivity.class, apply("51",
                photo(file("business.png"), "社会信用代码", "91410225MA40ABCD1X", "单位名称", "兰考县东街农业合作社",
                        "地址", "兰考县城关镇东街村", "法人", "张三丰", "成立日期", "2015年06月10日", "有效期", "长期")))
                .setup().get();
        EditLayout owner = form.findViewById(R.id.el_owner);
        // The owner row is filled by OCR, so typing waits until the read has filled the form.
        until(() -> !owner.getRightText().isEmpty());
        type(form, R.id.el_license_type, "农民专业合作社");
        type(form, R.id.el_capital, "100万元");
        type(form, R.id.el_scope, "蔬菜种植、销售");
        type(form, R.id.el_organize, "兰考县市场监督管理局");
        submit(form, R.id.editLicense_submit);
        assertEquals("提交成功，请等待审核", toast());
        String detail = listed(user, "51").get(0);
        // Unlike the register form, dates are kept as read (2015年06月10日); the typed values sit in
        // the third, sixth, ninth and tenth places, and the photo ends the detail as an uploaded
        // picture name.
        assertTrue(detail, detail.matches("91410225MA40ABCD1X\\*兰考县东街农业合作社\\*农民专业合作社\\*兰考县城关镇东街村\\*张三丰"
                + "\\*100万元\\*2015年06月10日\\*长期\\*蔬菜种植、销售\\*兰考县市场监督管理局\\*\\*f\\d+_pic\\.jpg"));
    }
}
