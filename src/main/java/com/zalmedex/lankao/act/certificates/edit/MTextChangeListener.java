/*
 * Watches an ID-number field and, once the text is a well-formed 18-character number, fills in the
 * birth date and, if sexPL is given, the sex.
 */
package com.zalmedex.lankao.act.certificates.edit;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalmedex.lankao.custom.edit_info.PickerLayout;
import com.zalmedex.lankao.utils.DateUtils;

/**
 * 身份证号输入框的监听：输入满 18 位身份证号后，按号码填出生日期和性别。
 * 第 7 到 14 位是出生日期（yyyyMMdd，填成 yyyy-MM-dd），第 17 位奇数为男、偶数为女。
 */
public class MTextChangeListener implements TextWatcher {

    private PickerLayout birthPL;
    private PickerLayout sexPL;

    public MTextChangeListener(PickerLayout birthPL, PickerLayout sexPL) {
        this.birthPL = birthPL;
        this.sexPL = sexPL;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String idNum = s.toString().trim();
        // 前 17 位是数字，最后一位是校验位（数字或 X）
        if (!idNum.matches("\\d{17}[\\dXx]")) {
            return;
        }
        // For example, with "123456" + "19900101" + "123" + "X", substring(6, 14) gives
        // "19900101", which is shown with dashes as 1990-01-01. charAt(16) is '3', which is odd,
        // so the sex is 男.
        birthPL.setRightText(DateUtils.addBar(idNum.substring(6, 14)));
        int sexDigit = idNum.charAt(16) - '0';
        // 结婚证的身份证号只填出生日期（sexPL 为 null）
        if (sexPL != null) {
            sexPL.setRightText(sexDigit % 2 == 1 ? "男" : "女");
        }
    }
}
