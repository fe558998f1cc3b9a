/*
 * Reads hardware and system identifiers and derives a stable registration ID from them.
 * getDeviceId delegates to getUUID, which joins the ANDROID_ID, build serial and Wi-Fi MAC and
 * hashes the result into a name-based UUID. Each reader turns null, or a SecurityException where
 * one is caught, into "", so the join never sees null. The IMEI reader stands apart and is not
 * part of the seed.
 */
package com.zalmedex.lankao.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备标识。系统不允许读取时（无权限、Android 10 起的 IMEI 等）返回空串
 */
public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    /**
     * 注册时上传的设备编号：由 ANDROID_ID、序列号、WiFi MAC 生成的 UUID，同一设备不变
     */
    public static String getDeviceId(Context context) {
        return getUUID(context);
    }

    public static String getUUID(Context context) {
        // The order of the three parts is fixed. If any one of them changes later, for example the
        // reported MAC, the resulting UUID changes too.
        String seed = androidID(context) + serialNum(context) + wifiMac(context);
        // nameUUIDFromBytes builds a version-3 (MD5-based) UUID, so the same seed always yields
        // the same 36-character string.
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static String androidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure may return null. Mapping it to "" keeps the literal text "null" out of
        // the seed.
        return id == null ? "" : id;
    }

    /**
     * IMEI
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String deviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            StringUtils.logE(TAG, "deviceId:" + e);
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String serialNum(Context context) {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    @SuppressLint("HardwareIds")
    public static String wifiMac(Context context) {
        try {
            // The Wi-Fi service is taken from the application context rather than the context
            // passed in.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            // Both the connection info and its MAC may be null, and either case yields "".
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (SecurityException e) {
            StringUtils.logE(TAG, "wifiMac:" + e);
            return "";
        }
    }
}
