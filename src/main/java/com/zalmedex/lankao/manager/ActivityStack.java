/*
 * Keeps a list of live activities in a lazily created singleton so they can all be finished at
 * once. Pushes and pops come from the activity lifecycle, and the list holds strong references
 * until a pop or a clear.
 */
package com.zalmedex.lankao.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈：BaseActivity 创建时入栈、销毁时出栈；退出登录、重置密码时用 clearAllActivity 关闭所有界面
 */
public class ActivityStack {

    private static ActivityStack instance;
    /**
     * The list itself is unsynchronized; only getScreenManager is synchronized.
     */
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getScreenManager() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 入栈
     */
    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 出栈（界面销毁时调用）
     */
    public void popActivity(Activity activity) {
        // Removes by equality; removing an activity that is not in the list does nothing.
        activities.remove(activity);
    }

    /**
     * 关闭栈中所有界面
     */
    public void clearAllActivity() {
        // finish() 之后的 onDestroy 会回调 popActivity，所以先拷贝一份再逐个关闭
        List<Activity> all = new ArrayList<>(activities);
        for (Activity activity : all) {
            // Skips activities that are already finishing, so finish is not called on them twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing drops every reference at once; later popActivity calls from onDestroy find
        // nothing and have no effect.
        activities.clear();
    }
}
