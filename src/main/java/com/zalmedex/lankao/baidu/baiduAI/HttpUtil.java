/*
 * Sends form-encoded POST requests to Baidu AI endpoints on OkHttp's background threads and
 * delivers each outcome on the Android main thread. cyjPost adds the access token as a query
 * parameter and enqueues the call on one shared client. A successful body goes to
 * AICallback.onResponse. Network errors, non-2xx statuses and body-read errors go through
 * sendError to onError, and both paths post to the same main-looper Handler.
 */
package com.zalmedex.lankao.baidu.baiduAI;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 百度 AI 接口请求：POST 表单，access_token 放在地址参数里；结果在主线程回调
 */
public class HttpUtil {

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * One client serves every request, so its connection pool and dispatcher threads are shared
     * across calls.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper when the class loads, so every callback below runs on the UI thread
     * whichever thread finished the request.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface AICallback {
        void onResponse(String result);

        void onError(String error);
    }

    /**
     * @param params 已编码好的表单，如 templateSign=xx&image=xx
     */
    public static void cyjPost(Context context, String requestUrl, String accessToken, String params,
                               final AICallback callback) {
        // The token is appended without encoding: requestUrl "x" with token "abc" gives
        // "x?access_token=abc", so requestUrl must not already carry a query string.
        Request request = new Request.Builder()
                .url(requestUrl + "?access_token=" + accessToken)
                .post(RequestBody.create(FORM, params))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(callback, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status is reported as an error that carries the code, and the body
                    // is never read.
                    if (!response.isSuccessful()) {
                        sendError(callback, "response's code is : " + response.code());
                        return;
                    }
                    // string() blocks on this OkHttp thread and may throw IOException, which is
                    // caught below; result is final so the Runnable can capture it.
                    final String result = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (IOException e) {
                    sendError(callback, e.toString());
                } finally {
                    // Runs on every path, including the early return, so the connection is always
                    // released.
                    response.close();
                }
            }
        });
    }

    /**
     * Posting to the main thread gives onError the same threading as onResponse.
     */
    private static void sendError(final AICallback callback, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }
}
