/*
 * Formats Date values or millisecond timestamps into fixed patterns, and normalises eight-digit
 * and Chinese year-month-day strings into yyyy-MM-dd. All formatting goes through one private
 * helper that builds a new SimpleDateFormat in Locale.CHINA on every call, so no formatter
 * instance is shared between calls. No time zone is set, so output follows the device's default
 * zone.
 */
package com.zalmedex.lankao.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期工具：方法名即格式，下划线表示分隔符（日期用 -，时间用 :）；stamp 开头的方法参数为毫秒时间戳
 */
public class DateUtils {

    /**
     * 60 * 60 gives 3600 as an int, and multiplying by 1000L makes the product the long 3,600,000
     * ms.
     */
    private static final long ONE_HOUR = 60 * 60 * 1000L;

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 20180101120000，用作签名和请求的时间
     */
    public static String yyyyMMddHHmmss(Date date) {
        return format("yyyyMMddHHmmss", date);
    }

    public static String yyyyMMddHHmmss(long timeStamp) {
        return yyyyMMddHHmmss(new Date(timeStamp));
    }

    /**
     * 一小时后的时间（yyyyMMddHHmmss），作为请求的有效期
     */
    public static String timeDelay1Hour() {
        // Adds 3,600,000 ms before formatting, so a call at 12:00:00 gives the digits for
        // 13:00:00; after 23:00 the result rolls over into the next day.
        return yyyyMMddHHmmss(System.currentTimeMillis() + ONE_HOUR);
    }

    /**
     * 2018-01-01 12:00:00
     */
    public static String yyyy_MM_dd_HH_mm_ss(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date);
    }

    /**
     * 2018-01-01 12:00
     */
    public static String yyyy_MM_dd_HH_mm(long timeStamp) {
        return format("yyyy-MM-dd HH:mm", new Date(timeStamp));
    }

    /**
     * 2018-01-01
     */
    public static String yyyy_MM_dd(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /**
     * 2018-01
     */
    public static String yyyy_MM(Date date) {
        return format("yyyy-MM", date);
    }

    /**
     * 01-01 12:00
     */
    public static String MM_dd_HH_mm(Date date) {
        return format("MM-dd HH:mm", date);
    }

    /**
     * 12:00
     */
    public static String HH_mm(Date date) {
        return format("HH:mm", date);
    }

    /**
     * 时间戳 → 2018-01-01
     */
    public static String stampToDate(long timeStamp) {
        return format("yyyy-MM-dd", new Date(timeStamp));
    }

    /**
     * 时间戳 → 2018-01-01 12:00:00（年月日时分秒）
     */
    public static String stampToSFM(long timeStamp) {
        return format("yyyy-MM-dd HH:mm:ss", new Date(timeStamp));
    }

    /**
     * 识别出的 8 位日期加横线：19900101 → 1990-01-01；不是 8 位数字的原样返回
     */
    public static String addBar(String date) {
        // Needs exactly eight ASCII digits. Null input, "1990-01-01" or a seven-digit value falls
        // through unchanged.
        if (date != null && date.matches("\\d{8}")) {
            // Slices at 0-4, 4-6 and 6-8 with no range check on month or day, so 19901345 becomes
            // "1990-13-45".
            return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
        }
        return date;
    }

    /**
     * Groups 1 to 3 hold the year, month and day. Whitespace is allowed around each character and
     * the final 日 is optional, so "1990 年 1 月 2" also matches.
     */
    private static final Pattern CN_DATE = Pattern.compile("(\\d{4})\\s*年\\s*(\\d{1,2})\\s*月\\s*(\\d{1,2})\\s*日?");

    /**
     * 中文日期转横线格式：1990年1月2日 → 1990-01-02；不是这种格式的原样返回
     */
    public static String replaceCN(String date) {
        if (date == null) {
            return null;
        }
        // The match runs on the trimmed text, but a non-matching input is returned with its
        // original spacing.
        Matcher m = CN_DATE.matcher(date.trim());
        // matches() needs the whole trimmed string to fit, so any trailing text after the day,
        // such as a time, returns the input unchanged.
        if (m.matches()) {
            return m.group(1) + "-" + pad2(m.group(2)) + "-" + pad2(m.group(3));
        }
        return date;
    }

    private static String pad2(String s) {
        // Left-pads a one-digit group: "1" becomes "01" and "12" stays. The regex caps groups at
        // two digits, so no longer value reaches this method.
        return s.length() == 1 ? "0" + s : s;
    }
}
