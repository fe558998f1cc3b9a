/*
 * Older request helper built on okhttp 2.x. It offers a GET and multipart POSTs, and delivers the
 * body as a String to a ResultCallback on the main thread. deliver reads the body on OkHttp's
 * thread and posts onResponse. A network failure, a non-2xx status or a read error goes through
 * sendError, which logs and posts onError. There is no tagging or cancelling, and every answer is
 * delivered once the request completes.
 */
package com.zalmedex.lankao.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

/**
 * okhttp 2.x 请求封装（旧接口）：结果在主线程回调 ResultCallback；非 2xx 的应答按错误回调
 */
public class OkHttpUtils {
    private static final String TAG = "OkHttpUtils";

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * GET
     */
    public static void getAsyn(String url, ResultCallback<String> callback) {
        // Untagged and uncancellable; the callback always runs when the request finishes.
        Request request = new Request.Builder().url(url).build();
        deliver(request, callback);
    }

    /**
     * POST multipart：多个文件（files[i] 的表单字段为 fileKeys[i]）和 params 中的字段
     */
    public static void postAsyn(String url, ResultCallback<String> callback, File[] files, String[] fileKeys,
                                Param... params) throws IOException {
        // files and fileKeys are parallel arrays, so fileKeys needs at least files.length entries
        // or the loop throws ArrayIndexOutOfBoundsException.
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Param param : params) {
            // 表单里没有 null，值为 null 的字段不发送
            if (param.value != null) {
                builder.addFormDataPart(param.key, param.value);
            }
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // Checked before anything is sent: a missing file throws to the caller synchronously,
            // no request is made and the callback is never called.
            if (!file.isFile()) {
                throw new IOException("file not found: " + file.getAbsolutePath());
            }
            String contentType = URLConnection.guessContentTypeFromName(file.getName());
            // The MIME type is guessed from the file's own name, with application/octet-stream
            // when the extension is unknown.
            MediaType mediaType = MediaType.parse(contentType == null ? "application/octet-stream" : contentType);
            builder.addFormDataPart(fileKeys[i], file.getName(), RequestBody.create(mediaType, file));
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        deliver(request, callback);
    }

    /**
     * POST multipart：一个文件
     */
    public static void postAsyn(String url, ResultCallback<String> callback, File file, String fileKey,
                                Param... params) throws IOException {
        // Wraps the single file and key in one-element arrays, so it follows the same rules as the
        // multi-file form.
        postAsyn(url, callback, new File[]{file}, new String[]{fileKey}, params);
    }

    private static void deliver(final Request request, final ResultCallback<String> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                sendError(failed, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // This path has no finally block, so the body is closed by hand before
                        // reporting the status as an error.
                        response.body().close();
                        sendError(response.request(), new IOException("request failed, response's code is : " + response.code()), callback);
                        return;
                    }
                    // string() reads the whole body into memory on OkHttp's thread, so onResponse
                    // gets a finished String and does no I/O on the UI thread.
                    final String body = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike OkHttp3 there is no cancel check; the callback always fires.
                            callback.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    // Only IOException is caught; a runtime exception thrown while reading is not
                    // turned into onError.
                    sendError(response.request(), e, callback);
                }
            }
        });
    }

    /**
     * Logs the URL with the exception, then posts onError to the main thread.
     */
    private static void sendError(final Request request, final Exception e, final ResultCallback<String> callback) {
        StringUtils.logE(TAG, request.urlString() + " : " + e);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    /**
     * 请求结果回调，在主线程调用
     */
    public static abstract class ResultCallback<T> {
        /**
         * Called on the main thread for a network failure, a non-2xx status or a body read error.
         */
        public abstract void onError(Request request, Exception e);

        /**
         * Called on the main thread with the full response body.
         */
        public abstract void onResponse(T response);
    }

    /**
     * 表单字段
     */
    public static class Param {
        /**
         * key and value are package-private and read directly by postAsyn; a null value leaves the
         * field out of the form.
         */
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
