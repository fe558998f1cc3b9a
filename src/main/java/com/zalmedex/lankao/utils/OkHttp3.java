/*
 * Sends GET, form POST, multipart upload and download requests through one shared okhttp3 client,
 * all funnelled into enqueue. On OkHttp's worker thread enqueue checks the status code and has the
 * zhy Callback parse the response. It then posts either onResponse or onError to the main thread
 * through one shared Handler. Both posted paths check the Call's cancel flag at delivery time, so
 * a cancelTag made after the answer arrived but before the main thread runs still suppresses the
 * callback. Only getAsync and postAsync attach a tag, so only those requests can be cancelled by
 * cancelTag.
 */
package com.zalmedex.lankao.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * okhttp3 请求封装。
 * 应答在 okhttp 的线程里由 callback.parseNetworkResponse 解析，结果（onResponse/onError）切回主线程回调；
 * 非 2xx 的应答按错误回调。带 Context 的请求以它为 tag，界面销毁时 cancelTag 取消，取消的请求不再回调。
 */
public class OkHttp3 {
    private static final String TAG = "OkHttp3";

    /**
     * One client for every request, so a single dispatcher holds all queued and running calls,
     * which lets cancelTag find them all; the test base also reads this field by name through
     * reflection.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper so every callback runs on the UI thread, whichever OkHttp thread
     * produced the result.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * GET
     */
    public static void getAsync(String url, Context tag, StringCallback callback) {
        // The Context becomes the request tag; cancelTag later matches it by identity, so it must
        // be the same instance that is passed to cancelTag.
        Request request = new Request.Builder().url(url).tag(tag).build();
        enqueue(request, callback);
    }

    /**
     * POST 表单
     */
    public static void postAsync(String url, Context tag, Map<String, String> params, StringCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // 表单里没有 null，值为 null 的字段不发送
            if (entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).tag(tag).post(form.build()).build();
        enqueue(request, callback);
    }

    /**
     * POST multipart：一个文件（表单字段 fileKey，文件名 fileName）和 params 中的字段
     */
    public static void postFile(String url, String fileKey, String fileName, File file,
                                StringCallback callback, Map<String, String> params) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        // Falls back to a generic binary type when the name has no known extension; for example
        // "photo.jpg" gives image/jpeg, while "data.xyz" gives application/octet-stream.
        MediaType mediaType = MediaType.parse(contentType == null ? "application/octet-stream" : contentType);
        multipart.addFormDataPart(fileKey, fileName, RequestBody.create(mediaType, file));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // No tag is set here, so cancelTag cannot reach an upload.
        Request request = new Request.Builder().url(url).post(multipart.build()).build();
        enqueue(request, callback);
    }

    /**
     * 下载文件，FileCallBack 负责写文件和报告进度
     */
    public static void download(String url, FileCallBack callback) {
        // Also untagged; the FileCallBack's parseNetworkResponse does the writing on the OkHttp
        // thread inside enqueue.
        Request request = new Request.Builder().url(url).build();
        enqueue(request, callback);
    }

    /**
     * 取消以 tag 发出的请求
     */
    public static void cancelTag(Context tag) {
        // A call sits either in the queue or among the running calls, so both lists are scanned;
        // cancel marks the Call, and the isCanceled checks in the posted runnables then drop its
        // callback.
        for (Call call : client.dispatcher().queuedCalls()) {
            // Reference comparison, not equals: only the exact Context instance given to getAsync
            // or postAsync matches.
            if (call.request().tag() == tag) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag() == tag) {
                call.cancel();
            }
        }
    }

    private static <T> void enqueue(Request request, final Callback<T> callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A non-2xx status is turned into an IOException carrying the code; the early
                    // return still passes through the finally block, so the response is closed.
                    if (!response.isSuccessful()) {
                        sendError(call, new IOException("request failed, response's code is : " + response.code()), callback);
                        return;
                    }
                    // Parsing runs here on OkHttp's thread, so the callback's parse work never
                    // blocks the UI; the 0 passed is the id argument the zhy Callback expects.
                    final T result = callback.parseNetworkResponse(response, 0);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!call.isCanceled()) {
                                callback.onResponse(result, 0);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Catches any exception, including runtime ones, so a failure inside the
                    // callback's parser is reported through onError instead of being lost on the
                    // worker thread.
                    sendError(call, e, callback);
                } finally {
                    // The result has already been fully produced by parseNetworkResponse, so
                    // closing here only releases the connection.
                    response.close();
                }
            }
        });
    }

    /**
     * Logs on the calling thread, then hands the error to the main thread; the cancel check inside
     * means a cancelled call is logged but never reported.
     */
    private static <T> void sendError(final Call call, final Exception e, final Callback<T> callback) {
        StringUtils.logE(TAG, call.request().url() + " : " + e);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    callback.onError(call, e, 0);
                }
            }
        });
    }
}
