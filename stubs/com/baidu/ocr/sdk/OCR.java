// Stands in for the Baidu OCR Android SDK's OCR entry point (the SDK is not served by any registry). It calls
// the Baidu REST API itself with okhttp3, on the base System.getProperty("lankao.baidu",
// "https://aip.baidubce.com"): the token from GET /oauth/2.0/token (grant_type=client_credentials, client_id,
// client_secret), the recognisers by POST <path>?access_token=<token> with the photo as the base64 form field
// "image" plus the request's other fields. Answers with "error_code"/"error_msg" (or a token answer without
// "access_token") become an OCRError. Listeners are called on the main looper.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OCR {

    private static OCR instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String accessToken;

    public static synchronized OCR getInstance() {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /**
     * The SDK's licence-file way: the file binds the app to its Baidu account and cannot be had here, so this
     * always answers with an error (the callers then use AK/SK).
     */
    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new OCRError("license file aip.license not found"));
            }
        });
    }

    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context,
                                        final String ak, final String sk) {
        run(listener, new Work<AccessToken>() {
            @Override
            public AccessToken call() throws Exception {
                HttpUrl url = HttpUrl.get(base() + "/oauth/2.0/token").newBuilder()
                        .addQueryParameter("grant_type", "client_credentials")
                        .addQueryParameter("client_id", ak)
                        .addQueryParameter("client_secret", sk)
                        .build();
                JSONObject json = new JSONObject(execute(new Request.Builder().url(url).build()));
                String token = json.optString("access_token", null);
                if (token == null) {
                    throw new OCRError(json.optString("error_description", json.toString()));
                }
                accessToken = token;
                return new AccessToken(token);
            }
        });
    }

    public void recognizeIDCard(final IDCardParams params, OnResultListener<IDCardResult> listener) {
        run(listener, new Work<IDCardResult>() {
            @Override
            public IDCardResult call() throws Exception {
                Map<String, String> fields = new LinkedHashMap<>();
                fields.put("id_card_side", params.getIdCardSide());
                fields.put("detect_direction", String.valueOf(params.isDetectDirection()));
                String json = recognize("/rest/2.0/ocr/v1/idcard", params.getImageFile(), fields);
                return new IDCardResult(new JSONObject(json).getJSONObject("words_result"));
            }
        });
    }

    public void recognizeDrivingLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognizeGeneric("/rest/2.0/ocr/v1/driving_license", params, listener);
    }

    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognizeGeneric("/rest/2.0/ocr/v1/vehicle_license", params, listener);
    }

    public void recognizeBusinessLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognizeGeneric("/rest/2.0/ocr/v1/business_license", params, listener);
    }

    /** The token this instance holds, or null before initialisation. */
    public AccessToken getAccessToken() {
        String token = accessToken;
        return token == null ? null : new AccessToken(token);
    }

    /** The SDK frees its native parts here; this stand-in has none, and the token outlives it. */
    public void release() {
    }

    private void recognizeGeneric(final String path, final OcrRequestParams params,
                                  OnResultListener<OcrResponseResult> listener) {
        run(listener, new Work<OcrResponseResult>() {
            @Override
            public OcrResponseResult call() throws Exception {
                return new OcrResponseResult(recognize(path, params.getImageFile(), new HashMap<>(params.getStringParams())));
            }
        });
    }

    /**
     * POSTs the photo and the fields and gives the answer's JSON text; an "access_token" field goes into the
     * URL, else this instance's token.
     */
    private String recognize(String path, File image, Map<String, String> fields) throws Exception {
        String token = fields.containsKey("access_token") ? fields.remove("access_token") : accessToken;
        HttpUrl.Builder url = HttpUrl.get(base() + path).newBuilder();
        if (token != null) {
            url.addQueryParameter("access_token", token);
        }
        FormBody.Builder form = new FormBody.Builder()
                .add("image", Base64.encodeToString(read(image), Base64.NO_WRAP));
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        String answer = execute(new Request.Builder().url(url.build()).post(form.build()).build());
        JSONObject json = new JSONObject(answer);
        if (json.has("error_code")) {
            throw new OCRError(json.optString("error_msg", answer));
        }
        return answer;
    }

    private String execute(Request request) throws Exception {
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }

    private static byte[] read(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        }
    }

    private static String base() {
        return System.getProperty("lankao.baidu", "https://aip.baidubce.com");
    }

    private interface Work<T> {
        T call() throws Exception;
    }

    /** Does the work on its own thread and answers the listener on the main looper. */
    private <T> void run(final OnResultListener<T> listener, final Work<T> work) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                OCRError error = null;
                try {
                    result = work.call();
                } catch (OCRError e) {
                    error = e;
                } catch (Exception e) {
                    error = new OCRError(String.valueOf(e.getMessage()), e);
                }
                final T r = result;
                final OCRError err = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (err != null) {
                            listener.onError(err);
                        } else {
                            listener.onResult(r);
                        }
                    }
                });
            }
        }, "ocr").start();
    }
}
