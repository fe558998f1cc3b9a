package com.zalmedex.lankao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 注册、找回密码、修改密码所依据的手机号和密码规则
 */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void mobileNumberIs11DigitsStartingWith13To19() {
        assertTrue(StringUtils.isMobileNum("13800138000"));
        assertTrue(StringUtils.isMobileNum("19912345678"));
        assertFalse(StringUtils.isMobileNum("12800138000"));
        assertFalse(StringUtils.isMobileNum("1380013800"));
        assertFalse(StringUtils.isMobileNum("138001380001"));
        assertFalse(StringUtils.isMobileNum("1380013800a"));
        assertFalse(StringUtils.isMobileNum(""));
        assertFalse(StringUtils.isMobileNum(null));
    }

    @Test
    public void passwordOf6To16LettersOrDigitsPassesWithoutToast() {
        assertTrue(StringUtils.isPwd("abc123"));
        assertTrue(StringUtils.isPwd("Abcdef1234567890"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badPasswordShowsItsReason() {
        assertFalse(StringUtils.isPwd(""));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        assertFalse(StringUtils.isPwd("abc12"));
        assertEquals("密码为6-16位字母或数字", ShadowToast.getTextOfLatestToast());

        assertFalse(StringUtils.isPwd("Abcdef12345678901"));
        assertFalse(StringUtils.isPwd("abc 123"));
        assertFalse(StringUtils.isPwd("密码123456"));
        assertEquals("密码为6-16位字母或数字", ShadowToast.getTextOfLatestToast());
    }
}
