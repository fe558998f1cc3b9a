/*
 * Reports which kind of network the device is on by asking the system ConnectivityManager for the
 * active network and mapping its type onto one of three codes. A missing or not-yet-connected
 * network counts as none.
 */
package com.zalmedex.lankao.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {
    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_MOBILE = 2;

    /**
     * @return 0 无网络，1 WiFi，2 移动网络（2G/3G/4G）
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_MOBILE;
        }
        // Any other connected type, such as Ethernet or Bluetooth, also falls through to
        // NETWORK_NONE, so 0 means "neither Wi-Fi nor mobile" rather than strictly offline.
        return NETWORK_NONE;
    }
}
