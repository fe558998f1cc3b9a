/*
 * Fills in a digital vehicle-licence form, optionally pre-filled by OCR, and submits it to the
 * server. When the starting intent asks for OCR, initData requests an access token, then
 * recDriving runs vehicle-licence recognition on a saved image and dealResult copies the
 * recognised fields into the form. Pressing submit uploads that same image file first; only a
 * successful upload reaches checkData, which validates the fields. checkData then joins them with
 * the upload result into one encoded string that requestCreateIdentity sends. The fields
 * accessToken, accountUrl and userDetail carry results between these asynchronous steps, so each
 * must be set before the step that reads it runs.
 */
package com.zalmedex.lankao.act.certificates.edit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.squareup.okhttp.Request;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.baidu.baiduAI.FileUtil;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.edit_info.EditLayout;
import com.zalmedex.lankao.custom.edit_info.PickerLayout;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.ButtonClickUtils;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.DateUtils;
import com.zalmedex.lankao.utils.DialogUtil;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.EthUtils;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.MyIoUtils;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.OkHttpUtils;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;

public class EditDrivingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used only by getBaiDuToken to build the token request URL.
     */
    public static final String CLIENT_ID       = "YOUR_BAIDU_CLIENT_ID";
    public static final String CLIENT_SECRET   = "YOUR_BAIDU_CLIENT_SECRET";
    private static final String TAG=EditDrivingActivity.class.getSimpleName();
    /**
     * Separator placed between fields in userDetail; checkData also treats a field whose whole
     * text equals this character as a reason to stop without submitting.
     */
    private static final String spliter = "*";
    private static final String KEY_CODE   = "code";
    private static final String KEY_MSG    = "msg";
    private String              token;
    private String              accessToken;
    private String              baidu_token;

    private TextView            tv_scan_idcard;
    private Button              btn_submit;

    private EditLayout          el_driving_num;
    private EditLayout          el_car_type;
    private EditLayout          el_holder_person;
    private EditLayout          el_driving_address;
    private EditLayout          el_driving_nature;
    private EditLayout          el_driving_brands;
    private EditLayout          el_driving_shibie_num;
    private EditLayout          el_engine_num;
    private PickerLayout        pl_regist_date;
    private PickerLayout        pl_give_date;
    private TextView            tv_xieyi;
    private RelativeLayout loading;
    private boolean numberBaiDuAI;
    private RelativeLayout view_loading_layout;

    private String              uid;
    private String              drivingNum;
    private String              drivingType;
    private String              drivingHolder;
    private String              drivingAddress;
    private String              drivingNature;
    private String              drivingBrands;
    private String              drivingShiBie;
    private String              drivingEngine;
    private String              drivingDate;
    private String              drivingGiveDate;
    private String              accountUrl;
    private String              userDetail;
    private String              gdid;
    private String              typeid;
    private String              detailFileUrl;
    private boolean             hasToken;
    private static final int    UPLOAD_DETAIL_OK     = 1;
    private static final int    REQUEST_CREATE_ID_OK = 4;
    /**
     * Runs on the thread that created the activity, so a network callback can close the screen by
     * posting a message. requestCreateIdentity sends REQUEST_CREATE_ID_OK after a successful
     * create, and both handled codes just finish the activity.
     */
    private Handler             handler              = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPLOAD_DETAIL_OK:
                    finish();
                    break;
                case REQUEST_CREATE_ID_OK:
                    finish();
                    break;
            }
        }
    };

    @Override
    public int getLayoutResource() {
        return R.layout.activity_edit_driving;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_identity);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "办理数字行驶证", false, true);
        tv_scan_idcard = (TextView) findViewById(R.id.tv_scan_idcard);
        tv_scan_idcard.setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.editID_submit);
        btn_submit.setOnClickListener(this);

        el_driving_num = (EditLayout) findViewById(R.id.el_driving_num);
        el_car_type = (EditLayout) findViewById(R.id.el_car_type);
        el_holder_person = (EditLayout) findViewById(R.id.el_holder_person);
        el_driving_address = (EditLayout) findViewById(R.id.el_driving_address);
        el_driving_nature = (EditLayout) findViewById(R.id.el_driving_nature);
        el_driving_brands = (EditLayout) findViewById(R.id.el_driving_brands);
        el_driving_shibie_num = (EditLayout) findViewById(R.id.el_driving_shibie_num);
        el_engine_num = (EditLayout) findViewById(R.id.el_engine_num);
        pl_regist_date = (PickerLayout) findViewById(R.id.pl_regist_date);
        pl_give_date = (PickerLayout) findViewById(R.id.pl_give_date);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        tv_xieyi.setOnClickListener(this);
        loading = (RelativeLayout) findViewById(R.id.loading);
        loading.setOnClickListener(this);
        loading.setVisibility(View.GONE);
        view_loading_layout= (RelativeLayout) findViewById(R.id.view_loading_layout);
    }

    @Override
    public void initData() {
        // Reads the intent extras; gd_id and id_type are later sent unchanged in the create
        // request, and a missing gd_id blocks submission with its own error toast.
        typeid = getIntent().getStringExtra("id_type");
        gdid = getIntent().getStringExtra("gd_id");
        baidu_token = getIntent().getStringExtra("baidu_token");
        numberBaiDuAI = getIntent().getBooleanExtra("numberBaiDuAI", false);

        uid = ConsUtils.getUid();
        token = ConsUtils.getToken();
        // OCR pre-fill only happens when the caller passes numberBaiDuAI=true; otherwise every
        // field starts empty and must be typed by the user.
        if (numberBaiDuAI)
            getBaiDuToken();
    }

    @Override
    public void setData() {

    }

    /**
     * First step of the OCR chain. It shows the loading overlay, and each branch of the chain
     * hides it again, on token failure here or on either OCR outcome in recDriving.
     */
    private void getBaiDuToken() {
        loading.setVisibility(View.VISIBLE);

        String modifyUrl = MIO.getBaiduToken(CLIENT_ID,CLIENT_SECRET);
        OkHttp3.getAsync(modifyUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(EditDrivingActivity.this, e.getMessage());
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                com.alibaba.fastjson.JSONObject obj = JSON.parseObject(response);
                // The token is stored in the field because recDriving reads it from there, so
                // recDriving must run only after this assignment.
                accessToken = obj.getString("access_token");


                // The image is read from the file that FileUtil.getSaveFile3 returns, the same
                // path onClick later uploads, so the OCR and the upload cover the same picture.
                String filePath = FileUtil.getSaveFile3(getApplicationContext()).getAbsolutePath();
                recDriving(filePath);
            }
        });
    }

    /**
     * Sends the image at filePath, with the access token as a request parameter, to the OCR
     * singleton's vehicle-licence recogniser; success forwards the raw JSON string to dealResult,
     * and failure only toasts the error message.
     */
    private void recDriving(String filePath) {

        // 行驶证识别参数设置
        OcrRequestParams param = new OcrRequestParams();
        param.putParam("access_token", accessToken);
        param.setImageFile(new File(filePath));
        // 调用行驶证识别服务

        OCR.getInstance().recognizeVehicleLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                loading.setVisibility(View.GONE);
                dealResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                loading.setVisibility(View.GONE);

                ToastUtil.showShort(EditDrivingActivity.this,error.getMessage());
            }
        });
    }




    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.editID_submit:
                if (ButtonClickUtils.isFastClick()) {
                    String filePath = FileUtil.getSaveFile3(getApplicationContext()).getAbsolutePath();
                    upload_account(filePath);
                }
                break;
            case R.id.tv_xieyi:
                DialogUtil.showSeriviceDialog(this);
                break;
            case R.id.tbb_back:
                finish();
                break;
        }

    }



    private void dealResult(String result) {


        // A null or empty OCR response leaves every field untouched and shows a "please recognise
        // again" toast.
        if (result != null && !"".equals(result)){
            // The recognised fields sit under "words_result" as an object keyed by the Chinese
            // field label, so it is re-serialised and parsed again as a JSONObject for getValue.
            Object words_result = JSON.parseObject(result).get("words_result");
            String words_result_string = words_result.toString();


            JSONObject jsonObj = JSON.parseObject(words_result_string);



            // Each label absent from the response gives "" through getValue, so that widget is
            // cleared rather than left with its old text.
            el_driving_num.setRightText(getValue(jsonObj, "号牌号码"));
            el_car_type.setRightText(getValue(jsonObj, "车辆类型"));
            el_holder_person.setRightText(getValue(jsonObj, "所有人"));
            el_driving_address.setRightText(getValue(jsonObj, "住址"));
            el_driving_nature.setRightText(getValue(jsonObj, "使用性质"));
            el_driving_brands.setRightText(getValue(jsonObj, "品牌型号"));
            el_driving_shibie_num.setRightText(getValue(jsonObj, "车辆识别代号"));
            el_engine_num.setRightText(getValue(jsonObj, "发动机号码"));
            // Both dates are passed through DateUtils.addBar before being shown in the picker
            // layouts.
            pl_regist_date.setRightText(DateUtils.addBar(getValue(jsonObj, "注册日期")));
            pl_give_date.setRightText(DateUtils.addBar(getValue(jsonObj, "发证日期")));
        }else{
            ToastUtil.showShort(EditDrivingActivity.this, "证件照上传失败，请重新识别！");
        }




    }

    /**
     * Looks up one field of the "words_result" object. Each present field is itself an object
     * whose "words" member holds the text, for example {"words":"X123"} gives "X123"; a missing
     * key returns "".
     */
    public String getValue(JSONObject body, String name){
        Object values = body.get(name);
        if(values == null){
            return "";
        }else {
            String valueJson  =  values.toString();
            Object words = JSON.parseObject(valueJson).get("words");
            return  words.toString();
        }

    }

    /**
     * 驾驶证/行驶证
     */
    private void upload_account(String imgPath) {

        // Uploads the saved image as multipart part "file" named "pic.jpg", with uid and token
        // from ConsUtils as extra form parameters, and shows view_loading_layout until either
        // callback hides it.
        File file = new File(imgPath);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        view_loading_layout.setVisibility(View.VISIBLE);
        OkHttp3.postFile(EthUtils.getUploadUrl(), "file", "pic.jpg", file, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(EditDrivingActivity.this, e);
                view_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "upload_old onResponse:" + response);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    // accountUrl is taken from "body" before success is checked, so a failed
                    // upload can still leave a value here; checkData is reached only on success.
                    accountUrl = jsonObject.getString("body");
                    if (!success) {
                        ToastUtil.showShort(EditDrivingActivity.this, "证件照上传失败，请重新识别！");
                    } else {
                        checkData();
                    }
                } catch (JSONException e) {
                    // A malformed response only logs the stack trace, and the finally block still
                    // hides the loading view.
                    e.printStackTrace();
                }finally {
                    view_loading_layout.setVisibility(View.GONE);
                }
            }
        }, params);
    }

    private void checkData() {

        // Values are read back from the widgets at submit time, so manual edits after OCR are what
        // gets sent.
        drivingNum = el_driving_num.getRightText();
        drivingType = el_car_type.getRightText();
        drivingHolder = el_holder_person.getRightText();
        drivingAddress = el_driving_address.getRightText();
        drivingNature = el_driving_nature.getRightText();
        drivingBrands = el_driving_brands.getRightText();
        drivingShiBie = el_driving_shibie_num.getRightText();
        drivingEngine = el_engine_num.getRightText();
        drivingDate = pl_regist_date.getRightText();
        drivingGiveDate = pl_give_date.getRightText();
        // If any field's whole text is the separator "*", the method returns with no toast and
        // nothing is sent.
        if (
                "*".equals(drivingNum) ||
                        "*".equals(drivingType) ||
                        "*".equals(drivingHolder) ||
                        "*".equals(drivingAddress) ||
                        "*".equals(drivingNature) ||
                        "*".equals(drivingBrands) ||
                        "*".equals(drivingShiBie) ||
                        "*".equals(drivingEngine) ||
                        "*".equals(drivingDate) ||
                        "*".equals(drivingGiveDate)
                ) {
            return;
        }
        // Checks run in order and only the first empty required field is reported; address,
        // nature, brand and both dates are not checked for emptiness.
        if (StringUtils.isEmptyString(drivingNum)) {
            ToastUtil.showShort(EditDrivingActivity.this, "请填写车牌号");
        } else if (StringUtils.isEmptyString(drivingType)) {
            ToastUtil.showShort(EditDrivingActivity.this, "请填写车辆类型");
        } else if (StringUtils.isEmptyString(drivingHolder)) {
            ToastUtil.showShort(EditDrivingActivity.this, "请填写所有人");
        } else if (StringUtils.isEmptyString(drivingShiBie)) {
            ToastUtil.showShort(EditDrivingActivity.this, "请填写车辆识别代号");
        } else if (StringUtils.isEmptyString(drivingEngine)) {
            ToastUtil.showShort(EditDrivingActivity.this, "请填写车辆发动机号");
        } else if (StringUtils.isEmptyString(accountUrl) || "05".equals(accountUrl)) {
            ToastUtil.showShort(EditDrivingActivity.this, "请先拍照识别证件并上传");
        } else {
            // Joins eleven values in a fixed order, ten form fields then accountUrl, e.g.
            // "A1*car*Li*...*2020-01-01*url". The server side depends on this position order, so
            // reordering fields changes their meaning.
            userDetail = drivingNum + spliter + drivingType + spliter + drivingHolder + spliter + drivingAddress + spliter + drivingNature + spliter + drivingBrands + spliter + drivingShiBie + spliter + drivingEngine + spliter + drivingDate + spliter + drivingGiveDate + spliter + accountUrl;
            try {
                // URLEncoder leaves "*" as is but percent-encodes the Chinese text, and turns
                // spaces into "+", so the string can go into a GET query. If UTF-8 is unsupported,
                // the unencoded string is sent instead.
                userDetail = URLEncoder.encode(userDetail, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            StringUtils.logE(TAG, userDetail);
            requestCreateIdentity();
        }
    }

    private void requestCreateIdentity() {
        // These uid and token values come from SPUtils, not from the ConsUtils values used for the
        // upload; each empty one stops the request with its own error-code toast.
        String uid = SPUtils.getString("uid", "");
        String token = SPUtils.getString("token", "");
        if (StringUtils.isEmptyString(uid)) {
            ToastUtil.showShort(EditDrivingActivity.this, "error code:000000");
        } else if (StringUtils.isEmptyString(token)) {
            ToastUtil.showShort(EditDrivingActivity.this, "error code:000001");
        } else if (StringUtils.isEmptyString(gdid)) {
            ToastUtil.showShort(EditDrivingActivity.this, "error code:000002");
        } else {
            // The local accountUrl here is the request URL built by MyIoUtils and hides the field
            // that holds the upload result.
            String accountUrl = MyIoUtils.getAccountUrl(uid, token, gdid, userDetail, typeid);
            OkHttpUtils.getAsyn(accountUrl, new OkHttpUtils.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    ErrorU.toastError(EditDrivingActivity.this, e);
                    Log.e(TAG, "onError: " + e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                        String code = jsonObject.getString(KEY_CODE);
                        String msg = jsonObject.getString(KEY_MSG);
                        // The server's "msg" is shown either way; only code "0" closes the screen,
                        // through the handler.
                        if (code.equals("0")) {
                            ToastUtil.showShort(EditDrivingActivity.this, msg);
                            handler.sendEmptyMessage(REQUEST_CREATE_ID_OK);
                        } else {
                            ToastUtil.showShort(EditDrivingActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The OCR singleton is released when this activity is destroyed, so a later OCR call in
        // the app has to run against a freshly set-up instance.
        OCR.getInstance().release();
    }




}
