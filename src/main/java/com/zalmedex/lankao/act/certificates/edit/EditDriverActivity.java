/*
 * Fills a driving-licence form and submits it as a digital licence. When the launching intent sets
 * the "numberBaiDuAI" flag, the screen fetches an access token, runs Baidu driving-licence OCR on
 * the image at FileUtil.getSaveFile3 and copies the recognised fields into the form. On submit,
 * the same image file is uploaded first, and the URL it returns is stored in accountUrl. checkData
 * then reads the form back, validates it and joins it into one star-separated, URL-encoded string.
 * requestCreateIdentity sends that string, and a response code of "0" closes the screen through
 * the handler.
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

/**
 * description : 办理数字驾驶证界面
 */
public class EditDriverActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = EditDriverActivity.class.getSimpleName();
    /**
     * Sent with CLIENT_SECRET to the URL built by MIO.getBaiduToken, whose JSON response supplies
     * the access_token used for OCR.
     */
    public static final String CLIENT_ID = "YOUR_BAIDU_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_BAIDU_CLIENT_SECRET";
    private String baidu_token;
    private static final String KEY_MSG = "msg";
    private static final String KEY_CODE = "code";
    private boolean hasToken;
    private String uid;
    private String token;
    private static final int UPLOAD_DETAIL_OK = 0X0001;
    private static final int REQUEST_CREATE_ID_OK = 0X0004;
    /**
     * Separator for the fields packed into userDetail, so no form value may be exactly "*" (see
     * checkData).
     */
    private static final String spliter = "*";
    /**
     * Set only by the token response in getBaiDuToken, and then passed to recDriver as the OCR
     * request's access_token parameter.
     */
    private String accessToken;
    private String gdid;
    private boolean numberBaiDuAI;
    private TextView tv_scan_idcard;
    private Button btn_submit;
    private EditLayout el_account_address, el_drive_num, el_drive_name, el_drive_type, el_deadline;//住址、驾驶证号、姓名、准驾车型、有效期限
    private PickerLayout pl_country, pl_sex, pl_birthday, pl_first_date;//国籍、 性别、出生日期、初次领证日期
    private RelativeLayout loading;
    private String typeid;
    private TextView tv_xieyi;
    /**
     * Holds the "body" string from the image upload response, and checkData requires it before
     * building userDetail; requestCreateIdentity declares a local of the same name for the request
     * URL.
     */
    private String accountUrl;
    private String driverNum;//证号
    private String driverName;//  姓名
    private String driverSex;// 性别

    private String driverCountry;//国籍
    private String driverAddress;//住址
    private String driverBirthday;//出生日期
    private String driverDate;//初次领证日期
    private String driverType;//准驾车型
    private String driverLine;//有效期限
    private String detailFileUrl;
    private String userDetail;//驾驶证文本，*隔开
    private RelativeLayout view_loading_layout;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_edit_driver;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_identity);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "办理数字驾驶证", false, true);
        tv_scan_idcard = (TextView) findViewById(R.id.tv_scan_idcard);
        tv_scan_idcard.setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.editID_submit);
        btn_submit.setOnClickListener(this);
        el_drive_num = (EditLayout) findViewById(R.id.el_drive_num);
        el_drive_name = (EditLayout) findViewById(R.id.el_drive_name);
        pl_sex = (PickerLayout) findViewById(R.id.pl_sex);
        pl_country = (PickerLayout) findViewById(R.id.pl_country);
        el_account_address = (EditLayout) findViewById(R.id.el_account_address);
        pl_birthday = (PickerLayout) findViewById(R.id.pl_birthday);
        pl_first_date = (PickerLayout) findViewById(R.id.pl_first_date);
        el_drive_type = (EditLayout) findViewById(R.id.el_drive_type);
        el_deadline = (EditLayout) findViewById(R.id.el_deadline);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        tv_xieyi.setOnClickListener(this);
        loading = (RelativeLayout) findViewById(R.id.loading);
        // Giving the overlay a click listener makes it clickable, so while it is visible it takes
        // taps meant for the form; onClick's default branch ignores them.
        loading.setOnClickListener(this);
        loading.setVisibility(View.GONE);
        view_loading_layout = (RelativeLayout) findViewById(R.id.view_loading_layout);
    }

    @Override
    public void initData() {
        // id_type and gd_id are forwarded unchanged in the create-identity request, and a missing
        // gd_id makes requestCreateIdentity stop with error code 000002.
        typeid = getIntent().getStringExtra("id_type");
        gdid = getIntent().getStringExtra("gd_id");
        baidu_token = getIntent().getStringExtra("baidu_token");
        uid = ConsUtils.getUid();
        token = ConsUtils.getToken();
        // With the flag false, no token or OCR call runs and the user fills every field by hand.
        numberBaiDuAI = getIntent().getBooleanExtra("numberBaiDuAI", false);
        if (numberBaiDuAI)
            getBaiDuToken();
    }

    @Override
    public void setData() {

    }

    /**
     * Shows the loading overlay and fetches the token asynchronously. On error the overlay is
     * hidden here; on success it stays visible until recDriver's OCR callback hides it, so it
     * covers both network steps.
     */
    private void getBaiDuToken() {
        loading.setVisibility(View.VISIBLE);
        String modifyUrl = MIO.getBaiduToken(CLIENT_ID, CLIENT_SECRET);
        OkHttp3.getAsync(modifyUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(EditDriverActivity.this, e.getMessage());
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject obj = JSON.parseObject(response);
                accessToken = obj.getString("access_token");
                // OCR reads the same file path that the submit button later uploads, so both steps
                // use one saved image.
                String filePath = FileUtil.getSaveFile3(getApplicationContext()).getAbsolutePath();
                recDriver(filePath);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editID_submit:
                // Submitting only happens when ButtonClickUtils.isFastClick() returns true, which
                // gates repeated taps.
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
            default:
                break;
        }
    }


    /**
     * Fills the form from the OCR JSON. It reads the "words_result" object and looks up each
     * licence field by its Chinese key through getValue, so a field the OCR did not return is set
     * to an empty string. A null or empty result only shows the re-recognise toast.
     */
    private void dealResult(String result) {
        if (result != null&&!"".equals(result)) {
            Object words_result = JSON.parseObject(result).get("words_result");
            String words_result_string = words_result.toString();
            JSONObject body = JSON.parseObject(words_result_string);
            el_drive_num.setRightText(getValue(body, "证号"));
            el_drive_name.setRightText(getValue(body, "姓名"));
            pl_sex.setRightText(getValue(body, "性别"));
            pl_country.setRightText(getValue(body, "国籍"));
            el_account_address.setRightText(getValue(body, "住址"));
            // Both dates pass through DateUtils.addBar before display, and checkData later reads
            // them back in that form.
            pl_birthday.setRightText(DateUtils.addBar(getValue(body, "出生日期")));
            pl_first_date.setRightText(DateUtils.addBar(getValue(body, "初次领证日期")));
            el_drive_type.setRightText(getValue(body, "准驾车型"));
            // The validity text is the "有效期限" words plus "至" and the "至" words. For example, if
            // those are A and B, the field shows "A至B", and if "至" is absent it shows just A.
            String zhi = getValue(body, "至");
            if (!"".equals(zhi)) zhi = "至" + zhi;
            el_deadline.setRightText(getValue(body, "有效期限") + zhi);
        } else {
            ToastUtil.showShort(EditDriverActivity.this,"证件照上传失败，请重新识别！");
        }
    }

    //	判空
    public String getValue(JSONObject body, String name) {
        // A key holds a nested object whose "words" member is the recognised text. The value is
        // stringified and parsed again with fastjson to reach it, and an absent key yields "".
        Object values = body.get(name);
        String value = "";
        if (values == null) {
        } else {
            String s1 = values.toString();
            Object words = JSON.parseObject(s1).get("words");
            value = words.toString();
        }
        return value;
    }
    /**
     * Posts the image as multipart field "file" named "pic.jpg", with uid and token as form
     * parameters, and shows a separate loading layout until the response or error arrives.
     */
    private void upload_account(String filePath) {
        File file = new File(filePath);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        view_loading_layout.setVisibility(View.VISIBLE);
        OkHttp3.postFile(EthUtils.getUploadUrl(), "file", "pic.jpg", file, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(EditDriverActivity.this, e);
                view_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "upload_old onResponse:" + response);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                    boolean isSuccess = jsonObject.getBoolean("success");
                    // Read before the success flag is checked, so a failed upload still overwrites
                    // accountUrl. A missing "body" or "success" throws JSONException and ends in
                    // the failure toast.
                    accountUrl = jsonObject.getString("body");
                    if (!isSuccess) {
                        ToastUtil.showShort(EditDriverActivity.this,"证件照上传失败，请重新识别！");
                    } else {
                        checkData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(EditDriverActivity.this,"证件照上传失败，请重新识别！");
                } finally {
                    // Runs on every parse outcome, so the loading layout is hidden whether
                    // checkData ran or a toast was shown.
                    view_loading_layout.setVisibility(View.GONE);
                }
            }
        }, params);
    }

    /**
     * Sends the file to the SDK's driving-licence recogniser. Both callbacks hide the overlay that
     * getBaiDuToken showed, and only a result reaches dealResult.
     */
    private void recDriver(String filePath) {
        OcrRequestParams param = new OcrRequestParams();
        param.putParam("access_token", accessToken);
        param.setImageFile(new File(filePath));
        OCR.getInstance().recognizeDrivingLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                loading.setVisibility(View.GONE);
                dealResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                loading.setVisibility(View.GONE);
                ToastUtil.showShort(EditDriverActivity.this, error.getMessage());
            }
        });
    }

    /**
     * Runs only after a successful upload. It copies every form field into the driver fields,
     * stops at the first failed check and otherwise calls requestCreateIdentity.
     */
    private void checkData() {
        driverNum = el_drive_num.getRightText();
        driverName = el_drive_name.getRightText();
        driverSex = pl_sex.getRightText();

        driverCountry = pl_country.getRightText();//国籍
        driverAddress = el_account_address.getRightText();//住址
        driverBirthday = pl_birthday.getRightText();//出生日期
        driverDate = pl_first_date.getRightText();//初次领证日期
        driverType = el_drive_type.getRightText();//准驾车型
        driverLine = el_deadline.getRightText();//有效期限
        // A field equal to exactly "*" stops submission without any toast, since it would break
        // the star-separated layout of userDetail.
        if (spliter.equals(driverNum) || spliter.equals(driverName) || spliter.equals(driverSex) || spliter.equals(driverCountry) ||
                spliter.equals(driverAddress) || spliter.equals(driverBirthday) || spliter.equals(driverDate) || spliter.equals(driverType) || spliter.equals(driverLine))
            return;
        // Address, birth date, first-issue date and validity are not checked for emptiness, so
        // they may be sent as empty segments between separators.
        if (StringUtils.isEmptyString(driverNum)) {
            ToastUtil.showShort(this, "请填写证号");
            return;
        }
        if (StringUtils.isEmptyString(driverName)) {
            ToastUtil.showShort(this, "请填写姓名");
            return;
        }
        if (StringUtils.isEmptyString(driverSex)) {
            ToastUtil.showShort(this, "请填写性别");
            return;
        }
        if (StringUtils.isEmptyString(driverCountry)) {
            ToastUtil.showShort(this, "请填写国籍");
            return;
        }
        if (StringUtils.isEmptyString(driverType)) {
            ToastUtil.showShort(this, "请填写准驾车型");
            return;
        }
        // Besides empty, an accountUrl equal to "05" is rejected with the take-photo-and-upload
        // prompt.
        if (StringUtils.isEmptyString(accountUrl) || "05".equals(accountUrl)) {
            ToastUtil.showShort(this, "请先拍照识别证件并上传");
            return;
        }

        // Ten segments in a fixed order: number, name, sex, nationality, address, birth date,
        // first-issue date, licence class, validity, then the image URL. For example, "A*B*…"
        // keeps its stars, because URLEncoder leaves '*' unchanged.
        userDetail = driverNum + spliter + driverName + spliter + driverSex + spliter + driverCountry + spliter + driverAddress + spliter + driverBirthday +
                spliter + driverDate + spliter + driverType + spliter + driverLine + spliter + accountUrl;
        try {
            // URLEncoder turns spaces into "+" and non-ASCII text into percent-encoded UTF-8
            // bytes. If the exception were thrown, the unencoded string would be sent.
            userDetail = URLEncoder.encode(userDetail, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringUtils.logE(TAG, userDetail);
        requestCreateIdentity();

    }


    /**
     * 请求创建身份
     */
    private void requestCreateIdentity() {
        // uid and token are read again through SPUtils rather than taken from the fields that
        // initData filled from ConsUtils. An empty uid, token or gd_id shows error code 000000,
        // 000001 or 000002 and sends nothing.
        String uid = SPUtils.getString("uid","");

        String token = SPUtils.getString("token","");
        if(StringUtils.isEmptyString(uid)){
            ToastUtil.showShort(this,"error code:"+"000000");
            return;
        }
        if(StringUtils.isEmptyString(token)){
            ToastUtil.showShort(this,"error code:"+"000001");
            return;
        }
        if(StringUtils.isEmptyString(gdid)){
            ToastUtil.showShort(this,"error code:"+"000002");
            return;
        }
        // The request is a GET to the URL built from the credentials, gd_id, the encoded
        // userDetail and the id_type from the intent.
        String accountUrl = MyIoUtils.getAccountUrl(uid, token, gdid, userDetail, typeid);
        OkHttpUtils.getAsyn(accountUrl, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ErrorU.toastError(EditDriverActivity.this, e);
            }

            @Override
            public void onResponse(String response) {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(response);
                    String code = json.getString(KEY_CODE);
                    String msg = json.getString(KEY_MSG);
                    // The server message is shown in both branches, and only code "0" posts
                    // REQUEST_CREATE_ID_OK to close the screen. A reply missing "code" or "msg"
                    // throws JSONException and is only logged.
                    if (code.equals("0")) {
                        ToastUtil.showShort(EditDriverActivity.this, msg);
                        handler.sendEmptyMessage(REQUEST_CREATE_ID_OK);
                    } else {
                        ToastUtil.showShort(EditDriverActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Both known message codes call finish(), and any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_CREATE_ID_OK:
                    finish();
                    break;
                case UPLOAD_DETAIL_OK:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls release on the OCR singleton when the screen is destroyed.
        OCR.getInstance().release();
    }




}
