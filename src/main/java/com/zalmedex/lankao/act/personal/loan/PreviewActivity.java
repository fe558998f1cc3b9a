/*
 * Downloads a Word agreement template, shows it as HTML in a WebView, and lets the user sign it
 * and send the signature to the server. setData starts the download into destPath; once the file
 * is saved, previewWord renders it through WordUtil and reveals the sign button. Pressing sign
 * posts SIGN_START, which shows the overlay and sets signing; SignU then signs the file with a
 * fresh timestamp, and signOk posts SIGN_MUBAN, whose handler hides the overlay and calls
 * requestSign with the result. While signing is true, the back key is consumed.
 */
package com.zalmedex.lankao.act.personal.loan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.DateUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.EthUtils;
import com.zalmedex.lankao.utils.FileUtils;
import com.zalmedex.lankao.utils.Jackson;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.SignU;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zalmedex.lankao.utils.poi.FilePOI;
import com.zalmedex.lankao.utils.poi.WordUtil;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Date;

import okhttp3.Call;

public class PreviewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PreviewActivity.class.getSimpleName();

    private Button btn_sign;//签名
    private WebView web_view;
    private RelativeLayout loading;
    private TextView tv_pb;

    /**
     * Download folder; the template is saved as destPath/fileName, and that same path is read
     * again for preview and signing.
     */
    private String destPath = FileUtils.appAbsPath() + "/word";
    private String maUrl;
    private String fileName;
    /**
     * Value of ma_list_id from the intent, -1 when absent; sent to the server together with the
     * signature.
     */
    private int maList_id;

    //wallet
    private String uid = SPUtils.getString("uid", "");
    /**
     * uid and token are read once, when the activity is constructed, and are reused for every sign
     * request.
     */
    private String token = SPUtils.getString("token", "");
    /**
     * Set in signTemplate just before signing and sent with the signature in requestSign, so both use
     * the same value.
     */
    private String time;// 签名时间
    /**
     * Set true by SIGN_START and false by either signing outcome; onKeyDown reads it.
     */
    private boolean signing;// 是否正在签名状态

    private static final String SIGN_RESULT = "SIGN_RESULT";
    /**
     * Handler codes: SIGN_START before signing, SIGN_MUBAN carrying the signature under the
     * SIGN_RESULT key.
     */
    private static final int SIGN_MUBAN = 2001;
    private static final int SIGN_START = 2002;

    //Handle处理异步消息
    private Handler handler = new Handler() {
        // Created on the main thread, so messages sent from SignU callbacks are handled there and
        // can update views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            switch (msg.what) {
                case SIGN_MUBAN:
                    signing = false;
                    setPb(View.GONE, "");
                    String signResult = data.getString(SIGN_RESULT);
                    // The signature from the bundle is sent at once; time was already set in
                    // signTemplate before this message.
                    requestSign(signResult);
                    break;
                case SIGN_START:
                    signing = true;
                    setPb(View.VISIBLE, "签名中...");
                    break;
            }
        }
    };

    @Override
    public int getLayoutResource() {
        return R.layout.activity_preview;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_preview);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "", false, false);

        btn_sign = (Button) findViewById(R.id.btn_sign);
        btn_sign.setOnClickListener(this);
        web_view = (WebView) findViewById(R.id.web_view);
        loading = (RelativeLayout) findViewById(R.id.loading);
        tv_pb = (TextView) findViewById(R.id.tv_pb);

        // Hidden until previewWord has shown the document, so signing cannot start before the file
        // exists.
        btn_sign.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        maUrl = getIntent().getStringExtra("ma_url");
        // For example, a name "abc" from FilePOI gives "abc.docx", the name the download is stored
        // under and later read from.
        fileName = FilePOI.getFileName(maUrl) + ".docx";
        maList_id = getIntent().getIntExtra("ma_list_id", -1);

        // The title is replaced by the file name once the intent has been read.
        topbarBlack.visiable(true, true, fileName, false, false);
    }

    @Override
    public void setData() {
        downLoad();
    }

    /**
     * 下载word协议模板
     */
    private void downLoad() {
        setPb(View.VISIBLE, "加载模板文件中...");
        OkHttp3.download(EthUtils.getDownloadUrl(maUrl), new FileCallBack(destPath, fileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(PreviewActivity.this, e);
                // The overlay is hidden, and the sign button stays hidden because previewWord
                // never runs.
                setPb(View.GONE, "");
            }

            @Override
            public void onResponse(File response, int id) {
                setPb(View.GONE, "");
                // The preview starts once the whole file is written and closed.
                previewWord(destPath + "/" + fileName);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // progress is a fraction: 0.5 gives 50.0, and the text "加载模板文件:50.0%".
                float jindu = progress * 100;
                setPb(View.VISIBLE, "加载模板文件:" + jindu + "%");
            }
        });
    }

    /**
     * 请求服务器，提交签名
     */
    private void requestSign(String sign) {
        String url = "";
        String mSignUrl = MIO.getMSignUrl(uid, token, time, maList_id, sign, url);
        StringUtils.logE(TAG, "uid=" + uid + ", time=" + time + ", maList_id=" + maList_id + ", sign=" + sign + ", url=");
        OkHttp3.getAsync(mSignUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(PreviewActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                StringUtils.logE(TAG, "requestSign:"+response);
                JsonNode jsonNode = Jackson.getInstance().toJsonNode(response);
                boolean success = jsonNode.get("success").asBoolean();
                String msg = jsonNode.get("msg").asText();
                // Only success=true gives feedback; the toast shows 签名成功 followed by the server's
                // msg.
                if (success) {
                    ToastUtil.showShort(PreviewActivity.this, "签名成功" + msg);
                    StringUtils.logE(TAG, "sign Ok:" + response);
                }
            }
        });
    }


    /**
     * 预览word
     *
     * @param wordPath
     */
    private void previewWord(String wordPath) {
        WebSettings ws = web_view.getSettings();
        ws.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setUseWideViewPort(true);

        WordUtil wu = new WordUtil(wordPath);
        web_view.loadUrl("file:///" + wu.htmlPath);

        // Signing becomes available only after the preview is shown.
        btn_sign.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign:
                // Sent before signTemplate, so the overlay and the back-key block are queued
                // first; the handler runs it on the main thread after this click returns.
                handler.sendEmptyMessage(SIGN_START);
                signTemplate(new File(destPath + "/" + fileName));
                break;
            case R.id.tbb_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 对文件获取签名
     *
     * @param file
     */
    private void signTemplate(File file) {
        // One timestamp in yyyyMMddHHmmss form serves both the file signature and the later
        // request.
        time = DateUtils.yyyyMMddHHmmss(new Date());
        SignU.signFile(file, time, new SignU.SignListener() {
            @Override
            public void signOk(String signResult) {
                // Posting through the handler moves the result onto the main thread, where setPb
                // and requestSign run.
                Message message = new Message();
                Bundle bundle = new Bundle();
                message.what = SIGN_MUBAN;
                bundle.putString(SIGN_RESULT, signResult);
                message.setData(bundle);
                handler.sendMessage(message);
                signing = false;
            }

            @Override
            public void walletLose() {
                // Called on SignU's thread: the overlay is hidden on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When walletLose is called, no signature is sent; only the overlay and
                        // the signing flag are reset.
                        setPb(View.GONE, "");
                    }
                });
                signing = false;
            }
        });
    }

    /**
     * visible takes a View visibility constant such as VISIBLE or GONE; text replaces the overlay
     * caption.
     */
    private void setPb(int visible, String text) {
        loading.setVisibility(visible);
        tv_pb.setText(text);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while signing so the activity is not closed mid-signature; other keys,
        // and back when idle, get the default handling.
        if (signing && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
