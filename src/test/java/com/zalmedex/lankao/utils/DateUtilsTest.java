package com.zalmedex.lankao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 请求里用到的时间：签名/登录时间、征信请求的有效期、识别出的日期
 */
public class DateUtilsTest {

    private static Date at(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTime();
    }

    @Test
    public void signTimeIsYyyyMMddHHmmssFromDateOrServerMillis() {
        Date date = at(2018, 3, 4, 5, 6, 7);
        assertEquals("20180304050607", DateUtils.yyyyMMddHHmmss(date));
        assertEquals("20180304050607", DateUtils.yyyyMMddHHmmss(date.getTime()));
        assertEquals("20181231235959", DateUtils.yyyyMMddHHmmss(at(2018, 12, 31, 23, 59, 59).getTime()));
    }

    @Test
    public void timeDelay1HourIsOneHourAhead() throws ParseException {
        long before = System.currentTimeMillis();
        String delayed = DateUtils.timeDelay1Hour();
        long after = System.currentTimeMillis();
        long parsed = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(delayed).getTime();
        // 格式只到秒，去掉毫秒后比较
        assertTrue(parsed >= (before + 3600_000L) / 1000 * 1000);
        assertTrue(parsed <= after + 3600_000L);
    }

    @Test
    public void recognisedDatesBecomeDashed() {
        assertEquals("1990-01-02", DateUtils.addBar("19900102"));
        assertEquals("长期", DateUtils.addBar("长期"));
        assertEquals("", DateUtils.addBar(""));
        assertEquals("1990-01-02", DateUtils.replaceCN("1990年1月2日"));
        assertEquals("2016-12-25", DateUtils.replaceCN("2016年12月25日"));
        assertEquals("无", DateUtils.replaceCN("无"));
    }

    @Test
    public void pickedDatesSentInFormsAreDashed() {
        Date date = at(2018, 3, 4, 5, 6, 7);
        // 会议时间（pickTime）和证件里的日期（pickDate）
        assertEquals("2018-03-04 05:06:07", DateUtils.yyyy_MM_dd_HH_mm_ss(date));
        assertEquals("2018-03-04", DateUtils.yyyy_MM_dd(date));
    }
}
