package com.zalmedex.lankao.act.finance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.bean.finance.ApplyInfo;
import com.zalmedex.lankao.utils.ImageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

public class ApplyTwoActivityTest extends LoanTestCase {

    /** Takes the photo of the row, uploads it and waits for its wallet signature to be accepted. */
    private static void photoSigned(Activity activity, int row, String maName) throws Exception {
        GridView grid = activity.findViewById(R.id.gv_cailiao);
        grid.performItemClick(null, row, 0);
        takePhoto(activity, ImageUtils.getRootPath() + "crop_cailiao.jpg");
        until(() -> ("签名成功：" + maName).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J21 in two steps: the order is made with its materials; each photo is uploaded and signed; then submitted. */
    @Test
    public void uploadsSignsAndSubmitsTheMaterials() throws Exception {
        JSONObject user = loggedIn();
        idCard(user, "1");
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
        ApplyTwoActivity activity = Robolectric.buildActivity(ApplyTwoActivity.class,
                new Intent().putExtra("ApplyInfo", info).putExtra("pid", 2)).setup().get();
        until(() -> "2".equals(text(activity, R.id.tv_tobeupload)));
        JSONObject order = server.find("loanOrders", "uid", user.getString("uid"));
        assertEquals("兰考小吃店", order.getString("companyName"));
        activity.findViewById(R.id.btn_tijiao).performClick();
        assertEquals("请完善所有材料再提交", ShadowToast.getTextOfLatestToast());

        photoSigned(activity, 0, "身份证");
        until(() -> "1".equals(text(activity, R.id.tv_allready)));
        photoSigned(activity, 1, "营业执照");
        until(() -> "0".equals(text(activity, R.id.tv_tobeupload)));
        // the signed material holds the photo as it was taken
        assertArrayEquals(Files.readAllBytes(Paths.get(ImageUtils.getRootPath() + "crop_cailiao.jpg")),
                download(material(order, "营业执照").getString("maUrl")));
        activity.findViewById(R.id.btn_tijiao).performClick();
        until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("t_order_loan_state_1", order.getString("state"));
    }
}
