/*
 * Builds and shows platform AlertDialogs. One is a confirm/cancel prompt that forwards the pressed
 * button to a DialogButtonListener. The other embeds a WebView that loads MIO.LICENSE_URL. Each
 * dialog is created and shown in a single chain, so the caller needs the main thread and a live
 * activity or context. show is an instance method and showSeriviceDialog is static.
 */
package com.zalmedex.lankao.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

/**
 * 通用对话框
 */
public class DialogUtil {

    /**
     * 提示对话框：确定 / 取消
     */
    public void show(FragmentActivity activity, String msg, final DialogButtonListener listener) {
        // No cancel listener is set. Back or a tap outside closes the prompt without calling
        // either listener method.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the callback runs, so a listener that
                        // opens another dialog does not leave this one on screen.
                        dialog.dismiss();
                        // listener is only dereferenced here, when a button is pressed. It must be
                        // non-null by the time a button is clicked.
                        listener.sure();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.cancel();
                    }
                })
                .create()
                .show();
    }

    /**
     * 服务协议对话框：网页显示服务器上的服务协议
     */
    public static void showSeriviceDialog(Context context) {
        WebView webView = new WebView(context);
        // Loading starts before the dialog is shown, so the page can still be blank when it first
        // appears.
        webView.loadUrl(MIO.LICENSE_URL);
        new AlertDialog.Builder(context)
                .setTitle("服务协议")
                .setView(webView)
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
