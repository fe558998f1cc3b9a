/*
 * Collects the fields of a business licence and submits them, optionally pre-filling part of the
 * form by recognising a saved licence photo. When the intent flag "numberBaiDuAI" is set, initData
 * fetches an access token, recBusiness runs business-licence recognition on the file from
 * FileUtil.getSaveFile3, and dealResult copies six recognised values into the form. Pressing
 * submit uploads that same image file first, and only after the server reports success does
 * checkData validate the form and join every field with "*" into one URL-encoded string.
 * requestCreateLicense sends that string, and a reply code of "0" posts a message to the handler,
 * which finishes the activity.
 */
package com.zalmedex.lankao.act.certificates.edit;

import android.os.Handler;
import android.os.Message;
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

/**
 * 营业执照信息编辑
 */
public class EditBusinessActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = EditBusinessActivity.class.getSimpleName();
    /**
     * Form values copied from the widgets by checkData just before submission; businessUrl comes
     * from the upload reply body, uid and token from ConsUtils in initData, and typeid and gdid
     * from the launching intent.
     */
    private String busyTime, societyCode, licenseName, licenseType, licenseAdd, licenseOwner, capitalNum,
            establish, licenseScope, organize,licenseDetail,businessUrl,gdid
            ,uid,token,typeid;
    private EditLayout el_busy_time, el_society_code, el_license_name, el_license_type,el_owner, el_capital,
            el_license_address, el_scope, el_organize;
    private Button editLicense_submit;
    private TextView tv_scan_business,tv_xieyi;
    private RelativeLayout loading,view_loading_layout;
    private PickerLayout pl_establish;
    private static final int REQUEST_CREATE_LICENSE_OK = 1000;
    private static final int UPLOAD_DETAIL_OK = 2000;
    private static final String KEY_CODE = "code";
    private static final String KEY_MSG = "msg";
    /**
     * Joins the form values into licenseDetail; checkData also stops without any message when a
     * whole field equals exactly this character.
     */
    private static final String spliter = "*";
    /**
     * numberBaiDuAI mirrors the intent extra of the same name and decides whether the recognition
     * chain runs when the screen opens.
     */
    private boolean hasToken, numberBaiDuAI;

    // 百度OCR请求参数
    public static final String CLIENT_ID = "YOUR_BAIDU_OCR_API_KEY";
    public static final String CLIENT_SECRET = "YOUR_BAIDU_OCR_SECRET_KEY";
    /**
     * accessToken is written by the token callback in getBaiDuToken and read by recBusiness, so
     * recognition only has a token after that callback has run.
     */
    private String accessToken, detailFileUrl;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_edit_license;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_license);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "办理数字营业执照", false, true);

        el_society_code = (EditLayout) findViewById(R.id.el_society_code);
        el_license_name = (EditLayout) findViewById(R.id.el_license_name);
        el_license_type = (EditLayout) findViewById(R.id.el_license_type);
        el_license_address = (EditLayout) findViewById(R.id.el_license_address);
        el_owner = (EditLayout) findViewById(R.id.el_owner);
        el_capital = (EditLayout) findViewById(R.id.el_capital);
        el_busy_time = (EditLayout) findViewById(R.id.el_busy_time);
        el_scope = (EditLayout) findViewById(R.id.el_scope);
        el_organize = (EditLayout) findViewById(R.id.el_organize);
        pl_establish = (PickerLayout) findViewById(R.id.pl_establish);
        tv_scan_business = (TextView) findViewById(R.id.tv_scan_business);
        tv_scan_business.setOnClickListener(this);
        loading = (RelativeLayout) findViewById(R.id.loading);
        loading.setOnClickListener(this);

        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        tv_xieyi.setOnClickListener(this);
        editLicense_submit = (Button) findViewById(R.id.editLicense_submit);
        editLicense_submit.setOnClickListener(this);
        view_loading_layout = (RelativeLayout) findViewById(R.id.view_loading_layout);
    }

    @Override
    public void initData() {
        typeid=getIntent().getStringExtra("id_type");
        gdid=getIntent().getStringExtra("gd_id");
        // The loading view starts hidden and is shown only while the token-and-recognition chain
        // runs.
        loading.setVisibility(View.GONE);
        uid= ConsUtils.getUid();
        token= ConsUtils.getToken();
        numberBaiDuAI=getIntent().getBooleanExtra("numberBaiDuAI",false);
        // Without the flag nothing is recognised and every field must be typed by the user.
        if (numberBaiDuAI){
            getBaiDuToken();
        }
    }

    /**
     * 获取百度ai的token
     */
    private void getBaiDuToken() {
        // The token request must finish before recBusiness, because recognition reads accessToken.
        // The loading view stays up across both calls and is hidden by whichever step ends the
        // chain.
        String modifyUrl = MIO.getBaiduToken(CLIENT_ID,CLIENT_SECRET);
        loading.setVisibility(View.VISIBLE);
        OkHttp3.getAsync(modifyUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(EditBusinessActivity.this,e.getMessage());
                loading.setVisibility(View.GONE);
            }
            @Override
            public void onResponse(String response, int id) {
                // The token reply is parsed with fastjson and its "access_token" value is stored
                // before recognition starts.
                JSONObject obj = JSON.parseObject(response);
                accessToken = obj.getString("access_token");
                // The same saved-photo path is used later by the submit button, so the picture
                // recognised here is the one that gets uploaded.
                String filePath = FileUtil.getSaveFile3(getApplicationContext()).getAbsolutePath();
                recBusiness(filePath);
            }
        });
    }

    /**
     * 营业执照识别
     * @param filePath
     */
    private void recBusiness(String filePath) {
        // 参数为本地路径
        OcrRequestParams params = new OcrRequestParams();
        // The token fetched in getBaiDuToken travels as a request parameter alongside the image
        // file.
        params.putParam("access_token", accessToken);
        params.setImageFile(new File(filePath));
        OCR.getInstance().recognizeBusinessLicense(params, new OnResultListener<OcrResponseResult>(){
            @Override
            public void onResult(OcrResponseResult ocrResponseResult) {
                // Success hides the loading view and hands the raw JSON text to dealResult; errors
                // hide it too, so the view never stays up after either outcome.
                loading.setVisibility(View.GONE);
                dealResult(ocrResponseResult.getJsonRes());
            }

            @Override
            public void onError(OCRError ocrError) {
                ToastUtil.showShort(EditBusinessActivity.this, ocrError.getMessage());
                loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_xieyi:
                DialogUtil.showSeriviceDialog(EditBusinessActivity.this);
                break;
            //上传资料
            case R.id.editLicense_submit:
                // The upload, and with it the whole submit chain, starts only when
                // ButtonClickUtils.isFastClick returns true.
                if (ButtonClickUtils.isFastClick()){
                    String filePath = FileUtil.getSaveFile3(getApplicationContext()).getAbsolutePath();
                    upload_business(filePath);
                }
                break;
            case R.id.tbb_back:
                finish();
                break;
        }
    }

    /**
     * 上传文件
     */
    private void upload_business(String imgPath) {
        File file = new File(imgPath);
        // uid and token go as form fields next to the multipart part named "file" with file name
        // "pic.jpg".
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        // This overlay is separate from the recognition loading view and is hidden in the
        // response's finally block or in onError.
        view_loading_layout.setVisibility(View.VISIBLE);
        OkHttp3.postFile(EthUtils.getUploadUrl(), "file", "pic.jpg", file, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(EditBusinessActivity.this,e);
                view_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    // businessUrl is taken from "body" before success is tested, so a failed reply
                    // also replaces any earlier value.
                    businessUrl = jsonObject.getString("body");
                    if (!success) {
                        ToastUtil.showShort(EditBusinessActivity.this,"证件照上传失败，请重新识别！");
                    }else{
                        // Validation runs only after a successful upload, so an empty field is
                        // reported after the upload round trip has already finished.
                        checkData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // Runs whether the reply parsed or threw JSONException, so the overlay is
                    // always cleared once a response arrives.
                    view_loading_layout.setVisibility(View.GONE);
                }
            }
        }, params);
    }

    /**
     * 成功得到识别结果
     * @param result
     */
    private void dealResult(String result) {
        // Expects a shape such as {"words_result": {"单位名称": {"words": "..."}}}; only six fields
        // are filled, while type, capital, scope and registration authority keep whatever the user
        // entered.
        if (result!=null && !"".equals(result)){
            Object words_result = JSON.parseObject(result).get("words_result");
            // The nested object is turned back into text and parsed again to get a fastjson
            // JSONObject that getValue can read.
            String words_result_string = words_result.toString();
            JSONObject body = JSON.parseObject(words_result_string);

            el_society_code.setRightText(getValue(body, "社会信用代码"));
            el_license_name.setRightText(getValue(body, "单位名称"));
            el_license_address.setRightText(getValue(body, "地址"));
            el_owner.setRightText(getValue(body, "法人"));
            pl_establish.setRightText(getValue(body, "成立日期"));
            el_busy_time.setRightText(getValue(body, "有效期"));

        }else {
            ToastUtil.showShort(this,"证件照上传失败，请重新识别！");
        }
    }

    /**
     * Reads body[name].words as text, returning an empty string when the key is absent; for
     * example a result without "法人" sets the owner field to "".
     */
    public String getValue(JSONObject body, String name) {
        Object values = body.get(name);
        String s;

        if (values == null) {
            s = "";
        } else {
            String valueJson = values.toString();
            Object words = JSON.parseObject(valueJson).get("words");
            s = words.toString();
        }
        return s;
    }

    /* 设置属性 */
    private String approveDate = "";


    // 检查输入框的数值是否合理
    private void checkData() {
        societyCode = el_society_code.getRightText();
        licenseName = el_license_name.getRightText();
        licenseType = el_license_type.getRightText();
        licenseAdd = el_license_address.getRightText();
        licenseOwner = el_owner.getRightText();
        capitalNum = el_capital.getRightText();
        establish = pl_establish.getRightText();
        busyTime = el_busy_time.getRightText();
        licenseScope = el_scope.getRightText();
        organize = el_organize.getRightText();
        // The ten "*" checks come before the emptiness checks; if any field is exactly "*", no
        // toast is shown and nothing is sent.
        if (!spliter.equals(societyCode) && !spliter.equals(licenseName) && !spliter.equals(licenseType)
                && !spliter.equals(licenseAdd) && !spliter.equals(licenseOwner) && !spliter.equals(capitalNum)
                && !spliter.equals(establish) && !spliter.equals(busyTime) && !spliter.equals(licenseScope)
                && !spliter.equals(organize)) {

            // Fields are checked in form order and only the first empty one is reported, so the
            // user fixes one field per attempt.
            if (StringUtils.isEmptyString(societyCode)) {
                ToastUtil.showShort(this,"请输入信用代码");
            } else if (StringUtils.isEmptyString(licenseName)) {
                ToastUtil.showShort(this,"请输入名称");
            } else if (StringUtils.isEmptyString(licenseType)) {
                ToastUtil.showShort(this,"请输入类型");
            } else if (StringUtils.isEmptyString(licenseAdd)) {
                ToastUtil.showShort(this,"请输入住所");
            } else if (StringUtils.isEmptyString(licenseOwner)) {
                ToastUtil.showShort(this,"请输入法定代表人");
            } else if (StringUtils.isEmptyString(capitalNum)) {
                ToastUtil.showShort(this,"请输入注册资本");
            } else if (StringUtils.isEmptyString(establish)) {
                ToastUtil.showShort(this,"请选择日期");
            } else if (StringUtils.isEmptyString(busyTime)) {
                ToastUtil.showShort(this,"请输入营业期限");
            } else if (StringUtils.isEmptyString(licenseScope)) {
                ToastUtil.showShort(this,"请输入经营范围");
            } else if (StringUtils.isEmptyString(organize)) {
                ToastUtil.showShort(this,"请输入登记机关");
            } else if (StringUtils.isEmptyString(businessUrl)){
                ToastUtil.showShort(this,"请先拍照识别证件并上传");
            } else {
                // Twelve values joined by eleven separators in fixed order: society code, name,
                // type, address, owner, capital, establish date, business term, scope, authority,
                // approveDate, businessUrl; since approveDate is empty the result contains "**"
                // before the URL, for example "A*B*...*R**url".
                licenseDetail = societyCode + spliter + licenseName
                        + spliter + licenseType + spliter + licenseAdd + spliter + licenseOwner + spliter + capitalNum
                        + spliter + establish + spliter + busyTime + spliter + licenseScope + spliter + organize
                        + spliter + approveDate+spliter+businessUrl;
                try {
                    // Encoded because the string is placed in a GET URL; URLEncoder leaves "*"
                    // unchanged and turns spaces into "+", so the separators survive encoding.
                    licenseDetail = URLEncoder.encode(licenseDetail,"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                requestCreateLicense();
            }
        }
    }

    /**
     * 提交营业执照信息
     */
    private void requestCreateLicense() {
        // These locals read uid and token from SPUtils again and hide the fields of the same names
        // that initData filled from ConsUtils.
        String uid = SPUtils.getString("uid", "");
        String token = SPUtils.getString("token", "");

        if (StringUtils.isEmptyString(uid)) {
            // Each missing credential shows its own fixed code text and no request is sent.
            ToastUtil.showShort(this,"error code:000000");
        } else if (StringUtils.isEmptyString(token)) {
            ToastUtil.showShort(this,"error code:000001");
        } else {
            // The request URL carries uid, an empty second argument, token, the gd_id from the
            // intent, and the encoded licenseDetail.
            String licenseUrl = MyIoUtils.getLicenseUrl(uid, "", token, gdid, licenseDetail);
            OkHttpUtils.getAsyn(licenseUrl, new OkHttpUtils.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    ErrorU.toastError(EditBusinessActivity.this,e);
                }

                @Override
                public void onResponse(String response) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                        String code = jsonObject.getString(KEY_CODE);
                        String msg = jsonObject.getString(KEY_MSG);
                        // Only code "0" leads to finishing; any other code shows the server's msg
                        // and leaves the form open, and a reply lacking "code" or "msg" throws
                        // JSONException, which is only printed.
                        if ("0".equals(code)) {
                            ToastUtil.showShort(EditBusinessActivity.this,msg);
                            // Finishing goes through the handler, which was created on the main
                            // thread when the activity was constructed, so finish runs on that
                            // thread.
                            handler.sendEmptyMessage(REQUEST_CREATE_LICENSE_OK);
                        } else {
                            ToastUtil.showShort(EditBusinessActivity.this,msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Both handled message codes finish the activity; any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 申请营业执照
                case REQUEST_CREATE_LICENSE_OK:
                    finish();
                    break;
                case UPLOAD_DETAIL_OK:
                    finish();
                    break;
            }
        }
    };

    /**
     * 释放OCR资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the OCR singleton when the screen is destroyed, after the base class has done
        // its own cleanup.
        OCR.getInstance().release();
    }
}
