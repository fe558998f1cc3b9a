package com.zalmedex.lankao.act.certificates.edit;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.pre.ConfirmInfoActivity;
import com.zalmedex.lankao.custom.edit_info.EditLayout;
import com.zalmedex.lankao.custom.edit_info.PickerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * 确认信息页的证件号码输入：满 18 位身份证号时填出生日期和性别。
 */
@RunWith(RobolectricTestRunner.class)
public class MTextChangeListenerTest {

    private EditLayout el_lecenseId;
    private PickerLayout pl_birth;
    private PickerLayout pl_sex;

    @Before
    public void setUp() {
        ConfirmInfoActivity activity = Robolectric.buildActivity(ConfirmInfoActivity.class).setup().get();
        el_lecenseId = activity.findViewById(R.id.el_lecenseId);
        pl_birth = activity.findViewById(R.id.pl_birth);
        pl_sex = activity.findViewById(R.id.pl_sex);
    }

    @Test
    public void fullIdNumberFillsBirthDateAndSex() {
        // 第 17 位 3 为奇数：男
        el_lecenseId.setRightText("410225199003071239");
        assertEquals("1990-03-07", pl_birth.getRightText());
        assertEquals("男", pl_sex.getRightText());

        // 第 17 位 2 为偶数：女；末位校验码可以是 X
        el_lecenseId.setRightText("11010519491231002X");
        assertEquals("1949-12-31", pl_birth.getRightText());
        assertEquals("女", pl_sex.getRightText());
    }

    @Test
    public void incompleteIdNumberLeavesPickersAlone() {
        el_lecenseId.setRightText("41022519900307123");
        assertEquals("", pl_birth.getRightText());
        assertEquals("", pl_sex.getRightText());
    }
}
