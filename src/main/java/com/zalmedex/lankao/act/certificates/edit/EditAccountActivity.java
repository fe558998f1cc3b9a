/*
 * Fills a household-register form from two saved photos and submits it to create an identity.
 * initData reads intent extras and starts an OCR access-token request. When the numberBaiDuAI
 * extra is true, setData queues recognition on the handler: getFirst reads save file 4 and fills
 * the personal fields, then GetSecond reads save file 3 and fills the household header. Submitting
 * uploads file 4 and then file 3, keeping each returned body. checkData then copies every form
 * value into the string fields, validates them, joins them with "*" and URL-encodes the result.
 * requestCreateIdentity sends that string, and a success code makes the handler finish the
 * activity.
 */
package com.zalmedex.lankao.act.certificates.edit;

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
import com.baidu.ocr.sdk.model.AccessToken;
import com.squareup.okhttp.Request;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.baidu.baiduAI.BaiduAI;
import com.zalmedex.lankao.baidu.baiduAI.Base64Util;
import com.zalmedex.lankao.baidu.baiduAI.FileUtil;
import com.zalmedex.lankao.baidu.baiduAI.HttpUtil;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.baidu_ai.EstateResult;
import com.zalmedex.lankao.custom.edit_info.EditLayout;
import com.zalmedex.lankao.custom.edit_info.PickerLayout;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.ButtonClickUtils;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.DateUtils;
import com.zalmedex.lankao.utils.DialogUtil;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.EthUtils;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.FileUtils;
import com.zalmedex.lankao.utils.MyIoUtils;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.OkHttpUtils;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zalmedex.lankao.utils.id.IDCardValidator;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes for the handler. FIRST and SECOND run the two recognition steps, and the other
     * two finish the activity.
     */
    private static final int UPLOAD_DETAIL_OK = 1;
    private static final int REQUEST_CREATE_ID_OK = 4;
    private static final int FIRST = 10;
    private static final int SECOND = 20;

    private static final String TAG = EditAccountActivity.class.getSimpleName();
    private EditLayout el_account_type;
    private EditLayout el_account_name;
    private EditLayout el_account_num;
    private EditLayout el_account_address;
    private PickerLayout pl_time;
    private EditLayout el_name;
    private EditLayout el_relation;
    private EditLayout el_old_name;
    private PickerLayout pl_sex;
    private PickerLayout pl_addr;
    private PickerLayout pl_nation;
    private PickerLayout pl_jiguan;
    private PickerLayout pl_birth;
    private EditLayout el_local_address;
    private EditLayout el_religion;
    private EditLayout el_idNum;
    private EditLayout el_height;
    private PickerLayout pl_blood_type;
    private PickerLayout pl_culture;
    private PickerLayout pl_marriage;
    private PickerLayout pl_bingyi;
    private EditLayout el_service_address;
    private EditLayout el_service_career;
    private EditLayout el_hsyhd;
    private EditLayout el_hsyhdz;
    private PickerLayout pl_dj_date;
    private TextView tv_scan_idcard;
    private Button btn_submit;
    private RelativeLayout loading;
    private TextView tv_xieyi;
    private RelativeLayout view_loading_layout;
    /**
     * Comes from the "numberBaiDuAI" intent extra and defaults to false. When it is true, setData
     * starts recognition without any click.
     */
    private boolean numberBaiDuAI;
    /**
     * checkData fills these from the form just before it validates them, and the joined string and
     * uploadDetail read them. Until checkData runs they are null.
     */
    private String accountType;
    private String accountName;
    private String accountNum;
    private String address;
    private String time;
    private String name;
    private String relation;
    private String oldName;
    private String sex;
    private String addr;
    private String nation;
    private String jiguan;
    private String birth;
    private String localAddress;
    private String religion;
    private String idNum;
    private String height;
    private String bloodType;
    private String culture;
    private String marriage;
    private String bingyi;
    private String serviceAddress;
    private String career;
    private String hsyhd;
    private String hsyhdz;
    private String date;

    /**
     * Starts with the "baidu_token" intent extra and is overwritten by whichever token callback
     * succeeds. getFirst and GetSecond send whatever value the field holds when they build their
     * request.
     */
    private String baidu_token;
    /**
     * The token callbacks set this to true on success, and to false when the first token request
     * fails.
     */
    private boolean hasToken;

    /**
     * Separates the values in the joined detail string. checkData rejects only a value that is
     * exactly "*". A value with "*" inside it passes and adds an extra separator, which shifts
     * every later position.
     */
    private static final String spliter = "*";
    private String userDetail;
    /**
     * Hold the "body" of the upload responses: accountUrl for save file 4 and accountHolderUrl for
     * save file 3. checkData treats empty or "05" as not yet uploaded.
     */
    private String accountUrl;
    private String accountHolderUrl;
    private String uid;
    private String token;
    /**
     * Keys that requestCreateIdentity reads from the identity-creation response.
     */
    private static final String KEY_CODE = "code";
    private static final String KEY_MSG = "msg";
    /**
     * typeid and gdid come from the "id_type" and "gd_id" intent extras and are passed into the
     * account URL. An empty gdid stops the request.
     */
    private String typeid;
    private String gdid;
    /**
     * uploadDetail sets this from the response body when the detail upload succeeds.
     */
    private String detailFileUrl;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_edit_account;
    }

    @Override
    public void initView() {
        // The top bar sends its clicks to this activity, and onClick handles tbb_back by
        // finishing.
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_identity);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "办理数字户口本", false, true);

        tv_scan_idcard = (TextView) findViewById(R.id.tv_scan_idcard);
        tv_scan_idcard.setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.editID_submit);
        btn_submit.setOnClickListener(this);

        el_account_type = (EditLayout) findViewById(R.id.el_account_type);
        el_account_name = (EditLayout) findViewById(R.id.el_account_name);
        el_account_num = (EditLayout) findViewById(R.id.el_account_num);
        el_account_address = (EditLayout) findViewById(R.id.el_account_address);
        pl_time = (PickerLayout) findViewById(R.id.pl_time);
        el_name = (EditLayout) findViewById(R.id.el_name);
        el_relation = (EditLayout) findViewById(R.id.el_relation);
        el_old_name = (EditLayout) findViewById(R.id.el_old_name);
        pl_sex = (PickerLayout) findViewById(R.id.pl_sex);
        pl_addr = (PickerLayout) findViewById(R.id.pl_addr);
        pl_nation = (PickerLayout) findViewById(R.id.pl_nation);
        pl_jiguan = (PickerLayout) findViewById(R.id.pl_jiguan);
        pl_birth = (PickerLayout) findViewById(R.id.pl_birth);
        el_local_address = (EditLayout) findViewById(R.id.el_local_address);
        el_religion = (EditLayout) findViewById(R.id.el_religion);
        el_idNum = (EditLayout) findViewById(R.id.el_idNum);
        el_height = (EditLayout) findViewById(R.id.el_height);
        pl_blood_type = (PickerLayout) findViewById(R.id.pl_blood_type);
        pl_culture = (PickerLayout) findViewById(R.id.pl_culture);
        pl_marriage = (PickerLayout) findViewById(R.id.pl_marriage);
        pl_bingyi = (PickerLayout) findViewById(R.id.pl_bingyi);
        el_service_address = (EditLayout) findViewById(R.id.el_service_address);
        el_service_career = (EditLayout) findViewById(R.id.el_service_career);
        el_hsyhd = (EditLayout) findViewById(R.id.el_hsyhd);
        el_hsyhdz = (EditLayout) findViewById(R.id.el_hsyhdz);
        pl_dj_date = (PickerLayout) findViewById(R.id.pl_dj_date);

        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        tv_xieyi.setOnClickListener(this);
        // Registering a click listener makes this overlay clickable, so while it is visible it
        // takes taps meant for the form underneath. onClick has no case for this view, so those
        // taps do nothing.
        loading = (RelativeLayout) findViewById(R.id.loading);
        loading.setOnClickListener(this);
        loading.setVisibility(View.GONE);
        // A second overlay, used for the photo uploads rather than for recognition.
        view_loading_layout = (RelativeLayout) findViewById(R.id.view_loading_layout);
    }

    @Override
    public void initData() {
        // Reads the intent extras here because setData relies on numberBaiDuAI, and the later
        // requests rely on gdid, typeid and baidu_token.
        typeid = getIntent().getStringExtra("id_type");
        gdid = getIntent().getStringExtra("gd_id");
        baidu_token = getIntent().getStringExtra("baidu_token");
        numberBaiDuAI = getIntent().getBooleanExtra("numberBaiDuAI", false);
        // These uid and token values go with the photo uploads. requestCreateIdentity reads its
        // own copies from SPUtils.
        uid = ConsUtils.getUid();
        token = ConsUtils.getToken();
        // The token request is started here, so its callback may arrive after recognition has
        // already begun.
        initAccessToken();
    }

    @Override
    public void setData() {
        // Posting the message instead of calling getFirst directly means recognition runs after
        // setData returns, on the handler's thread.
        if (numberBaiDuAI) {
            handler.sendEmptyMessage(FIRST);
        }
    }

    private void getFirst() {
        // Reads save file 4 and sends it to the custom OCR endpoint. On a response it fills the
        // personal fields and, 500 ms later, queues GetSecond. The loading overlay shown here
        // stays visible until GetSecond's callback or an error hides it.
        String filePath = FileUtil.getSaveFile4(getApplicationContext()).getAbsolutePath();
        try {
            // 图片做base64编码并urlencode，作为image参数传入
            byte[] imgData = FileUtil.readFileByBytes(filePath);
            String imgStr = Base64Util.encode(imgData);

            // The image is Base64-encoded and then URL-encoded, because Base64 can contain "+",
            // "/" and "=", which have meanings in a form body.
            String param = "templateSign=f482868acabd44c121ea39f097102040" + "&" + URLEncoder.encode("image", "UTF-8") + "=" + URLEncoder.encode(imgStr, "UTF-8");
            loading.setVisibility(View.VISIBLE);

            HttpUtil.cyjPost(this, BaiduAI.getCustom_ai_url(), baidu_token, param, new HttpUtil.AICallback() {
                @Override
                public void onResponse(String result) {
                    dealResult(result);
                    // SECOND is queued even when dealResult rejected the response. If the request
                    // fails, onError hides the overlay and SECOND is never queued.
                    handler.sendEmptyMessageDelayed(SECOND, 500);
                }

                @Override
                public void onError(String error) {
                    StringUtils.logE(TAG, error);
                    loading.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // Any failure while reading the file or encoding it hides the overlay, and no request
            // is sent.
            e.printStackTrace();
            loading.setVisibility(View.GONE);
        }
    }

    private void GetSecond() {
        // Same steps as getFirst but with save file 3 and a different template. It does not show
        // the overlay itself; it relies on the one getFirst left visible.
        String filePath = FileUtil.getSaveFile3(getApplicationContext()).getAbsolutePath();
        try {
            byte[] imgData = FileUtil.readFileByBytes(filePath);
            String imgStr = Base64Util.encode(imgData);

            String param = "templateSign=234e08e3f399fcbdb954862a65be2c64" + "&" + URLEncoder.encode("image", "UTF-8") + "=" + URLEncoder.encode(imgStr, "UTF-8");
            HttpUtil.cyjPost(this, BaiduAI.getCustom_ai_url(), baidu_token, param, new HttpUtil.AICallback() {
                @Override
                public void onResponse(String result) {
                    // The overlay is hidden before parsing, so it clears even if filling the
                    // fields goes wrong.
                    loading.setVisibility(View.GONE);
                    dealResultHolder(result);
                }

                @Override
                public void onError(String error) {
                    StringUtils.logE(TAG, error);
                    loading.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            loading.setVisibility(View.GONE);
        }
    }

    private void initAccessToken() {
        // Tries the SDK's default token initialization first. On failure it falls back to
        // initAccessTokenWithAkSk, and both paths store the token in baidu_token.
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                baidu_token = accessToken.getAccessToken();
                hasToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                hasToken = false;
                initAccessTokenWithAkSk();
            }
        }, getApplicationContext());
    }

    private void initAccessTokenWithAkSk() {
        // The error callback is empty, so if this also fails baidu_token keeps its earlier value
        // and hasToken stays false.
        OCR.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                baidu_token = result.getAccessToken();
                hasToken = true;
            }

            @Override
            public void onError(OCRError error) {
            }
        }, getApplicationContext(), "YOUR_API_KEY", "YOUR_SECRET_KEY");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editID_submit:
                // Starts the upload chain only when ButtonClickUtils.isFastClick returns true.
                if (ButtonClickUtils.isFastClick()) {
                    String filePath = FileUtil.getSaveFile4(getApplicationContext()).getAbsolutePath();
                    upload_account(filePath);//上传户主身份证照及个人户口本照片
                }
                break;
            case R.id.tv_xieyi:
                // The agreement text opens the service dialog.
                DialogUtil.showSeriviceDialog(this);
                break;
            case R.id.tbb_back:
                finish();
                break;
        }
    }

    private void dealResult(String result) {
        // Parses the OCR JSON. Only when error_code is 0 and isStructured is true does it walk the
        // list of recognized words. Each label is matched to one form field: for example, an entry
        // with label "性别" writes its text into pl_sex. Labels not listed are ignored, and if a
        // label repeats, the later entry wins.
        EstateResult estateResult = FastJson.parseObject(result, EstateResult.class);
        // If parsing gives null, a toast asks the user to recognize again and no field changes.
        if (estateResult == null || "".equals(estateResult)) {
            ToastUtil.showShort(EditAccountActivity.this, "证件照上传失败，请重新识别！");
            return;
        }
        int error_code = estateResult.getError_code();
        if (error_code == 0) {
            // A result that is not structured leaves the form as it is and asks for a clearer
            // photo.
            boolean isStructured = estateResult.getData().isIsStructured();
            if (isStructured) {
                List<EstateResult.DataBean.RetBean> ret = estateResult.getData().getRet();
                for (int i = 0; i < ret.size(); i++) {
                    String word_name = ret.get(i).getWord_name();
                    String word = ret.get(i).getWord();
                    Log.e(TAG, word_name + ":" + word);
                    switch (word_name) {
                        case "姓名":
                            el_name.setRightText(word);
                            break;
                        case "户主或与户主关系":
                            el_relation.setRightText(word);
                            break;
                        case "曾用名":
                            el_old_name.setRightText(word);
                            break;
                        case "性别":
                            pl_sex.setRightText(word);
                            break;
                        case "出生地":
                            pl_addr.setRightText(word);
                            break;
                        case "民族":
                            pl_nation.setRightText(word);
                            break;
                        case "籍贯":
                            pl_jiguan.setRightText(word);
                            break;
                        case "出生日期":
                            // Recognized dates go through DateUtils.replaceCN before display, as
                            // the issue and registration dates below do.
                            pl_birth.setRightText(DateUtils.replaceCN(word));
                            break;
                        case "本市（县）其他住址":
                            el_local_address.setRightText(word);
                            break;
                        case "宗教信仰":
                            el_religion.setRightText(word);
                            break;
                        case "公民身份证号":
                            el_idNum.setRightText(word);
                            break;
                        case "身高":
                            el_height.setRightText(word);
                            break;
                        case "血型":
                            pl_blood_type.setRightText(word);
                            break;
                        case "文化程度":
                            pl_culture.setRightText(word);
                            break;
                        case "婚姻状况":
                            pl_marriage.setRightText(word);
                            break;
                        case "兵役状况":
                            pl_bingyi.setRightText(word);
                            break;
                        case "服务处所":
                            el_service_address.setRightText(word);
                            break;
                        case "职业":
                            el_service_career.setRightText(word);
                            break;
                        case "何时由何地迁来本市":
                            el_hsyhd.setRightText(word);
                            break;
                        case "何时由何地迁来本址":
                            el_hsyhdz.setRightText(word);
                            break;
                        case "登记日期":
                            pl_dj_date.setRightText(DateUtils.replaceCN(word));
                            break;
                    }
                }
            } else {
                ToastUtil.showShort(this, "请保证照片清晰度，重新识别!");
            }
        } else {
            // Any nonzero error_code shows the service's error_msg.
            ToastUtil.showShort(this, "识别失败：" + estateResult.getError_msg());
        }
    }

    private void dealResultHolder(String result) {
        // Parses the response the same way as dealResult but fills only the five household header
        // fields: type, head's name, number, address and issue time.
        EstateResult estateResult = FastJson.parseObject(result, EstateResult.class);
        if (estateResult == null || "".equals(estateResult)) {
            ToastUtil.showShort(EditAccountActivity.this, "证件照上传失败，请重新识别！");
            return;
        }
        int error_code = estateResult.getError_code();
        if (error_code == 0) {
            boolean isStructured = estateResult.getData().isIsStructured();
            if (isStructured) {
                List<EstateResult.DataBean.RetBean> ret = estateResult.getData().getRet();
                for (int i = 0; i < ret.size(); i++) {
                    String word_name = ret.get(i).getWord_name();
                    String word = ret.get(i).getWord();
                    Log.e(TAG, word_name + ":" + word);
                    switch (word_name) {
                        case "户别":
                            el_account_type.setRightText(word);
                            break;
                        case "户主姓名":
                            el_account_name.setRightText(word);
                            break;
                        case "户号":
                            el_account_num.setRightText(word);
                            break;
                        case "住址":
                            el_account_address.setRightText(word);
                            break;
                        case "签发时间":
                            pl_time.setRightText(DateUtils.replaceCN(word));
                            break;
                    }
                }
            } else {
                ToastUtil.showShort(this, "请保证照片清晰度，重新识别!");
            }
        } else {
            ToastUtil.showShort(this, "识别失败：" + estateResult.getError_msg());
        }
    }

    private void upload_account(String imgPath) {
        // Shows the upload overlay, which stays visible through the second upload and is hidden in
        // that upload's callback.
        view_loading_layout.setVisibility(View.VISIBLE);
        File file = new File(imgPath);

        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        // Posts save file 4 as part "file" with filename "pic.jpg", plus uid and token. On success
        // it continues to the save file 3 upload.
        OkHttp3.postFile(EthUtils.getUploadUrl(), "file", "pic.jpg", file, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(EditAccountActivity.this, e);
                view_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "upload_old onResponse:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean and getString throw when a key is missing, which lands in the
                    // catch and hides the overlay. accountUrl is stored before success is checked,
                    // so a failed upload still overwrites it.
                    boolean success = jsonObject.getBoolean("success");
                    accountUrl = jsonObject.getString("body");
                    if (!success) {
                        ToastUtil.showShort(EditAccountActivity.this, "证件照上传失败，请重新识别！");
                        view_loading_layout.setVisibility(View.GONE);
                    } else {
                        String filePath = FileUtil.getSaveFile3(getApplicationContext()).getAbsolutePath();
                        upload_accountHolder(filePath);//上传户主身份证照及个人户口本照片
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view_loading_layout.setVisibility(View.GONE);
                }
            }
        }, params);
    }

    /**
     * Uploads save file 3 the same way. checkData starts only when both uploads have reported
     * success.
     */
    private void upload_accountHolder(String imgPath) {
        File file = new File(imgPath);

        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        OkHttp3.postFile(EthUtils.getUploadUrl(), "file", "pic.jpg", file, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(EditAccountActivity.this, e);
                // A network error here hides the overlay that upload_account showed.
                view_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "upload_old onResponse:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    // Stored before the success check, like accountUrl.
                    accountHolderUrl = jsonObject.getString("body");
                    if (!success) {
                        ToastUtil.showShort(EditAccountActivity.this, "证件照上传失败，请重新识别！");
                    } else {
                        checkData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block hides the overlay on every path. It runs after checkData,
                    // so checkData's toasts appear while the overlay is still showing.
                    view_loading_layout.setVisibility(View.GONE);
                }
            }
        }, params);
    }

    /**
     * Takes a snapshot of every form value into the string fields, so later steps read consistent
     * values even if the form changes afterwards.
     */
    private void checkData() {
        accountType = el_account_type.getRightText();
        accountName = el_account_name.getRightText();
        accountNum = el_account_num.getRightText();
        address = el_account_address.getRightText();
        time = pl_time.getRightText();
        name = el_name.getRightText();
        relation = el_relation.getRightText();
        oldName = el_old_name.getRightText();
        sex = pl_sex.getRightText();
        addr = pl_addr.getRightText();
        nation = pl_nation.getRightText();
        jiguan = pl_jiguan.getRightText();
        birth = pl_birth.getRightText();
        localAddress = el_local_address.getRightText();
        religion = el_religion.getRightText();
        idNum = el_idNum.getRightText();
        height = el_height.getRightText();
        bloodType = pl_blood_type.getRightText();
        culture = pl_culture.getRightText();
        marriage = pl_marriage.getRightText();
        bingyi = pl_bingyi.getRightText();
        serviceAddress = el_service_address.getRightText();
        career = el_service_career.getRightText();
        hsyhd = el_hsyhd.getRightText();
        hsyhdz = el_hsyhdz.getRightText();
        date = pl_dj_date.getRightText();

        // If any of the 26 values is exactly "*", the method does nothing, with no message.
        // Otherwise the checks below run in order, and only the first one that fails shows a
        // toast.
        if (!("*".equals(accountType) || "*".equals(accountName) || "*".equals(accountNum) || "*".equals(address)
                || "*".equals(time) || "*".equals(name) || "*".equals(relation) || "*".equals(oldName)
                || "*".equals(sex) || "*".equals(addr) || "*".equals(nation) || "*".equals(jiguan)
                || "*".equals(birth) || "*".equals(localAddress) || "*".equals(religion) || "*".equals(idNum)
                || "*".equals(height) || "*".equals(bloodType) || "*".equals(culture) || "*".equals(marriage)
                || "*".equals(bingyi) || "*".equals(serviceAddress) || "*".equals(career) || "*".equals(hsyhd)
                || "*".equals(hsyhdz) || "*".equals(date))) {

            // Relation, former name, local address, religion, height, blood type, education,
            // marriage, military service, workplace, occupation and the two move-in fields are not
            // checked for emptiness.
            if (StringUtils.isEmptyString(accountType)) {
                ToastUtil.showShort(this, "请填写户别");
            } else if (StringUtils.isEmptyString(accountName)) {
                ToastUtil.showShort(this, "请填写户主姓名");
            } else if (StringUtils.isEmptyString(accountNum)) {
                ToastUtil.showShort(this, "请填写户号");
            } else if (StringUtils.isEmptyString(address)) {
                ToastUtil.showShort(this, "请选择住址");
            } else if (StringUtils.isEmptyString(time)) {
                ToastUtil.showShort(this, "请选择签发时间");
            } else if (StringUtils.isEmptyString(name)) {
                ToastUtil.showShort(this, "请选择姓名");
            } else if (StringUtils.isEmptyString(sex)) {
                ToastUtil.showShort(this, "请选择性别");
            } else if (StringUtils.isEmptyString(addr)) {
                ToastUtil.showShort(this, "请选择出生地");
            } else if (StringUtils.isEmptyString(nation)) {
                ToastUtil.showShort(this, "请填写民族");
            } else if (StringUtils.isEmptyString(jiguan)) {
                ToastUtil.showShort(this, "请选择籍贯");
            } else if (StringUtils.isEmptyString(birth)) {
                ToastUtil.showShort(this, "请选择出生日期");
            } else if (!IDCardValidator.getInstance().isValidate18IdCard(idNum)) {
                ToastUtil.showShort(this, "身份证号非法");
            } else if (StringUtils.isEmptyString(date)) {
                ToastUtil.showShort(this, "请填写登记日期");
            } else if (StringUtils.isEmptyString(accountUrl) || "05".equals(accountUrl)) {
                ToastUtil.showShort(this, "请先拍照识别证件并上传");
            } else if (StringUtils.isEmptyString(accountHolderUrl) || "05".equals(accountHolderUrl)) {
                ToastUtil.showShort(this, "请先拍照识别证件并上传");
            } else {
                // Joins the 26 values, then the holder URL, then the account URL: 28 values with
                // 27 separators. For example, type "T" and head "N" make the string start "T*N*".
                // The receiver reads values by position, so this order must not change.
                userDetail = accountType + spliter + accountName + spliter + accountNum + spliter + address + spliter + time + spliter
                        + name + spliter + relation + spliter + oldName + spliter + sex + spliter + addr + spliter
                        + nation + spliter + jiguan + spliter + birth + spliter + localAddress + spliter + religion + spliter
                        + idNum + spliter + height + spliter + bloodType + spliter + culture + spliter + marriage + spliter
                        + bingyi + spliter + serviceAddress + spliter + career + spliter + hsyhd + spliter + hsyhdz + spliter
                        + date + spliter + accountHolderUrl + spliter + accountUrl;

                try {
                    // UTF-8 URL encoding turns Chinese text into %XX bytes and spaces into "+",
                    // but leaves "*" as it is. If encoding throws, the unencoded string is sent.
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
     * 请求创建身份
     */
    private void requestCreateIdentity() {
        // Checks the stored uid, then the token, then gdid, and shows a different code for
        // whichever is empty first. When all three are present, it sends a GET built from them and
        // the encoded detail string. A code of "0" shows msg and finishes through the handler; any
        // other code only shows msg.
        String uid = SPUtils.getString("uid", "");
        String token = SPUtils.getString("token", "");
        if (StringUtils.isEmptyString(uid)) {
            ToastUtil.showShort(this, "error code:000000");
        } else if (StringUtils.isEmptyString(token)) {
            ToastUtil.showShort(this, "error code:000001");
        } else if (StringUtils.isEmptyString(gdid)) {
            ToastUtil.showShort(this, "error code:000002");
        } else {
            String url = MyIoUtils.getAccountUrl(uid, token, gdid, userDetail, typeid);

            OkHttpUtils.getAsyn(url, new OkHttpUtils.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    ErrorU.toastError(EditAccountActivity.this, e);
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString(KEY_CODE);
                        String msg = jsonObject.getString(KEY_MSG);
                        if (code.equals("0")) {
                            ToastUtil.showShort(EditAccountActivity.this, msg);
                            handler.sendEmptyMessage(REQUEST_CREATE_ID_OK);
                        } else {
                            ToastUtil.showShort(EditAccountActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 把所有信息存到json，做成文件上传
     */
    private void uploadDetail() {
        // Builds JSON from the same fields checkData fills, so it gives useful values only after
        // checkData has run. The JSON is saved through FileUtils.saveDetailFile and posted as
        // "hukouben" with uid and token. On success the handler finishes the activity.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accountType", accountType);
            jsonObject.put("accountName", accountName);
            jsonObject.put("accountNum", accountNum);
            jsonObject.put("address", address);
            jsonObject.put("time", time);
            jsonObject.put("name", name);
            jsonObject.put("relation", relation);
            jsonObject.put("oldName", oldName);
            jsonObject.put("sex", sex);
            jsonObject.put("addr", addr);
            jsonObject.put("nation", nation);
            jsonObject.put("jiguan", jiguan);
            jsonObject.put("birth", birth);
            jsonObject.put("localAddress", localAddress);
            jsonObject.put("religion", religion);
            jsonObject.put("idNum", idNum);
            jsonObject.put("height", height);
            jsonObject.put("bloodType", bloodType);
            jsonObject.put("culture", culture);
            jsonObject.put("marriage", marriage);
            jsonObject.put("bingyi", bingyi);
            jsonObject.put("serviceAddress", serviceAddress);
            jsonObject.put("career", career);
            jsonObject.put("hsyhd", hsyhd);
            jsonObject.put("hsyhdz", hsyhdz);

            jsonObject.put("date", date);

            // first_url holds the save file 3 body and "sencod_url" holds the save file 4 body.
            // The receiver reads these key names exactly as written.
            jsonObject.put("first_url", accountHolderUrl);
            jsonObject.put("sencod_url", accountUrl);

            String string = jsonObject.toString();
            StringUtils.logE(TAG, "detail:" + string);
            File detailFile = FileUtils.saveDetailFile(string);
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("token", token);
            OkHttp3.postFile(EthUtils.getUploadUrl(), "file", "hukouben", detailFile, new StringCallback() {
                @Override
                public void onError(Call request, Exception e, int id) {
                    ErrorU.toastError(EditAccountActivity.this, e);
                }

                @Override
                public void onResponse(String response, int id) {
                    StringUtils.logE(TAG, "response:" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");
                        // code is read before success is checked, so a response without code goes
                        // to the catch even when success is true, and the activity does not
                        // finish.
                        String code = jsonObject.getString(KEY_CODE);
                        if (success) {
                            detailFileUrl = jsonObject.getString("body");
                            StringUtils.logE(TAG, "detailFileUrl:" + detailFileUrl);
                            handler.sendEmptyMessage(UPLOAD_DETAIL_OK);
                        } else {
                            // On failure the toast shows the server code and the activity stays
                            // open.
                            ToastUtil.showShort(EditAccountActivity.this, "upload detail:" + code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放SDK资源
        OCR.getInstance().release();
    }

    /**
     * Created on the thread that builds the activity, so each step it runs, and each finish,
     * happens there in the order the messages arrive. FIRST and SECOND run the two recognition
     * steps in turn, and the two success codes each call finish.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FIRST://识别户口本
                    getFirst();
                    break;
                case SECOND://识别户主证件
                    GetSecond();
                    break;
                case UPLOAD_DETAIL_OK:
                    finish();
                    break;
                case REQUEST_CREATE_ID_OK:
                    finish();
                    break;
            }
        }
    };
}
