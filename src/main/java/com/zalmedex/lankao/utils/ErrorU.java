/*
 * Maps a network exception to a user-facing message, logs it, then shows it as a short toast.
 */
package com.zalmedex.lankao.utils;

import android.content.Context;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 网络请求出错时的提示
 */
public class ErrorU {

    public static void toastError(Context context, Exception e) {
        String msg;
        // Timeouts are tested first, and host-lookup and connect failures share one message. Any
        // other exception shows its own message, which reads "null" if it has none.
        if (e instanceof SocketTimeoutException) {
            msg = "请求超时，请稍后重试";
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            msg = "网络连接失败，请检查网络";
        } else {
            msg = "请求失败：" + e.getMessage();
        }
        StringUtils.logE("ErrorU", msg);
        ToastUtil.showShort(context, msg);
    }
}
