/*
 * Validates an 18-character PRC resident ID in four stages, each of which can reject. First comes
 * the overall shape, then the province prefix, then a strict, real and not-future birth date.
 * Last, the check character recomputed from the first 17 digits must match. It is a lazily created
 * singleton with no mutable state, so one instance serves every caller.
 */
package com.zalmedex.lankao.utils.id;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 18位公民身份号码校验（GB 11643-1999）：
 * 17位数字本体码 + 1位校验码（数字或 X）；前两位为省级行政区划代码；
 * 第7-14位为出生日期，须是真实日期且不晚于今天；校验码按 ISO 7064 MOD 11-2 计算
 */
public class IDCardValidator {

    // 省级行政区划代码（91 为国外）
    private static final Set<String> PROVINCE_CODES = new HashSet<>(Arrays.asList(
            "11", "12", "13", "14", "15",
            "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46",
            "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65",
            "71", "81", "82", "91"));

    // 前17位的加权因子
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    // 加权和 mod 11 对应的校验码
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Created on first use; getInstance is synchronized, so concurrent first calls still share one
     * instance.
     */
    private static IDCardValidator instance;

    private IDCardValidator() {
    }

    public static synchronized IDCardValidator getInstance() {
        if (instance == null) {
            instance = new IDCardValidator();
        }
        return instance;
    }

    /**
     * 是否为合法的18位身份证号（末位 x 按 X 处理）
     */
    public boolean isValidate18IdCard(String idCard) {
        // The shape check also ensures the first 17 characters are digits, which checkCode relies
        // on when it subtracts '0'.
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        if (!PROVINCE_CODES.contains(idCard.substring(0, 2))) {
            return false;
        }
        // Characters 7 to 14 are the birth date, hence indexes 6 to 14 (end exclusive).
        if (!isValidBirthday(idCard.substring(6, 14))) {
            return false;
        }
        // A lowercase x is upper-cased here, so "x" and "X" are treated alike.
        return Character.toUpperCase(idCard.charAt(17)) == checkCode(idCard.substring(0, 17));
    }

    private boolean isValidBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates such as 20230230 instead of rolling them over
        // into March.
        format.setLenient(false);
        try {
            Date birthday = format.parse(yyyyMMdd);
            // Years before 1900 and dates after the current moment are both rejected, even when
            // they parse.
            return Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900 && !birthday.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    private char checkCode(String body17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Weighted sum of the digits: the body "10000000000000000" gives 1*7 = 7, and
            // CHECK_CODES[7] is '5'.
            sum += (body17.charAt(i) - '0') * WEIGHTS[i];
        }
        // sum % 11 is always 0 to 10, so the index stays inside the 11-entry table.
        return CHECK_CODES[sum % 11];
    }
}
