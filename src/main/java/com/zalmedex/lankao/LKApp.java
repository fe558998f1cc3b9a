/*
 * Keeps the application Context in a static field set during onCreate, so helpers without their
 * own Context can reach it through getAppContext.
 */
package com.zalmedex.lankao;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口：保存全局的 ApplicationContext，供 SPUtils、ToastUtil 等没有 Context 的工具类使用
 */
public class LKApp extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
