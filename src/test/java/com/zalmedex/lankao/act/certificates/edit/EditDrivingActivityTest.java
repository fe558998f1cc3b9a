/*
 * Checks that the vehicle licence form (type "32"), filled by recognising a photo through
 * DocumentUp, submits every recognised field. It then checks that the server's list holds those
 * fields joined by '*'.
 */
package com.zalmedex.lankao.act.certificates.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.custom.edit_info.PickerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EditDrivingActivityTest extends EditTestCase {

    /** The vehicle licence read from its photo is submitted and listed. */
    @Test
    public void submitsTheLicenceAsRead() {
        JSONObject user = loggedIn();
        cert(user, "01", "1", ID_DETAIL, "");
        EditDrivingActivity form = Robolectric.buildActivity(EditDrivingActivity.class, apply("32",
                photo(file("vehicle.png"), "号牌号码", "豫B5K712", "车辆类型", "小型轿车", "所有人", "张三丰", "住址", "兰考县城关镇",
                        "使用性质", "非营运", "品牌型号", "大众牌FV7152", "车辆识别代号", "LFV2A21K0A3012345",
                        "发动机号码", "CFB123456", "注册日期", "20150610", "发证日期", "20150612")))
                .setup().get();
        PickerLayout given = form.findViewById(R.id.pl_give_date);
        // The issue date is taken as the sign that recognition has filled the form.
        until(() -> !given.getRightText().isEmpty());
        submit(form, R.id.editID_submit);
        assertEquals("提交成功，请等待审核", toast());
        String detail = listed(user, "32").get(0);
        // Both dates are changed from the form 20150610 to 2015-06-10, and the detail ends with
        // the uploaded picture's name.
        assertTrue(detail, detail.matches("豫B5K712\\*小型轿车\\*张三丰\\*兰考县城关镇\\*非营运\\*大众牌FV7152\\*LFV2A21K0A3012345"
                + "\\*CFB123456\\*2015-06-10\\*2015-06-12\\*f\\d+_pic\\.jpg"));
    }
}
