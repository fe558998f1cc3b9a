/*
 * Shows an editable form of identity-card fields, optionally pre-filled by OCR, then uploads both
 * card images and submits the form to a server. When the intent asks for it, initData posts a
 * message whose handler runs recIDCard on the front image. A non-null front result fills the form
 * and schedules recognition of the back image, which fills the issuing authority and validity
 * dates. On submit, the front file uploads, then the back file, and each returned URL is stored in
 * front_url and back_url. Only after the back succeeds does checkData validate the form, join the
 * fields with "*" and send them through requestCreateIdentity, whose reply code "0" finishes the
 * activity.
 */
package com.zalmedex.lankao.act.certificates.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.squareup.okhttp.Request;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.baidu.baiduAI.BaiduAI;
import com.zalmedex.lankao.baidu.baiduAI.FileUtil;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.edit_info.EditLayout;
import com.zalmedex.lankao.custom.edit_info.PickerLayout;
import com.zalmedex.lankao.custom.edit_info.VldLayout;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.ButtonClickUtils;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.DateUtils;
import com.zalmedex.lankao.utils.DialogUtil;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.EthUtils;
import com.zalmedex.lankao.utils.FileUtils;
import com.zalmedex.lankao.utils.MyIoUtils;
import com.zalmedex.lankao.utils.OkHttpUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zalmedex.lankao.utils.id.IDCardValidator;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edit the identity card information recognized by OCR and submit it
 */
public class EditIdentityActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = EditIdentityActivity.class.getSimpleName();

    //create_identity_response_keys
    private static final String KEY_CODE = "code";
    /**
     * Both keys are read with getString, so a reply lacking either one throws JSONException inside
     * the response callbacks.
     */
    private static final String KEY_MSG = "msg";
    /**
     * Separator used by checkData to join the submitted fields. A form field that equals exactly
     * "*" makes checkData return without a toast or a request.
     */
    private static final String spliter = "*";
    //Upload data
    private static final int UPLOAD_DETAIL_OK = 1;
    private static final int UPLOAD_FRONT_OK = 2;
    private static final int UPLOAD_BACK_OK = 3;
    /**
     * What values post to handler. UPLOAD_DETAIL_OK and REQUEST_CREATE_ID_OK both end the
     * activity; Camera_Native_Helper shows the "native_invit" string from the message data as a
     * toast.
     */
    private static final int REQUEST_CREATE_ID_OK = 4;
    private static final int Camera_Native_Helper = 5;
    //Judge the order of messages
    private final static int REC_IDCard_FRONT = 60000;
    /**
     * Message what values that run recIDCard for the front and back images from handler. The back
     * one is posted 500 ms after a front result.
     */
    private final static int REC_IDCard_BACK = 60001;
    private static final int REQUEST_CODE_ID_ZHENG = 100; // front side
    private static final int REQUEST_CODE_ID_FAN = 101; // back side
    private EditLayout el_name, el_idNum, el_addr_detail, el_organize; // name, number, address, authority
    private PickerLayout pl_sex, pl_nation, pl_birth, pl_addr;
    private VldLayout vld_date; // Start, end date
    private Button btn_submit;
    private TextView tv_scan_idcard, tv_xieyi;
    /**
     * Local image paths from the intent. They are used both for OCR and as the files uploaded on
     * submit.
     */
    private String filePathFirst;
    private String filePathPathSecond;
    /**
     * Intent flag. When true, initData starts OCR of the front image right away.
     */
    private boolean numberBaiDuAI;
    /**
     * name, sex, nation, birth and address are filled only by checkData from the views. The same
     * names inside recIDCard's callback are locals and do not touch these fields.
     */
    private String name, id, nation, birth, address, detailFileUrl, uid, token,
            organize, startDate, endDate, userDetail, sex, gdid,typeid;
    private RelativeLayout tishi;
    private String xiangxi_address;

    /**
     * Built once in initData from the uid and token read there. They are reused as multipart form
     * parameters by every upload.
     */
    private OkHttpUtils.Param uidParam, tokenParm;
    /**
     * "05" is only an initial marker; checkData refuses to submit while front_url or back_url
     * still equals it. initData replaces touxiang with the "upload_identity_picture" extra, so it
     * can become null if the extra is absent.
     */
    private String front_url = "05", back_url = "05", touxiang = "05"; // Picture url on server

    /**
     * Side strings passed as idCardSide to recIDCard. Its result switch only fills the form when
     * the side is "front" or "back".
     */
    private String firstMian,secondMian;
    private RelativeLayout view_loading_layout; // Loading overlay shown while uploading

    @Override
    public int getLayoutResource() {
        return R.layout.activity_edit_identity;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_identity);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "办理数字身份证", false, true);

        // Tip overlay that starts hidden. recIDCard shows it while OCR runs and hides it on a
        // non-null result or an error.
        tishi = (RelativeLayout) findViewById(R.id.tishi);
        tishi.setVisibility(View.GONE);
        tishi.setOnClickListener(this);

        tv_scan_idcard = (TextView) findViewById(R.id.tv_scan_idcard);
        tv_scan_idcard.setOnClickListener(this);

        btn_submit = (Button) findViewById(R.id.editID_submit);
        btn_submit.setOnClickListener(this);

        el_name = (EditLayout) findViewById(R.id.el_name);
        el_idNum = (EditLayout) findViewById(R.id.el_idNum);
        el_addr_detail = (EditLayout) findViewById(R.id.el_addr_detail);
        el_organize = (EditLayout) findViewById(R.id.el_organize);

        pl_sex = (PickerLayout) findViewById(R.id.pl_sex);
        pl_nation = (PickerLayout) findViewById(R.id.pl_nation);
        pl_birth = (PickerLayout) findViewById(R.id.pl_birth);
        pl_addr = (PickerLayout) findViewById(R.id.pl_addr);
        vld_date = (VldLayout) findViewById(R.id.vld_date);

        vld_date.setFlag(false);

        //Fill in the birth date and sex from the entered id number
        el_idNum.addTextListener(pl_birth, pl_sex);

        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        tv_xieyi.setOnClickListener(this);

        // Covers the form from the start of upload_front until an upload fails or the back upload
        // answers.
        view_loading_layout = (RelativeLayout) findViewById(R.id.view_loading_layout);

    }


    @Override
    public void initData() {
        // Reads all intent extras before building the params and before starting OCR, because the
        // handler's REC_IDCard_FRONT case reads firstMian and filePathFirst.
        Intent intent = getIntent();
        if (null != intent) {
            typeid = getIntent().getStringExtra("id_type");
            gdid = getIntent().getStringExtra("gd_id");
            firstMian=intent.getStringExtra("firstMian");
            filePathFirst = intent.getStringExtra("filePathFirst");
            secondMian=intent.getStringExtra("secondMian");
            filePathPathSecond = intent.getStringExtra("filePathPathSecond");
            touxiang = intent.getStringExtra("upload_identity_picture");
            numberBaiDuAI = intent.getBooleanExtra("numberBaiDuAI", false);
        }
        // uid and token are read once here. A later change in ConsUtils is not seen by this
        // screen, and requestCreateIdentity rejects either one when empty.
        uid = ConsUtils.getUid();
        token = ConsUtils.getToken();

        uidParam = new OkHttpUtils.Param("uid", uid);
        tokenParm = new OkHttpUtils.Param("token", token);

        // The OCR runs through handler rather than directly, so recIDCard executes after initData
        // returns on the main looper.
        if (numberBaiDuAI) {
            handler.sendEmptyMessage(REC_IDCard_FRONT);
        }
    }

    @Override
    public void setData() {
    }

    /**
     * Created during construction, which happens on the main thread, so each case runs on the main
     * looper and may touch views. Network callbacks post here to finish the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPLOAD_DETAIL_OK: {
                    finish();
                    break;
                }
                case REQUEST_CREATE_ID_OK:
                    finish();
                    break;
                case Camera_Native_Helper:
                    String native_invit = msg.getData().getString("native_invit");
                    ToastUtil.showShort(EditIdentityActivity.this, native_invit);
                    break;
                // Front and back recognition read their side and path fields at handling time, not
                // at posting time.
                case REC_IDCard_FRONT:
                    recIDCard(firstMian, filePathFirst);
                    break;
                case REC_IDCard_BACK:
                    recIDCard(secondMian, filePathPathSecond);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editID_submit :
                // isFastClick gates the submit, so a repeated tap inside its window starts no
                // second upload chain.
                if (ButtonClickUtils.isFastClick()) {
                    // Starts the chain upload_front, then upload_back, then checkData, then
                    // requestCreateIdentity. Form validation happens only after both images have
                    // been uploaded.
                    upload_front(filePathFirst);
                }
                break;
                // Show the service agreement dialog
            case R.id.tv_xieyi:
                DialogUtil.showSeriviceDialog(EditIdentityActivity.this);
                break;
            case R.id.tbb_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Judging the response code to have results
        if (Activity.RESULT_OK == resultCode) {
            // Only the SDK camera request is handled. The scanned image is read from FileUtil's
            // save file, not from the result intent.
            switch (requestCode){
                case BaiduAI.REQUEST_CODE_CAMERA: {
                    tishi.setVisibility(View.VISIBLE);
                    String contentType = data.getStringExtra("contentType");
                    String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                    // contentType picks the side: "IDCardFront" runs front recognition and
                    // "IDCardBack" runs back recognition. An empty or other value does nothing,
                    // although tishi has already been made visible.
                    if (!StringUtils.isEmptyString(contentType)) {
                        if ("IDCardFront".equals(contentType)) {
                            recIDCard("front", filePath);
                        } else if ("IDCardBack".equals(contentType)) {
                            recIDCard("back", filePath);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Identify ID cards according to filePath and facet
     *
     * @param idCardSide 身份证正反面类型
     * @param filePath   图片文件路径
     */
    private void recIDCard(final String idCardSide, String filePath) {
        // The overlay stays visible if the SDK returns a null result, since only the non-null
        // branch and onError hide it.
        tishi.setVisibility(View.VISIBLE);
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        param.setIdCardSide(idCardSide);
        // Set to true to detect the orientation of the photo
        param.setDetectDirection(true);
        param.setImageQuality(20);
        // Asynchronous. The listener decides by the side string captured in idCardSide, not by
        // anything in the result.
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    StringUtils.logE(TAG, "recIDCard:" + result.toString());
                    tishi.setVisibility(View.GONE);
                    switch (idCardSide) {
                        case "front":
                            // Every value starts as "" and is replaced only when both the field
                            // object and its words are non-null. A missing field therefore leaves
                            // the matching view unchanged.
                            String idNumber = "", name = "", sex = "", nation = "", birth = "", address = "";
                            StringUtils.logE(TAG, "人像面:" + result);
                            if (result.getIdNumber() != null && result.getIdNumber().getWords() != null)
                                idNumber = result.getIdNumber().getWords();
                            if (result.getName() != null && result.getName().getWords() != null)
                                name = result.getName().getWords();
                            if (result.getGender() != null && result.getGender().getWords() != null)
                                sex = result.getGender().getWords();
                            if (result.getEthnic() != null && result.getEthnic().getWords() != null)
                                nation = result.getEthnic().getWords();
                            if (result.getBirthday() != null && result.getBirthday().getWords() != null)
                                birth = result.getBirthday().getWords();
                            if (result.getAddress() != null && result.getAddress().getWords() != null)
                                address = result.getAddress().getWords();

                            // A value that is empty or equal to "无" is skipped, so the view keeps
                            // what the user or the id number listener already put there.
                            if (!StringUtils.isEmptyString(birth) && !"无".equals(birth))
                                pl_birth.setRightText(DateUtils.addBar(birth));

                            if (!StringUtils.isEmptyString(sex) && !"无".equals(sex))
                                pl_sex.setRightText(sex);
                            if (!StringUtils.isEmptyString(idNumber) && !"无".equals(idNumber))
                                el_idNum.setRightText(idNumber);
                            if (!StringUtils.isEmptyString(name) && !"无".equals(name))
                                el_name.setRightText(name);
                            if (!StringUtils.isEmptyString(nation) && !"无".equals(nation))
                                pl_nation.setRightText(nation);
                            // The address is always passed here, even when empty, and address()
                            // only writes the views when it finds a split character.
                            address(address);

                            // Back recognition starts 500 ms after any non-null front result,
                            // including a front scanned through REQUEST_CODE_CAMERA. It always reads
                            // secondMian and filePathPathSecond, not the scanned file.
                            handler.sendEmptyMessageDelayed(REC_IDCard_BACK, 500);
                            break;
                        case "back":
                            // Back results only touch the issuing authority and the validity
                            // dates. They schedule no further recognition.
                            String startDate = "", endDate = "", organize = "";
                            StringUtils.logE(TAG, "国徽面:" + result);
                            if (result.getSignDate() != null && result.getSignDate().getWords() != null)
                                startDate = result.getSignDate().getWords();
                            if (result.getIssueAuthority() != null && result.getIssueAuthority().getWords() != null)
                                organize = result.getIssueAuthority().getWords();
                            if (result.getExpiryDate() != null && result.getExpiryDate().getWords() != null)
                                endDate = result.getExpiryDate().getWords();

                            if (!StringUtils.isEmptyString(organize) && !"无".equals(organize))
                                el_organize.setRightText(organize);

                            if (!StringUtils.isEmptyString(startDate) && !"无".equals(startDate))
                                vld_date.setStartDate(DateUtils.addBar(startDate));

                            if (!StringUtils.isEmptyString(endDate) && !"无".equals(endDate))
                                vld_date.setOverDate(DateUtils.addBar(endDate));
                            break;
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // Logs the SDK message only, so the user sees no toast, and a front error also
                // stops the automatic back recognition.
                tishi.setVisibility(View.GONE);
                Log.e(TAG, error.getMessage());
            }
        });
    }

    /**
     * Split the address into the region part and the detailed address
     */
    private void address(String address) {
        // Checks for 县 before 市 and splits after the first match. "甲市乙县丙" gives region "甲市乙县" and
        // detail "丙", while "甲市丙" gives "甲市" and "丙". With neither character present, both views
        // keep their old text.
        if (address.contains("县")) {
            int indexXian = address.indexOf("县");
            pl_addr.setRightText(address.substring(0, indexXian + 1));
            el_addr_detail.setRightText(address.substring(indexXian + 1, address.length()));
        } else if (address.contains("市")) {
            int indexShi = address.indexOf("市");
            pl_addr.setRightText(address.substring(0, indexShi + 1));
            el_addr_detail.setRightText(address.substring(indexShi + 1, address.length()));
        }
    }

    /**
     * Check data integrity
     */
    private void checkData() {
        // Copies every view value into the fields that requestCreateIdentity and uploadDetail
        // read, so those must run after this.
        name = el_name.getRightText();
        id = el_idNum.getRightText();
        nation = pl_nation.getRightText();
        birth = pl_birth.getRightText();
        address = pl_addr.getRightText();
        xiangxi_address = el_addr_detail.getRightText();
        organize = el_organize.getRightText();
        startDate = vld_date.getStartDate();
        endDate = vld_date.getOverDate();
        sex = pl_sex.getRightText();

        // This outer guard fails silently. Only the validations inside it show toasts, and they
        // stop at the first failing field, in form order.
        if (!spliter.equals(name) && !spliter.equals(id) && !spliter.equals(nation) && !spliter.equals(birth)
                && !spliter.equals(address) && !spliter.equals(xiangxi_address) && !spliter.equals(organize)
                && !spliter.equals(startDate) && !spliter.equals(endDate) && !spliter.equals(sex)){
            if (StringUtils.isEmptyString(name)) {
                ToastUtil.showShort(EditIdentityActivity.this, "请填写姓名");
            } else if (!IDCardValidator.getInstance().isValidate18IdCard(id)) {
                ToastUtil.showShort(EditIdentityActivity.this, "非法身份证号");
            } else if (StringUtils.isEmptyString(nation)) {
                ToastUtil.showShort(EditIdentityActivity.this, "请选择民族");
            } else if (StringUtils.isEmptyString(address)) {
                ToastUtil.showShort(EditIdentityActivity.this, "请选择住址");
            } else if (StringUtils.isEmptyString(xiangxi_address)) {
                ToastUtil.showShort(EditIdentityActivity.this, "请填写详细住址");
            } else if (StringUtils.isEmptyString(organize)) {
                ToastUtil.showShort(EditIdentityActivity.this, "请填写签发机关");
            } else if (StringUtils.isEmptyString(startDate)) {
                ToastUtil.showShort(EditIdentityActivity.this, "请选择有效期(始)");
            } else if (StringUtils.isEmptyString(endDate)) {
                ToastUtil.showShort(EditIdentityActivity.this, "请选择有效期(终)");
            } else if (StringUtils.isEmptyString(front_url) || "05".equals(front_url)) {
                ToastUtil.showShort(EditIdentityActivity.this, "请先识别证件照正面并上传");
            } else if (StringUtils.isEmptyString(back_url) || "05".equals(back_url)) {
                ToastUtil.showShort(EditIdentityActivity.this, "请先识别证件照反面并上传");
            } else {
                // Thirteen values joined by "*" in this fixed order: name, id, sex, nation, birth,
                // region, detail, authority, start, end, front URL, back URL, touxiang. A null
                // touxiang is appended as "null". For example, "A*B" encodes to "A%2AB" before it
                // goes into the URL.
                userDetail = name + spliter + id + spliter + sex + spliter + nation + spliter + birth
                        + spliter + address + spliter + xiangxi_address + spliter + organize + spliter + startDate
                        + spliter + endDate + spliter + front_url + spliter + back_url + spliter + touxiang;
                try {
                    // UTF-8 is always supported, so the catch is not expected to run and
                    // userDetail stays encoded.
                    userDetail = URLEncoder.encode(userDetail, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                StringUtils.logE(TAG, userDetail);

                requestCreateIdentity();
            }
        }

    }

    /**
     * Submit the identity details; finish when the returned code is "0"
     */
    private void requestCreateIdentity() {
        // Each missing value shows its own error code and sends nothing. The checks run in the
        // order uid, token, gdid.
        if (StringUtils.isEmptyString(uid)) {
            ToastUtil.showShort(EditIdentityActivity.this, "error code:000000");
        } else if (StringUtils.isEmptyString(token)) {
            ToastUtil.showShort(EditIdentityActivity.this, "error code:000001");
        } else if (StringUtils.isEmptyString(gdid)) {
            ToastUtil.showShort(EditIdentityActivity.this, "error code:000002");
        } else {
            // name is passed separately as well as inside userDetail. It is the raw view text, not
            // URL-encoded here.
            String identityUrl = MyIoUtils.getIdentityUrl(uid, name, token, gdid, userDetail);
            OkHttpUtils.getAsyn(identityUrl, new OkHttpUtils.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    ErrorU.toastError(EditIdentityActivity.this, e);
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing code or msg throws JSONException, which is only printed, so
                        // the user sees nothing.
                        String code = jsonObject.getString(KEY_CODE);
                        String msg = jsonObject.getString(KEY_MSG);
                        // Only the exact string "0" finishes. Any other code shows the server
                        // message and keeps the form open for another submit.
                        if (code.equals("0")) {
                            ToastUtil.showShort(EditIdentityActivity.this, msg);
                            handler.sendEmptyMessage(REQUEST_CREATE_ID_OK);
                        } else {
                            ToastUtil.showShort(EditIdentityActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Save the identity details to a file and upload it
     */
    private void uploadDetail() {
        try {
            // Same thirteen values as userDetail but as named JSON keys. It relies on checkData
            // having filled the fields first.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", name);
            jsonObject.put("id", id);
            jsonObject.put("sex", sex);
            jsonObject.put("nation", nation);
            jsonObject.put("birth", birth);
            jsonObject.put("address", address);
            jsonObject.put("xiangxi_address", xiangxi_address);
            jsonObject.put("organize", organize);
            jsonObject.put("startDate", startDate);
            jsonObject.put("endDate", endDate);
            jsonObject.put("zheng_url", front_url);
            jsonObject.put("fan_url", back_url);
            jsonObject.put("touxiang", touxiang);

            String string = jsonObject.toString();
            StringUtils.logE(TAG, "detail:" + string);
            // saveDetailFile can throw IOException. That and a JSONException from put are only
            // printed, with no toast.
            File detailFile = FileUtils.saveDetailFile(string);

            // This upload sends uid and a millisecond timestamp as "time", not the token that the
            // image uploads send.
            OkHttpUtils.Param timeParm = new OkHttpUtils.Param("time", "" + System.currentTimeMillis());
            OkHttpUtils.postAsyn(EthUtils.getUploadUrl(), new OkHttpUtils.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    ErrorU.toastError(EditIdentityActivity.this, e);
                }

                @Override
                public void onResponse(String response) {
                    StringUtils.logE(TAG, "response:" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // detailFileUrl is set only on success. UPLOAD_DETAIL_OK then finishes the
                        // activity, so the URL is not used afterwards.
                        boolean success = jsonObject.getBoolean("success");
                        String code = jsonObject.getString("code");
                        if (success) {
                            detailFileUrl = jsonObject.getString("body");
                            StringUtils.logE(TAG, "detailFileUrl:" + detailFileUrl);
                            handler.sendEmptyMessage(UPLOAD_DETAIL_OK);
                        } else {
                            ToastUtil.showShort(EditIdentityActivity.this, "upload detail:" + code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, detailFile, "file", uidParam, timeParm);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upload the front image; on success upload the back image
     *
     * @param frontPath front image file path
     */
    private void upload_front(String frontPath) {
        // The File is built without checking the path. A null filePathFirst makes the File
        // constructor throw NullPointerException before the overlay is shown.
        File zhengFile = new File(frontPath);
        try {
            // Shown before posting. Every failure path below hides it again, while success leaves
            // it up for upload_back to hide.
            view_loading_layout.setVisibility(View.VISIBLE);
            OkHttpUtils.postAsyn(EthUtils.getUploadUrl(), new OkHttpUtils.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    view_loading_layout.setVisibility(View.GONE);
                    ErrorU.toastError(EditIdentityActivity.this, e);
                }

                @Override
                public void onResponse(String response) {
                    StringUtils.logE(TAG, "response:" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");
                        String code = jsonObject.getString(KEY_CODE);
                        if (success) {
                            // The "body" string becomes front_url, and success chains straight
                            // into the back upload. It reads the filePathPathSecond field, not a
                            // parameter.
                            front_url = jsonObject.getString("body");
                            StringUtils.logE(TAG, "front_url" + front_url);
                            // Front uploaded, now upload the back
                            upload_back(filePathPathSecond);
                        } else {
                            // On a failed front upload, back_url and checkData are never reached,
                            // and the user must tap submit again to restart from the front.
                            view_loading_layout.setVisibility(View.GONE);
                            ToastUtil.showShort(EditIdentityActivity.this, "上传正面失败:" + code);
                        }
                    } catch (JSONException e) {
                        view_loading_layout.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            }, zhengFile, "file", uidParam, tokenParm);
        } catch (IOException e) {
            // postAsyn may throw IOException while preparing the request. The overlay is hidden,
            // but the user gets no toast.
            view_loading_layout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Second step of the submit chain: it uploads the back image with the same uid and token
     * params, and on success stores the body in back_url and hands over to checkData.
     */
    private void upload_back(String backPath) {
        File fanFile = new File(backPath);
        try {
            OkHttpUtils.postAsyn(EthUtils.getUploadUrl(), new OkHttpUtils.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    view_loading_layout.setVisibility(View.GONE);
                    ErrorU.toastError(EditIdentityActivity.this, e);
                }

                @Override
                public void onResponse(String response) {
                    // Hidden as soon as any reply arrives, so form validation and the final
                    // request in checkData run without the overlay.
                    view_loading_layout.setVisibility(View.GONE);
                    StringUtils.logE(TAG, "response:" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");
                        String code = jsonObject.getString(KEY_CODE);
                        if (success) {
                            // front_url was set by the preceding upload_front, so both URLs are
                            // present when checkData tests them.
                            back_url = jsonObject.getString("body");
                            StringUtils.logE(TAG, "back_url" + back_url);
                            checkData();
                        } else {
                            ToastUtil.showShort(EditIdentityActivity.this, "上传反面失败:" + code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, fanFile, "file", uidParam, tokenParm);
        } catch (IOException e) {
            view_loading_layout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Releases the SDK camera helper before the superclass teardown, on every destroy whether or
     * not the camera was used.
     */
    @Override
    protected void onDestroy() {
        // 释放内存资源
        CameraNativeHelper.release();
        super.onDestroy();
    }
}
