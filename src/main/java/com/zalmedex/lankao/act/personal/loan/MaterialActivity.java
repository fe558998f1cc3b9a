/*
 * Lists the materials an order needs in a grid and handles each one by its type: a photo taken or
 * picked, cropped, uploaded and sometimes signed; a preview in another screen; a QR dialog built
 * from the item's data; or a digital signature. initData reads uid and token from SPUtils and the
 * order from the intent, and each onResume calls requestCL, which replaces maList, recounts states
 * and refreshes the grid. A tap copies the item's id, type, name, order id and a fresh timestamp
 * into fields that the later upload, signing and sign-request steps read, so one tap's fields
 * drive its whole chain. Signing results reach the main thread through handler messages;
 * requestSign then reports them and reloads the list.
 */
package com.zalmedex.lankao.act.personal.loan;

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
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.finance.ApplyInfo;
import com.zalmedex.lankao.bean.user.CommitCL;
import com.zalmedex.lankao.bean.user.MyLoan;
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
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the grid's item listener and as the click listener for both buttons, the top bar, the
 * loading overlay and the cancel text registered in initView.
 */
public class MaterialActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = MaterialActivity.class.getSimpleName();
    /**
     * Sent by requestCommit when the server reports success; the handler then shows a toast and
     * closes the screen.
     */
    private static final int COMMIT_OK = 2004;
    private MyLoan.BodyBean mLoanBean;
    private GridView gv_cailiao;
    private String uid;
    private String token;
    private TextView tv_total;
    private TextView tv_allready;
    private TextView tv_tobeupload;
    /**
     * Count of items in state torder_loan_ma_1 from the last successful load; it is shown in
     * tv_allready.
     */
    private int allready;
    /**
     * Count of items in state torder_loan_ma_0; the submit button needs it to be 0.
     */
    private int tobeupload;
    private Button btn_zancun;
    private Button btn_tijiao;
    private LoanAdapter loanAdapter;
    private List<CommitCL.BodyBean> maList;
    /**
     * Index of the last tapped item; a successful upload stores its URL at this index in
     * uploadUrls.
     */
    private int clickPosition;
    private RelativeLayout loading;
    private TextView tv_pb;
    /**
     * File the crop screen writes to; the REQUEST_CROP result uploads this path, not a path from
     * the result intent.
     */
    private String outputPath = ImageUtils.getRootPath() + "crop_cailiao.jpg";
    private static final int CAMERA_PHOTO = 1000;
    private static final int GALLERY_PHOTO = 1001;
    private static final int REQUEST_CROP = 10002;
    /**
     * The "body" of the last upload response, passed as the url argument of requestSign for
     * SIGN_CAILIAO.
     */
    private String uploadUrl;
    private CameraPopupWindow cameraPopupWindow;
    /**
     * Set on each tap: true for define_1 and define_2, false for define_5; after a successful
     * upload it decides whether the file is signed.
     */
    private boolean signPic;
    /**
     * The codes from here to SIGN_START each pick a handler case; the three sign cases differ only
     * in the url argument given to requestSign.
     */
    private static final int SIGN_CAILIAO = 2000;
    private static final int SIGN_MUBAN = 2001;
    private static final int SIGN_DIGITAL = 2002;
    private static final int SIGN_START = 2003;
    private static final String SIGN_RESULT = "SIGN_RESULT";
    private String maType;
    private int maList_id;
    private String maName;
    /**
     * Timestamp made at tap time from the current date; the QR JSON, both signing calls and the
     * sign URL all use it, so the steps of one tap share one value.
     */
    private String time;
    /**
     * Starts as the order id of the intent's loan bean and is replaced by the tapped item's order
     * id; requestCL and requestCommit use whichever value is current.
     */
    private int orderid;
    private String clickMaName;
    private TextView tv_cancel;
    private String maUrl;
    private int pid;
    private ApplyInfo applyInfo;
    /**
     * Recreated with the list's size on every successful load, so a reload drops URLs stored
     * before it.
     */
    private String[] uploadUrls;
    /**
     * Created when the activity object is built, so messages run on the main thread; this lets
     * SignU callbacks pass results here and have the UI and the next request run there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            switch (msg.what) {
                case SIGN_CAILIAO:
                    setPb(View.GONE, "");
                    // Material signing sends the uploaded file's URL with the signature.
                    requestSign(data.getString(SIGN_RESULT), uploadUrl);
                    break;
                case SIGN_MUBAN:
                    setPb(View.GONE, "");
                    requestSign(data.getString(SIGN_RESULT), "");
                    break;
                case SIGN_DIGITAL:
                    setPb(View.GONE, "");
                    // Digital signing sends the order id as a string, e.g. order 57 gives "57".
                    requestSign(data.getString(SIGN_RESULT), orderid + "");
                    break;
                case SIGN_START:
                    // While signing is true, onKeyDown swallows the back key until a SignListener
                    // callback clears it.
                    signing = true;
                    setPb(View.VISIBLE, "签名中...");
                    break;
                case COMMIT_OK:
                    ToastUtil.showShort(MaterialActivity.this, "提交成功");
                    MaterialActivity.this.finish();
                    break;
            }
        }
    };
    /**
     * Set on the main thread by SIGN_START and cleared by the signOk and walletLose callbacks.
     */
    private boolean signing;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_material;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_material);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "我的贷款", false, false);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_allready = (TextView) findViewById(R.id.tv_allready);
        tv_tobeupload = (TextView) findViewById(R.id.tv_tobeupload);
        btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
        btn_tijiao.setOnClickListener(this);
        btn_zancun = (Button) findViewById(R.id.btn_zancun);
        btn_zancun.setOnClickListener(this);
        loading = (RelativeLayout) findViewById(R.id.loading);
        // The overlay gets a click listener but onClick has no case for it, so taps on it do
        // nothing.
        loading.setOnClickListener(this);
        tv_pb = (TextView) findViewById(R.id.tv_pb);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        gv_cailiao = (GridView) findViewById(R.id.gv_cailiao);
        loanAdapter = new LoanAdapter();
        gv_cailiao.setAdapter(loanAdapter);
        gv_cailiao.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        uid = SPUtils.getString("uid", "");
        token = SPUtils.getString("token", "");
        mLoanBean = getIntent().getParcelableExtra("MyLoan_BodyBean");
        applyInfo = (ApplyInfo) getIntent().getSerializableExtra("ApplyInfo");
        pid = getIntent().getIntExtra("pid", -1);
        orderid = mLoanBean.getOrderid();
    }

    @Override
    public void setData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        requestCL();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_zancun:
                // Only shows a toast; no request is sent.
                ToastUtil.showShort(this, "已暂存");
                break;
            case R.id.btn_tijiao:
                // Submitting is allowed only when the last counted list has no item in state
                // torder_loan_ma_0, and not before the list has loaded.
                if (maList != null && tobeupload == 0) {
                    requestCommit();
                } else {
                    ToastUtil.showShort(this, "请完善所有材料再提交");
                }
                break;
            // The back arrow of the top bar carries this id.
            case R.id.tbb_back:
                finish();
                break;
        }
    }

    /**
     * Fetches the order's materials, then counts states and refreshes the counters and grid. For
     * example, states ma_1, ma_0, ma_0 and some other value give total 4, allready 1 and
     * tobeupload 2, since other states count in neither. A null parse or success false leaves the
     * old list and counters; a network error is shown by ErrorU.toastError.
     */
    private void requestCL() {
        String clUrl = MIO.getLoanMaterials(uid, token, orderid + "");
        OkHttp3.getAsync(clUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(MaterialActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                CommitCL commitCL = FastJson.parseObject(response, CommitCL.class);
                if (null != commitCL) {
                    boolean success = commitCL.isSuccess();
                    if (success) {
                        maList = commitCL.getBody();
                        // The counters are reset when the new states arrive, so a repeated load
                        // does not add to old totals and a failed or pending one keeps them.
                        allready = 0;
                        tobeupload = 0;
                        for (int i = 0; i < maList.size(); i++) {
                            String state = maList.get(i).getState();
                            if ("torder_loan_ma_1".equals(state)) {
                                allready++;
                            } else if ("torder_loan_ma_0".equals(state)) {
                                tobeupload++;
                            }
                        }
                        uploadUrls = new String[maList.size()];
                        tv_total.setText(maList.size() + "");
                        tv_allready.setText(allready + "");
                        tv_tobeupload.setText(tobeupload + "");
                        loanAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Shows or hides the full-screen loading overlay and sets its text; callers pass an empty text
     * when hiding.
     */
    private void setPb(int visibility, String msg) {
        loading.setVisibility(visibility);
        tv_pb.setText(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommitCL.BodyBean bodyBean = maList.get(position);
        maType = bodyBean.getMaType();
        maList_id = bodyBean.getId();
        orderid = bodyBean.getOrderid();
        maName = bodyBean.getMaName();
        clickPosition = position;
        clickMaName = bodyBean.getMaName();
        time = DateUtils.yyyyMMddHHmmss(new Date());
        maUrl = bodyBean.getMaUrl();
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
            case "define_7":
            case "define_3":
                // PreviewActivity gets the item's URL and id; the list reloads in onResume when it
                // returns.
                Intent intent = new Intent(this, PreviewActivity.class);
                intent.putExtra("ma_url", maUrl);
                intent.putExtra("ma_list_id", maList_id);
                startActivity(intent);
                break;
            case "define_4":
                // The dialog gets the item's JSON and an empty title.
                createQR(createJson(), "");
                break;
            case "define_8":
                // The message is only queued, so signDigital starts first and the overlay appears
                // once the main thread handles SIGN_START.
                handler.sendEmptyMessage(SIGN_START);
                signDigital();
                break;
            case "define_6":
                break;
        }
    }

    /**
     * show() runs before setData, so the dialog is on screen when it gets its content.
     */
    private void createQR(String json, String title) {
        QRDialog myDialog = new QRDialog(this, R.style.dialog);
        myDialog.show();
        myDialog.setData(json, title);
    }

    /**
     * Builds {"content":{"ma_id","ma_type","order_id","ma_name","time"},"tag":…,"type":"03"} from
     * the last tap's fields, e.g. ma_id 12 with type define_4 gives
     * "content":{"ma_id":12,"ma_type":"define_4",…}. If a put throws JSONException, an empty
     * string is returned.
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
     * The popup is made once and reused; both listeners are set again on each call, then it is
     * shown anchored to the loading view.
     */
    private void startCamera() {
        if (cameraPopupWindow == null) {
            cameraPopupWindow = new CameraPopupWindow(this);
        }
        cameraPopupWindow.setOnCameraListener(new CameraPopupWindow.onCameraListener() {
            @Override
            public void onCameraClick() {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to cameraPhoto in the root path, the same name
                // onActivityResult reads back for CAMERA_PHOTO.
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

    private String cameraPhoto = "cailiao.jpg";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            String filePath;
            Uri selectedImage;
            switch (requestCode) {
                case CAMERA_PHOTO:
                    filePath = ImageUtils.getRootPath() + File.separator + cameraPhoto;
                    startCrop(filePath);
                    break;
                case GALLERY_PHOTO:
                    selectedImage = data.getData();
                    // The gallery returns a content Uri; the MediaStore DATA column of its first
                    // row gives the file path the crop screen is given.
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                    filePath = c.getString(columnIndex);
                    c.close();
                    startCrop(filePath);
                    break;
                case REQUEST_CROP:
                    upload_cailiao(outputPath);
                    break;
            }
        }
    }

    /**
     * Asks for a 5:6 crop scaled to 512x512. With return-data false, the image is written to
     * outputPath rather than returned in the intent, which is why the REQUEST_CROP case reads
     * outputPath.
     */
    private void startCrop(String cropPhotoPath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("aspectX", 5);
        intent.putExtra("aspectY", 6);
        intent.putExtra("outputX", 512);
        intent.putExtra("outputY", 512);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath)));
        intent.setDataAndType(Uri.fromFile(new File(cropPhotoPath)), "image/*");
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Posts the image as multipart field "file" named pic.jpg, with the current millis and
     * EthUtils.CONTRACT_ADDRESS as params. The overlay stays until the response or the error
     * arrives.
     */
    private void upload_cailiao(String imgPath) {
        setPb(View.VISIBLE, "上传中...");
        final File file = new File(imgPath);
        Map<String, String> params = new HashMap<>();
        params.put("time", System.currentTimeMillis() + "");
        params.put("address", EthUtils.CONTRACT_ADDRESS);
        OkHttp3.postFile(EthUtils.getUploadUrl(), "file", "pic.jpg", file, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.logE(TAG, "onError:" + e);
                setPb(View.GONE, "");
                if (e instanceof SocketTimeoutException) {
                    ToastUtil.showShort(MaterialActivity.this, "请求超时，请重试！");
                } else {
                    ToastUtil.showShort(MaterialActivity.this, "上传失败，请重试！");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    // Read before the success check; a missing field throws JSONException, which
                    // is caught, and the finally block still hides the overlay.
                    uploadUrl = jsonObject.getString("body");
                    StringUtils.logE(TAG, "uploadUrl:" + uploadUrl);
                    if (!success) {
                        ToastUtil.showShort(MaterialActivity.this, "上传失败，请重试！");
                    } else {
                        ToastUtil.showShort(MaterialActivity.this, "上传" + clickMaName + "成功");
                        // uploadUrls was sized by requestCL, so clickPosition indexes the list
                        // that was tapped.
                        uploadUrls[clickPosition] = uploadUrl;
                        if (signPic) {
                            // sendEmptyMessage only queues SIGN_START, so when this callback runs
                            // on the main thread the finally block hides the overlay first and
                            // SIGN_START then shows it again with the signing text.
                            handler.sendEmptyMessage(SIGN_START);
                            signMaterial(file);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    setPb(View.GONE, "");
                }
            }
        }, params);
    }

    /**
     * Signs the uploaded file with the tap's timestamp. The result goes to the handler as
     * SIGN_CAILIAO, so requestSign runs on the main thread with the current uploadUrl; signing is
     * cleared on both the success and the wallet-missing path.
     */
    private void signMaterial(File file) {
        SignU.signFile(file, time, new SignU.SignListener() {
            @Override
            public void signOk(String signResult) {
                StringUtils.logE(TAG, "signResult:" + signResult);
                android.os.Message message = new android.os.Message();
                Bundle bundle = new Bundle();
                message.what = SIGN_CAILIAO;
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
                        setPb(View.GONE, "");
                    }
                });
                signing = false;
            }
        });
    }

    /**
     * Signs the order id, item id and tap timestamp instead of a file; the result goes to the
     * handler as SIGN_DIGITAL.
     */
    private void signDigital() {
        SignU.signDC(orderid, maList_id, time, new SignU.SignListener() {
            @Override
            public void signOk(String signResult) {
                android.os.Message message = new android.os.Message();
                Bundle bundle = new Bundle();
                message.what = SIGN_DIGITAL;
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
                        setPb(View.GONE, "");
                    }
                });
                signing = false;
            }
        });
    }

    /**
     * Sends the signature with the uid, token, tap time, item id and url to the URL built by
     * MIO.getMSignUrl. On success it shows the server's msg and calls requestCL, so the item's new
     * state and the counters refresh.
     */
    private void requestSign(String signResult, String url) {
        String mSignUrl = MIO.getMSignUrl(uid, token, time, maList_id, signResult, url);
        StringUtils.logE(TAG, "uid=" + uid + ", time=" + time + ", maList_id=" + maList_id + ", sign=" + signResult + ", url=" + url);
        OkHttp3.getAsync(mSignUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                JsonNode jsonNode = Jackson.getInstance().toJsonNode(response);
                // Both "success" and "msg" are read from the response's top level.
                boolean success = jsonNode.get("success").asBoolean();
                String msg = jsonNode.get("msg").asText();
                if (success) {
                    ToastUtil.showShort(MaterialActivity.this, "签名成功" + msg);
                    StringUtils.logE(TAG, "sign Ok:" + response);
                    requestCL();
                }
            }
        });
    }

    /**
     * Sends the order id through the URL built by MIO.getCommitLoan; only a response with
     * "success" true posts COMMIT_OK, which closes the screen.
     */
    private void requestCommit() {
        String commitLoan = MIO.getCommitLoan(uid, token, orderid + "");
        StringUtils.logE(TAG, "commitLoan:" + commitLoan);
        OkHttp3.getAsync(commitLoan, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                StringUtils.logE(TAG, "提交：" + response);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (signing && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Reads maList directly; requestCL calls notifyDataSetChanged after replacing it, so the grid
     * redraws from the new list.
     */
    class LoanAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return maList == null ? 0 : maList.size();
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
            // A new item view is inflated only when none is recycled; recycled views keep their
            // ViewHolder in the tag, which saves repeated findViewById calls.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(MaterialActivity.this, R.layout.item_cailiao, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_cailiao = (ImageView) convertView.findViewById(R.id.iv_cailiao);
                viewHolder.tv_cailiao = (TextView) convertView.findViewById(R.id.tv_cailiao);
                viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // 图片资源
            CommitCL.BodyBean bodyBean = maList.get(position);
            String maName = bodyBean.getMaName();
            String maType = bodyBean.getMaType();
            String maUrl = bodyBean.getMaUrl();
            String state = bodyBean.getState();
            int imgId;
            // For the photo types, a stored maUrl is loaded through EthUtils.getDownloadUrl, with
            // the placeholder shown if loading fails; otherwise, and for other types, only the
            // placeholder is shown. The placeholder depends on whether the name contains "户口本".
            switch (maType) {
                case "define_1":
                case "define_2":
                case "define_5":
                    if (maName.contains("户口本")) {
                        imgId = R.mipmap.hukouben;
                    } else {
                        imgId = R.mipmap.zhengjian;
                    }
                    if (!StringUtils.isEmptyString(maUrl)) {
                        Glide.with(MaterialActivity.this)
                                .load(Uri.parse(EthUtils.getDownloadUrl(maUrl)))
                                .error(imgId)
                                .into(viewHolder.iv_cailiao);
                    } else {
                        Glide.with(MaterialActivity.this).load(imgId).into(viewHolder.iv_cailiao);
                    }
                    break;
                default:
                    if (maName.contains("户口本")) {
                        imgId = R.mipmap.hukouben;
                    } else {
                        imgId = R.mipmap.zhengjian;
                    }
                    Glide.with(MaterialActivity.this).load(imgId).into(viewHolder.iv_cailiao);
                    break;
            }
            // Only the two known states get a label and color; any other state clears the text, so
            // a recycled view shows no old label.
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

        /**
         * Holds the three child views of one grid cell so getView can fill them without looking
         * them up again.
         */
        class ViewHolder {
            ImageView iv_cailiao;
            TextView tv_cailiao;
            TextView tv_state;
        }
    }
}
