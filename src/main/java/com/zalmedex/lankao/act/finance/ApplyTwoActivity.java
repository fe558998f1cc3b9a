/*
 * Drives the second step of a loan application. It posts the applicant details carried in the
 * intent to fetch the required materials, shows them in a grid with counts of submitted and
 * pending items, and submits the order once none are pending. Tapping a row branches on its
 * material type code: photo rows go through camera or gallery, a crop step and a file upload, and
 * two of those types then sign the file; another type signs the order digitally, one shows a QR
 * code and others open a preview screen. Signatures go to the backend through requestSign, which
 * reloads the list with requestCL; from then on the grid and clicks read clMaList instead of
 * maList, chosen by the refresh flag. The per-tap fields (type, ids, name, timestamp) are shared
 * state read later by the upload, signing and backend calls, so a new tap before a flow ends
 * replaces them.
 */
package com.zalmedex.lankao.act.finance;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.JsonNode;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.personal.loan.PreviewActivity;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.finance.ApplyInfo;
import com.zalmedex.lankao.bean.finance.ApplyNext;
import com.zalmedex.lankao.bean.user.CommitCL;
import com.zalmedex.lankao.custom.QRDialog;
import com.zalmedex.lankao.custom.widget.CameraPopupWindow;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.DateUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.EthUtils;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.ImageUtils;
import com.zalmedex.lankao.utils.Jackson;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.SignU;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyTwoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = ApplyTwoActivity.class.getSimpleName();
    /**
     * Request codes for onActivityResult: camera and gallery results both lead to a crop, and the
     * crop result leads to the upload.
     */
    private static final int CAMERA_PHOTO = 1000;
    private static final int GALLERY_PHOTO = 1001;
    private static final int REQUEST_CROP = 10002;
    private TextView tv_total, tv_allready, tv_tobeupload, tv_pb;
    private Button btn_zancun, btn_tijiao;
    private GridView gv_cailiao;
    private int allready, tobeupload;
    private TwoAdapter twoAdapter;
    private List<ApplyNext.BodyBean.MaListBean> maList;
    private RelativeLayout loading;
    private CameraPopupWindow cameraPopupWindow;
    /**
     * File name under ImageUtils.getRootPath() that the camera writes to and onActivityResult
     * reads back before cropping.
     */
    private String cameraPhoto = "cailiao.jpg";
    /**
     * Grid position of the last tapped row; a successful upload stores its URL at this index in
     * uploadUrls.
     */
    private int clickPosition;
    private ApplyInfo applyInfo;
    private int pid;
    private int maList_id;
    private String uid;
    private String token;
    private int orderid;
    private String maType;
    private String maName;
    private String uploadUrl;
    private String time;
    /**
     * Set on tap: true for define_1 and define_2, so a successful upload continues to
     * signMaterial; false for define_5, which stops after the upload.
     */
    private boolean signPic;
    /**
     * True while a wallet signing call runs; onKeyDown swallows the back key meanwhile, and both
     * SignU callbacks clear it.
     */
    private boolean signing;
    /**
     * Set true in setData and false only when a preview screen is opened, so onResume reloads
     * materials only on returning from a preview.
     */
    private boolean firstInto;
    private List<CommitCL.BodyBean> clMaList;
    /**
     * Chooses the grid's source: false reads maList from requestNeed, true reads clMaList once
     * requestCL has succeeded.
     */
    private boolean refresh;
    private String clickMaName;
    /**
     * Fixed file the crop activity writes its result to; REQUEST_CROP uploads this path, so each
     * crop overwrites the one before.
     */
    private String outputPath = ImageUtils.getRootPath() + "crop_cailiao.jpg";
    /**
     * One slot per grid row, reallocated empty on each list load, so stored upload URLs do not
     * survive a reload.
     */
    private String[] uploadUrls;
    /**
     * Turns SignU results and status signals into UI updates and backend calls. The three sign
     * cases differ only in the item passed to requestSign: empty for the template, the uploaded
     * file URL for a material, the order id for the digital check.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            switch (msg.what) {
//                获取签名结果-模版
                case SIGN_MUBAN:
                    setPb(View.GONE, "");
                    String result_muban = data.getString(SIGN_RESULT);
                    requestSign(result_muban, "");
                    break;
//                获取签名结果-材料
                case SIGN_CAILIAO:
                    setPb(View.GONE, "");
                    String result_cailiao = data.getString(SIGN_RESULT);
                    requestSign(result_cailiao, uploadUrl);
                    break;
//                获取签名结果-数字化尽调
                case SIGN_DIGITAL:
                    setPb(View.GONE, "");
                    String result_digital = data.getString(SIGN_RESULT);
                    requestSign(result_digital, String.valueOf(orderid));
                    break;
//                签名开始
                case SIGN_START:
                    setPb(View.VISIBLE, "签名中...");
                    break;
//                提交成功
                case COMMIT_OK:
                    ToastUtil.showShort(ApplyTwoActivity.this, "提交成功");
                    finish();
                    break;
            }
        }
    };
    private static final String SIGN_RESULT = "SIGN_RESULT";
    /**
     * Message codes for the handler; the sign codes carry the wallet result in the message bundle
     * under SIGN_RESULT.
     */
    private static final int SIGN_DIGITAL = 2002;
    private static final int SIGN_START = 2003;
    private static final int SIGN_CAILIAO = 2000;
    private static final int SIGN_MUBAN = 2001;
    private static final int COMMIT_OK = 2004;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_apply_two;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_applyTwo);
        topbarBlack.visiable(true, true, "", false, false);
        topbarBlack.setOnClick(this);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_allready = (TextView) findViewById(R.id.tv_allready);
        tv_tobeupload = (TextView) findViewById(R.id.tv_tobeupload);
        btn_zancun = (Button) findViewById(R.id.btn_zancun);
        btn_zancun.setOnClickListener(this);
        btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
        btn_tijiao.setOnClickListener(this);
        gv_cailiao = (GridView) findViewById(R.id.gv_cailiao);
        loading = (RelativeLayout) findViewById(R.id.loading);
        loading.setOnClickListener(this);
        tv_pb = (TextView) findViewById(R.id.tv_pb);
    }

    @Override
    public void initData() {
        // Session credentials from preferences, sent with the list, sign, reload and commit
        // requests.
        uid = SPUtils.getString("uid", "");
        token = SPUtils.getString("token", "");
        // Applicant details from the previous step; requestNeed reads their fields to build the
        // materials request.
        applyInfo = (ApplyInfo) getIntent().getSerializableExtra("ApplyInfo");
        pid = getIntent().getIntExtra("pid", -1);
        twoAdapter = new TwoAdapter();
        gv_cailiao.setOnItemClickListener(this);
        gv_cailiao.setAdapter(twoAdapter);
    }

    @Override
    public void setData() {
        // Marks the first start so the onResume that follows skips requestCL, which needs the
        // order id that requestNeed has not yet supplied.
        firstInto = true;
        requestNeed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstInto) {
            requestCL();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//            暂存
            case R.id.btn_zancun:
                // Temporary save only shows a toast; nothing is sent or stored here.
                ToastUtil.showShort(ApplyTwoActivity.this, "已暂存");
                break;
//            提交
            case R.id.btn_tijiao:
                // tobeupload counts only rows in state torder_loan_ma_0. Rows in any other unknown
                // state count as neither done nor pending, so they never block a submit. Nothing is
                // submitted before the materials list has loaded.
                if (maList != null && tobeupload == 0) {
                    requestCommit();
                } else {
                    ToastUtil.showShort(this, "请完善所有材料再提交");
                }
                break;
//            退出
            case R.id.tbb_back:
                finish();
                break;
        }
    }

    /**
     * 贷款所需材料
     */
    private void requestNeed() {
        // Posts the applicant details with the product id; the response lists each required
        // material with its order id, type, state and URL.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("pid", pid + "");
        params.put("useFor", applyInfo.getUseFor());
        params.put("price", applyInfo.getPrice() + "");
        params.put("loanLife", applyInfo.getLoanLife() + "");
        params.put("userId", applyInfo.getIdNum());
        params.put("name", applyInfo.getName());
        params.put("phone", applyInfo.getPhone());
        params.put("income", applyInfo.getIncome());
        params.put("userOcc", applyInfo.getUserOcc());
        params.put("companyName", applyInfo.getCompany());
        params.put("marryState", applyInfo.getMarryState());
        String cailiaoUrl = MIO.getApplyNext();
        OkHttp3.postAsync(cailiaoUrl, this, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(ApplyTwoActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                StringUtils.logE(TAG, "zzzzzzzzzzzzzzz:" + response);
                ApplyNext applyNext = FastJson.parseObject(response, ApplyNext.class);
                if (applyNext != null) {
                    boolean success = applyNext.isSuccess();
                    if (success) {
                        // Keeps the grid and taps reading maList.
                        refresh = false;
                        maList = applyNext.getBody().getMaList();
                        // Each row carries an order id and the last row's value is kept for commit
                        // and reload. The counters are not cleared here and rely on their initial
                        // zero. Example: states torder_loan_ma_1, torder_loan_ma_0,
                        // torder_loan_ma_0 give allready 1 and tobeupload 2, so submit stays
                        // blocked.
                        for (int i = 0; i < maList.size(); i++) {
                            orderid = maList.get(i).getOrderid();
                            String state = maList.get(i).getState();
                            if ("torder_loan_ma_1".equals(state)) {
                                allready++;
                            } else if ("torder_loan_ma_0".equals(state)) {
                                tobeupload++;
                            }
                        }
                        uploadUrls = new String[maList.size()];
                        tv_total.setText("" + maList.size());
                        tv_allready.setText("" + allready);
                        tv_tobeupload.setText("" + tobeupload);
                        twoAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Shows or hides the full-screen overlay with its text. The overlay is registered with
     * onClick, which has no case for it, so taps on it are consumed without action.
     */
    private void setPb(int vis, String str) {
        loading.setVisibility(vis);
        tv_pb.setText(str);
    }

    /**
     * 合并材料并提交
     */
    private void requestCommit() {
        // orderid is the order of the loaded materials list.
        String commitLoan = MIO.getCommitLoan(uid, token, orderid + "");
        // Only a success flag of true closes the screen, through COMMIT_OK; a false flag or an
        // unparseable reply shows nothing.
        OkHttp3.getAsync(commitLoan, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(ApplyTwoActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        handler.sendEmptyMessage(COMMIT_OK);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row as the grid shows it: from the reloaded list once a reload has arrived.
        CommitCL.BodyBean maListBean = refresh ? clMaList.get(position) : maList.get(position);
        // These fields stay set after the tap and are read by the QR payload, the upload, signing
        // and requestSign, which therefore all act on the row tapped most recently.
        maType = maListBean.getMaType();
        maList_id = maListBean.getId();
        orderid = maListBean.getOrderid();
        clickPosition = position;
        maName = maListBean.getMaName();
        clickMaName = maListBean.getMaName();
        // One timestamp per tap, shared by the QR payload, the wallet signature and the backend
        // sign request, so all of them refer to the same moment.
        time = DateUtils.yyyyMMddHHmmss(new Date());
        maUrl = maListBean.getMaUrl();
        // Type codes without a case, and define_6, do nothing on tap.
        switch (maType) {
            case "define_1":
            case "define_2":
                signPic = true;
                startCamera();
                break;
            case "define_5":
                signPic = false;
                startCamera();
                break;
            case "define_6":
                break;
            case "define_7":
            case "define_3":
                //跳转到预览页面
                Intent intent = new Intent(this, PreviewActivity.class);
                intent.putExtra("ma_url", maUrl);
                intent.putExtra("ma_list_id", maList_id);
                // Cleared so the onResume after the preview closes calls requestCL and refreshes
                // the states.
                firstInto = false;
                startActivity(intent);
                break;
            case "define_4":
                // Shows a QR dialog whose JSON payload describes the tapped material, with an
                // empty title.
                createQR(createJson(),"");
                break;
            case "define_8":
                // Shows the signing overlay before the wallet call; the SIGN_DIGITAL case or
                // walletLose hides it again.
                handler.sendEmptyMessage(SIGN_START);
                signDigital();
                break;
        }
    }

    private void createQR(String json, String title) {
        QRDialog myDialog = new QRDialog(this, R.style.dialog);
        myDialog.show();
        // Data is handed to the dialog after it is already showing.
        myDialog.setData(json, title);
    }

    /**
     * Builds {content:{ma_id, ma_type, order_id, ma_name, time}, tag, type:"03"} from the fields
     * set by the last tap; if a put throws, the initial empty string is returned instead.
     */
    private String createJson() {
        String jsonStr = "";
        JSONObject jo = new JSONObject();
        JSONObject contentJO = new JSONObject();
        try {
            contentJO.put("ma_id", maList_id);
            contentJO.put("ma_type", maType);
            contentJO.put("order_id", orderid);
            contentJO.put("ma_name", maName);
            contentJO.put("time", time);
            jo.put("content", contentJO);
            jo.put("tag", "zalmedex_txhl_phjr");
            jo.put("type", "03");
            jsonStr = jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * 选取照片
     */
    private void startCamera() {
        // The popup is created once and reused; its two listeners are replaced on each call.
        if (cameraPopupWindow == null) {
            cameraPopupWindow = new CameraPopupWindow(this);
        }
        cameraPopupWindow.setOnCameraListener(new CameraPopupWindow.onCameraListener() {
            @Override
            public void onCameraClick() {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full photo to this file rather than returning data;
                // onActivityResult builds the same path to crop it.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ImageUtils.getRootPath(), cameraPhoto)));
                startActivityForResult(cameraIntent, CAMERA_PHOTO);
            }
        });
        cameraPopupWindow.setOnGalleryListener(new CameraPopupWindow.onGalleryListener() {
            @Override
            public void onGalleryClick() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, GALLERY_PHOTO);
            }
        });
        cameraPopupWindow.show(loading);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String filePath;
        // Only RESULT_OK is handled, so a cancelled camera, gallery or crop leaves state unchanged
        // and nothing is uploaded.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case CAMERA_PHOTO:
                        filePath = ImageUtils.getRootPath() + File.separator + cameraPhoto;
                        startCrop(filePath);
                        break;
                    case GALLERY_PHOTO:
                        Uri selectedImage = data.getData();
                        // The gallery returns a content Uri; its DATA column is queried for a file
                        // path that the crop intent can wrap with Uri.fromFile.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        filePath = cursor.getString(columnIndex);
                        cursor.close();
                        startCrop(filePath);
                        break;
                    case REQUEST_CROP:
                        // The crop wrote to outputPath rather than returning data, so the upload
                        // reads that file.
                        upload_cailiao(outputPath);
                        break;
                }
                break;
        }
    }

    private void startCrop(String cropPhotoPath) {
        // Asks an external crop activity through its action string and extras; its result comes
        // back under REQUEST_CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);
        //以下两句共同决定截图后照片比例，此处为5:6(底边×高)
        intent.putExtra("aspectX", 5);
        intent.putExtra("aspectY", 6);
        //以下两句共同决定截图后照片大小（像素）
        intent.putExtra("outputX", 512);
        intent.putExtra("outputY", 512);
        intent.putExtra("return-data", false);
        //裁剪结果写入文件，不通过返回数据传递
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath)));
        //设置要裁剪的原图
        intent.setDataAndType(Uri.fromFile(new File(cropPhotoPath)), "image/*");
        startActivityForResult(intent, REQUEST_CROP);
    }

    private void upload_cailiao(String imgPath) {
        // The overlay stays up until the finally block below, which runs on success, a false flag
        // and a parse error alike; onError hides it itself.
        setPb(View.VISIBLE, "上传中...");
        final File file = new File(imgPath);
        Map<String, String> params = new HashMap<String, String>();
        long timeStmp = System.currentTimeMillis();
        // Form fields sent with the file as pic.jpg: the current time in milliseconds and the
        // contract address from EthUtils.
        params.put("time", "" + timeStmp);
        params.put("address", EthUtils.CONTRACT_ADDRESS);
        OkHttp3.postFile(EthUtils.getUploadUrl(), "file", "pic.jpg", file, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.logE(TAG, "onError:" + e);
                setPb(View.GONE, "");
                ErrorU.toastError(ApplyTwoActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean uploadIsSuccess = jsonObject.getBoolean("success");
                    // body is read before the success flag is checked; a missing body throws and
                    // lands in the catch.
                    uploadUrl = jsonObject.getString("body");
                    StringUtils.logE(TAG, "uploadUrl:" + uploadUrl);
                    if (!uploadIsSuccess) {
                        ToastUtil.showShort(ApplyTwoActivity.this, "上传失败，请重试！");
                    } else {
                        ToastUtil.showShort(ApplyTwoActivity.this, "上传" + clickMaName + "成功");
                        uploadUrls[clickPosition] = uploadUrl;
                        // Only define_1 and define_2 continue to signing, and only while the screen
                        // is open. SIGN_CAILIAO later sends uploadUrl to the backend.
                        if (signPic && handler != null) {
                            // SIGN_START is only queued, so when this callback runs on the main
                            // thread the finally block hides the upload overlay first and the
                            // queued message then shows the signing text.
                            handler.sendEmptyMessage(SIGN_START);
                            signMaterial(file);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    setPb(View.GONE, "");
                }
            }
        }, params);
    }

    /**
     * 材料签名
     */
    private void signMaterial(File file) {
        // signing is set before the call and cleared in both callbacks, keeping the back key
        // blocked for the whole wallet operation.
        signing = true;
        // The file is signed with the tap's timestamp, the same one requestSign later sends with
        // maList_id.
        SignU.signFile(file, time, new SignU.SignListener() {
            @Override
            public void signOk(String signResult) {
                StringUtils.logE(TAG, "signResult:" + signResult);
                Message message = new Message();
                Bundle bundle = new Bundle();
                message.what = SIGN_CAILIAO;
                bundle.putString(SIGN_RESULT, signResult);
                message.setData(bundle);
                // The handler is gone once the screen is destroyed; the result is then dropped.
                if (handler != null) {
                    handler.sendMessage(message);
                }
                signing = false;
            }

            @Override
            public void walletLose() {
                // Called on SignU's thread: the overlay is hidden on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setPb(View.GONE, "");
                    }
                });
                signing = false;
            }
        });
    }

    /**
     * 数字化尽调
     */
    private void signDigital() {
        signing = true;
        // Signs the order and material ids with the tap's timestamp instead of a file; the result
        // reaches requestSign with the order id as item.
        SignU.signDC(orderid, maList_id, time, new SignU.SignListener() {
            @Override
            public void signOk(String signResult) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                message.what = SIGN_DIGITAL;
                bundle.putString(SIGN_RESULT, signResult);
                message.setData(bundle);
                // The handler is gone once the screen is destroyed; the result is then dropped.
                if (handler != null) {
                    handler.sendMessage(message);
                }
                signing = false;
            }

            @Override
            public void walletLose() {
                // Called on SignU's thread: the overlay is hidden on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setPb(View.GONE, "");
                    }
                });
                signing = false;
            }
        });
    }

    /**
     * 后台签名
     *
     * @param sign    钱包签名结果
     * @param itemUrl 上传地址或订单号，没有的话可以为空
     */
    private void requestSign(String sign, String itemUrl) {
        // The URL carries the session, the tap's timestamp, the material id and the signature;
        // itemUrl is empty, an upload URL or an order id depending on the message case.
        String mSignUrl = MIO.getMSignUrl(uid, token, time, maList_id, sign, itemUrl);
        StringUtils.logE(TAG, "uid=" + uid + ", time=" + time + ", maList_id=" + maList_id + ", sign=" + sign + ", url=" + itemUrl);
        OkHttp3.getAsync(mSignUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(ApplyTwoActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                JsonNode jsonNode = Jackson.getInstance().toJsonNode(response);
                // On success the backend message is appended to the toast and the list is reloaded
                // so the signed row shows its new state; a false flag shows nothing.
                boolean success = jsonNode.get("success").asBoolean();
                String msg = jsonNode.get("msg").asText();
                if (success) {
                    ToastUtil.showShort(ApplyTwoActivity.this, "签名成功" + msg);
                    requestCL();//重新请求网络，获取材料状态，刷新列表
                }
            }
        });
    }

    /**
     * 合并提交的材料获取
     */
    private void requestCL() {
        // Reloads by orderid, last set either by requestNeed or by the tapped row.
        String clUrl = MIO.getLoanMaterials(uid, token, orderid + "");
        OkHttp3.getAsync(clUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(ApplyTwoActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                CommitCL commitCL = FastJson.parseObject(response, CommitCL.class);
                if (commitCL != null) {
                    boolean success = commitCL.isSuccess();
                    if (success) {
                        // From here on the grid and taps read clMaList.
                        refresh = true;
                        clMaList = commitCL.getBody();
                        // Counters are cleared only when the new states arrive, so a failed or
                        // pending reload keeps the old counts.
                        allready = 0;
                        tobeupload = 0;
                        // Example: a reload with states torder_loan_ma_1, torder_loan_ma_1,
                        // torder_loan_ma_0 gives allready 2 and tobeupload 1; once the last
                        // pending row turns torder_loan_ma_1, tobeupload is 0 and submit is
                        // allowed.
                        for (int i = 0; i < clMaList.size(); i++) {
                            String state = clMaList.get(i).getState();
                            if ("torder_loan_ma_1".equals(state)) {
                                allready++;
                            } else if ("torder_loan_ma_0".equals(state)) {
                                tobeupload++;
                            }
                        }
                        uploadUrls = new String[clMaList.size()];
                        tv_total.setText("" + clMaList.size());
                        tv_allready.setText("" + allready);
                        tv_tobeupload.setText("" + tobeupload);
                        twoAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Grid adapter reading either list through the refresh flag; it exposes no item objects or
     * ids, so onItemClick looks rows up by position in the same list.
     */
    class TwoAdapter extends BaseAdapter {

        /**
         * Starts at 0, so the grid is empty until requestNeed fills maList; it keeps its last
         * value while the selected list is null.
         */
        int count = 0;

        @Override
        public int getCount() {
            if (refresh) {
                if (clMaList != null) {
                    count = clMaList.size();
                }
            } else {
                if (maList != null) {
                    count = maList.size();
                }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row view is inflated only when none is recycled, and its child views are cached in
            // the tag for reuse.
            if (convertView == null) {
                convertView = View.inflate(ApplyTwoActivity.this, R.layout.item_cailiao, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_cailiao = (ImageView) convertView.findViewById(R.id.iv_cailiao);
                viewHolder.tv_cailiao = (TextView) convertView.findViewById(R.id.tv_cailiao);
                viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String maName;
            String maType;
            String maUrl;
            String state;
            // Reads the same four fields from whichever list refresh selects, so both bean types
            // render alike.
            if (refresh) {
                CommitCL.BodyBean bodyBean = clMaList.get(position);
                maName = bodyBean.getMaName();
                maUrl = bodyBean.getMaUrl();
                maType = bodyBean.getMaType();
                state = bodyBean.getState();
            } else {
                ApplyNext.BodyBean.MaListBean maListBean = maList.get(position);
                maName = maListBean.getMaName();
                maType = maListBean.getMaType();
                maUrl = maListBean.getMaUrl();
                state = maListBean.getState();
            }
            // define_1, define_2 and define_5 show their uploaded picture from the download URL
            // built by EthUtils, with the placeholder as error image; other types show only the
            // placeholder, chosen by whether the name contains 户口本.
            switch (maType) {
                case "define_1":
                case "define_2":
                case "define_5":
                    int imgId;
                    if (maName.contains("户口本")) {
                        imgId = R.mipmap.hukouben;
                    } else {
                        imgId = R.mipmap.zhengjian;
                    }
                    // The row's own uploaded picture; rows with none show the placeholder.
                    if (!StringUtils.isEmptyString(maUrl)) {
                        Glide.with(ApplyTwoActivity.this).load(Uri.parse(EthUtils.getDownloadUrl(maUrl))).error(imgId).into(viewHolder.iv_cailiao);
                    } else {
                        Glide.with(ApplyTwoActivity.this).load(imgId).into(viewHolder.iv_cailiao);
                    }
                    break;
                default:
                    int img;
                    if (maName.contains("户口本")) {
                        img = R.mipmap.hukouben;
                    } else {
                        img = R.mipmap.zhengjian;
                    }
                    Glide.with(ApplyTwoActivity.this).load(img).into(viewHolder.iv_cailiao);
                    break;
            }
            // Only the two known states get a label and colour; any other state clears the text,
            // matching the counters, which count neither.
            if ("torder_loan_ma_0".equals(state)) {
                viewHolder.tv_state.setText("未提交");
                viewHolder.tv_state.setTextColor(getResources().getColor(R.color.app_red));
            } else if ("torder_loan_ma_1".equals(state)) {
                viewHolder.tv_state.setText("已提交");
                viewHolder.tv_state.setTextColor(getResources().getColor(R.color.app_green));
            } else {
                viewHolder.tv_state.setText("");
            }
            viewHolder.tv_cailiao.setText(maName);
            return convertView;
        }

        class ViewHolder {
            ImageView iv_cailiao;
            TextView tv_cailiao;
            TextView tv_state;
        }

    }

    /**
     * URL of the tapped row, handed to the preview screen for define_7 and define_3.
     */
    private String maUrl;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the handler is what the null checks in the upload and sign callbacks test, so
        // results arriving after destruction are dropped.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);//移除所有待处理的消息和回调
            handler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a wallet signing runs, the back key is consumed so the screen cannot close
        // mid-signature; other keys pass through.
        if (signing && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
