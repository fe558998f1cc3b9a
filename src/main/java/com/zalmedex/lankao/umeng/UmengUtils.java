/*
 * Static pass-throughs to MobclickAgent; each onResume call is meant to be paired with onPause in
 * the same activity so that time spent there is counted.
 */
package com.zalmedex.lankao.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计：界面的 onResume/onPause 统计时长
 */
public class UmengUtils {

    public static void onResumeToActivity(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPauseToActivity(Context context) {
        MobclickAgent.onPause(context);
    }
}
