// Stands in for com.zhy:okhttputils' Callback (not served by any registry): the callback that the app's
// HTTP wrapper utils.OkHttp3 drives. parseNetworkResponse runs on okhttp's thread, the wrapper posts
// onResponse/onError to the main looper.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Unlike okhttputils' Callback, this one has no onBefore or onAfter hooks around the request.
 */
public abstract class Callback<T> {

    /** Turns the answer into T; runs on okhttp's thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Download progress (fraction 0..1 of total bytes), on the main looper. */
    public void inProgress(float progress, long total, int id) {
    }
}
