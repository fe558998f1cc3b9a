package com.zalmedex.lankao.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * 登录、注册、重置密码发送的密码 MD5
 */
public class MD5UtilsTest {

    @Test
    public void md5StringIsLowercaseHexOfUtf8Bytes() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Utils.md5String(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.md5String("abc"));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Utils.md5String("123456"));
        // 中文按 UTF-8 编码
        assertEquals("7eca689f0d3389d9dea66ae112e5cfd7", MD5Utils.md5String("你好"));
    }

    @Test
    public void md5ToByteIsTheRawDigest() {
        byte[] expected = {(byte) 0x90, 0x01, 0x50, (byte) 0x98, 0x3c, (byte) 0xd2, 0x4f, (byte) 0xb0,
                (byte) 0xd6, (byte) 0x96, 0x3f, 0x7d, 0x28, (byte) 0xe1, 0x7f, 0x72};
        assertArrayEquals(expected, MD5Utils.md5ToByte("abc"));
    }
}
