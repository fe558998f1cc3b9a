/*
 * Small string helpers used across the app: blank checks, phone and password validation, masking
 * of names and ID numbers, whitespace stripping, reading text assets and error logging. isPwd is
 * the one helper with a UI side effect: it shows a toast through the application Context when it
 * returns false. The other helpers are pure, and every other utility in the package logs through
 * logE.
 */
package com.zalmedex.lankao.utils;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalmedex.lankao.LKApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * 字符串相关工具：判空、手机号/密码校验、证件信息脱敏、日志
 */
public class StringUtils {

    // 11位手机号，第二位 3-9
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    // 6-16位字母或数字
    private static final Pattern PWD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    /**
     * null、空串或只有空白都算空
     */
    public static boolean isEmptyString(String str) {
        // trim drops leading and trailing whitespace, so "   " counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 是否为手机号
     */
    public static boolean isMobileNum(String phone) {
        // Null is rejected before matching; the anchored pattern means "13800001111 " with a
        // trailing space fails.
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * 密码是否合规（6-16位字母或数字），不合规时提示原因
     */
    public static boolean isPwd(String pwd) {
        // The blank check comes first, so an empty field shows the "enter a password" prompt
        // rather than the format message.
        if (isEmptyString(pwd)) {
            ToastUtil.showShort(LKApp.getAppContext(), "请输入密码");
            return false;
        }
        // For example "abc12" (5 characters) or "abc_123" (underscore) fails here.
        if (!PWD.matcher(pwd).matches()) {
            ToastUtil.showShort(LKApp.getAppContext(), "密码为6-16位字母或数字");
            return false;
        }
        return true;
    }

    /**
     * Every helper in the package reports errors through this single Log.e call.
     */
    public static void logE(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * 切换密码明文/密文显示
     *
     * @param visible 当前是否为明文：true 则改为密文，false 则改为明文
     */
    public static void setEtVisible(boolean visible, EditText editText, ImageView eye) {
        // The flag is the current state, so true switches to hidden and dims the eye icon to half
        // opacity.
        if (visible) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eye.setAlpha(0.5f);
        } else {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eye.setAlpha(1.0f);
        }
        // 切换后光标放到末尾
        editText.setSelection(editText.getText().length());
    }

    /**
     * 姓名脱敏：两个字的保留姓，三个字及以上保留首尾，例如 张三 → 张*，欧阳小明 → 欧**明
     */
    public static String formatName(String name) {
        // Null throws NullPointerException; an empty or single-character name is returned
        // unchanged.
        if (name.length() <= 1) {
            return name;
        }
        if (name.length() == 2) {
            return name.charAt(0) + "*";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(name.charAt(0));
        // Appends one star per middle character: a five-character name gives first character,
        // three stars, last character.
        for (int i = 1; i < name.length() - 1; i++) {
            sb.append('*');
        }
        sb.append(name.charAt(name.length() - 1));
        return sb.toString();
    }

    /**
     * 去掉字符串中的所有空白
     */
    public static String formatString(String str) {
        // \s also matches tabs and line breaks, so "138 0000\n1111" becomes "13800001111".
        return str.replaceAll("\\s", "");
    }

    /**
     * 证件号、地址脱敏：保留前4位和后4位，中间用 **** 代替；不超过8位的原样返回
     */
    public static String hideIDCardMiddle(String str) {
        // The mask is always four stars whatever the length: "123456789" gives "1234****6789",
        // hiding just one character.
        if (str.length() <= 8) {
            return str;
        }
        return str.substring(0, 4) + "****" + str.substring(str.length() - 4);
    }

    /**
     * 读取 assets 下的文本文件（UTF-8），读取失败返回空串
     */
    public static String getStrFromAssets(Context context, String fileName) {
        // try-with-resources closes the asset stream whether reading succeeds or fails.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // The bytes are decoded only once they have all been read, so a multi-byte UTF-8
            // character split across two 4096-byte reads is still decoded correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            logE("StringUtils", "getStrFromAssets " + fileName + ":" + e);
            // An empty string is also what an empty file gives, so callers cannot tell a missing
            // asset from an empty one.
            return "";
        }
    }
}
