/*
 * Runs a camera code scanner and routes each decoded string. The camera is opened in onStart and
 * released in onStop. A successful read vibrates and passes the text to dealResult. dealResult
 * either asks in a dialog to authorise a login, then sends the token with the stored uid to a
 * server, or hands the text to scanResult to show or parse it. Recognition is restarted with
 * startSpot on the paths that keep this screen open, and a server answer to the login request
 * closes the screen.
 */
package com.zalmedex.lankao.act.others;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.squareup.okhttp.Request;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.ScanResult;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.JsonUtils;
import com.zalmedex.lankao.utils.MyIoUtils;
import com.zalmedex.lankao.utils.OkHttpUtils;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scanner screen. A decoded code is handled by dealResult: the "011" and "021" prefixes ask to
 * authorise a login; any other content goes to scanResult.
 */
public class ScanActivity extends BaseActivity implements View.OnClickListener, QRCodeView.Delegate {

    private static final String TAG = ScanActivity.class.getSimpleName();

    /**
     * Dialog messages passed to showLogin: dealResult uses TIANHAO_LOGIN for text starting with
     * "021" and ATM_LOGIN for text starting with "011".
     */
    private static final String TIANHAO_LOGIN = "授权政务系统登录你的账号？";
    private static final String ATM_LOGIN = "授权ATM登录你的账号？";


    private ZXingView zxingview;//扫码视图
    private ImageButton scan_back;
    private ImageView scan_tishi;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_scan;
    }

    @Override
    public void initView() {
        zxingview = findViewById(R.id.zxingview);
        zxingview.setDelegate(this);
        scan_back = findViewById(R.id.scan_back);
        scan_back.setOnClickListener(this);
        scan_tishi = findViewById(R.id.scan_tishi);
        scan_tishi.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_back:
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        // The preview is opened, the scan frame drawn and recognition started each time the screen
        // becomes visible, and onStop releases the camera again, so coming back from ScanResult
        // restarts scanning.
        super.onStart();
        zxingview.startCamera();
        zxingview.showScanRect();
        zxingview.startSpot();
    }

    @Override
    protected void onStop() {
        zxingview.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zxingview.onDestroy();
        super.onDestroy();
    }


    /**
     * Vibrates for 200 ms as feedback that a code was read, before the result is handled.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        dealResult(result);
    }

    /**
     * Non-JSON text, or JSON whose "tag" differs, opens ScanResult with the raw text under
     * "scan_result_key". A matching tag is handled by "type" and never opens ScanResult. A missing
     * key throws JSONException, which is only logged. In both cases the screen stays and spots again.
     */
    private void scanResult(String result) {
        Intent scanIntent = new Intent(this, ScanResult.class);
        if (!JsonUtils.isJson(result)) {
            scanIntent.putExtra("scan_result_key", result);
            startActivity(scanIntent);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("tag").equals("zalmedex_txhl_phjr")) {
                    String type = jsonObject.getString("type");
                    JSONObject content = jsonObject.getJSONObject("content");
                    String res = content.getString("result");
                    switch (type) {
                        case "1011":
                            break;
                        case "1021":
                            break;
                        case "2001":
                            String cd_change_code = content.getString("cd_change_code");
                            String cd_account = content.getString("cd_account");
                            String cd_old_device = content.getString("cd_old_device");
                            break;
                        default:
                            break;
                    }
                    // Only this branch restarts recognition inside scanResult; the ScanResult
                    // branches open a new screen instead and rely on onStart when the user comes
                    // back.
                    zxingview.startSpot();
                } else {
                    scanIntent.putExtra("scan_result_key", result);
                    startActivity(scanIntent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                zxingview.startSpot();
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    /**
     * Prefixes are checked in order, so text starting with "011" never reaches the "021" test;
     * e.g. "021xabc" shows the TIANHAO_LOGIN prompt and "hello" goes to scanResult.
     */
    private void dealResult(final String result) {
        if (result.startsWith("011")) {
            showLogin(result, ATM_LOGIN);
        } else if (result.startsWith("021")) {
            showLogin(result, TIANHAO_LOGIN);
        } else {
            scanResult(result);
        }
    }

    /**
     * Sends the login authorisation as an asynchronous GET and reports the server's "code": "0",
     * "1" and "2" each show a toast, and any other code shows none. The activity finishes after
     * any response, even one that is not valid JSON. A network error only shows a toast and leaves
     * the screen open.
     */
    private void requestGovern(String token, String appid) {
        String scanLoginUrl = MyIoUtils.getScanLoginUrl(token, appid);
        OkHttpUtils.getAsyn(scanLoginUrl, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ErrorU.toastError(ScanActivity.this, e);
            }

            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if (code.equals("0")) {
                        ToastUtil.showShort(ScanActivity.this, "登录成功");
                    } else if (code.equals("1")) {
                        ToastUtil.showShort(ScanActivity.this, "登录失败");
                    } else if (code.equals("2")) {
                        ToastUtil.showShort(ScanActivity.this, "登录超时");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    /**
     * Asks the user to confirm a login. Cancelling resumes recognition. Confirming sends the
     * request and leaves the camera idle until requestGovern's response closes the screen.
     */
    private void showLogin(final String result, String tishi) {
        new AlertDialog.Builder(this)
                .setTitle("登录提示！")
                .setMessage(tishi)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        zxingview.startSpot();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The token is everything from index 4 on, so the three-character prefix
                        // and the character after it are dropped; e.g. "011|abc123" yields
                        // "abc123".
                        String token = result.substring(4, result.length());
                        Log.e(TAG, "token:" + token);
                        // The stored "uid" is sent as the appid; when none is stored, the empty
                        // default goes into the URL.
                        String appid = SPUtils.getString("uid", "");

                        requestGovern(token, appid);

                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
