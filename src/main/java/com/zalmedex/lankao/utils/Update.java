/*
 * Reads the installed app's version code and version name from PackageManager, using the app's own
 * package name.
 */
package com.zalmedex.lankao.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前安装的版本
 */
public class Update {

    public static int getVersionCode(Context context) {
        try {
            // versionCode is the integer the manifest declares.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 查询的是自己的包名，不会找不到
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Same reasoning as in getVersionCode: the app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
