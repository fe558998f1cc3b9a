/*
 * Small static helpers for random ints, chunked error logging, sign-and-digit checks and
 * truncating decimal strings.
 */
package com.zalmedex.lankao.utils;

import android.util.Log;

import java.util.regex.Pattern;

public class MathUtils {

	// 随机数生成（0~range）
	public static int random(int range) {
		// The cast truncates, so a range of 10 gives 0 through 9 and never 10.
		return (int) (Math.random() * range);
	}

	/**
	 * 将大于2001个字符的字符串循环打印
	 */
	public static void log(String TAG, String str) {
		// TAG "Net" gives 1998-char chunks; 5000 chars log as 1998, 1998, 1004.
		int max_str_length = 2001 - TAG.length();
		while (str.length() > max_str_length) {
			Log.e(TAG, str.substring(0, max_str_length));
			str = str.substring(max_str_length);
		}
		Log.e(TAG, str);
	}


	public static boolean isDigit(String str) {
		// Digits are optional, so an empty string or a lone sign also matches.
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
		return pattern.matcher(str).matches();
	}
	
	public static int strToint(String str) {
		int pointIndex = str.indexOf(".");
		// 没有小数点时整串解析
		String substring = pointIndex < 0 ? str : str.substring(0, pointIndex);
		return Integer.valueOf(substring);
	}
}
