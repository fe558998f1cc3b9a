/*
 * Uses one shared timestamp for the whole app, so an accepted click on any button blocks clicks on
 * every other button for a second.
 */
package com.zalmedex.lankao.utils;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class ButtonClickUtils {
    // 两次点击之间的最短间隔
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starts one interval in the past, so the very first click passes even when elapsedRealtime is
     * still small right after boot.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * @return true：距上次点击已超过间隔，可以响应；false：点击过快
     */
    public static boolean isFastClick() {
        // elapsedRealtime keeps counting through sleep and is not affected by wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        boolean canClick = now - lastClickTime >= MIN_CLICK_DELAY_TIME;
        if (canClick) {
            // Only accepted clicks move the timestamp, so rapid tapping does not keep extending
            // the block.
            lastClickTime = now;
        }
        return canClick;
    }
}
