/*
 * Collects marriage or divorce certificate details (id_type "02" or "13") and submits them in two
 * chained network steps. The form can first be pre-filled by sending a saved certificate image to
 * a Baidu custom OCR endpoint. A submit click uploads the image file. Only a successful upload
 * response stores the returned body in marryCardUrl and calls checkData, which validates the
 * fields, joins them with "*" into a URL-encoded marryDetail and calls requestCreateMarry. Success
 * there posts a message to the handler, which finishes the activity. The member fields carry state
 * across these asynchronous callbacks, and checkData refuses to submit while marryCardUrl still
 * holds its initial "05".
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

public class EditMarryActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = EditMarryActivity.class.getSimpleName();
    /**
     * Separator between values in marryDetail; URLEncoder.encode leaves "*" unencoded, so it
     * survives the encoding in checkData literally.
     */
    private static final String spliter = "*";
    private static final String KEY_CODE = "code";
    private static final String KEY_MSG = "msg";
    //证件照路径
    private String filePath;

    //百度AI用到的值。
    private static final String reconige_name = "name";
    /**
     * These keys, with reconige_name, are only map keys: dealResult stores recognized words per
     * person under them and setText reads them back into the man's and woman's fields.
     */
    private static final String reconige_country = "country";
    private static final String reconige_idNum = "id_number";
    private static final String reconige_sex = "sex";
    private static final String reconige_birth = "birth";

    //UI相关
    private EditLayout el_marryID;//结婚证号
    private PickerLayout pl_regist_date;//登记日期
    private EditLayout el_manName;//名字/男
    private EditLayout el_manID;//身份证号/男
    private EditLayout el_womanName;//名字/女
    private EditLayout el_womanID;//身份证号/女
    private PickerLayout pl_countryMan;//国籍/男
    private EditLayout el_holder;//持证人
    private TextView tv_scan_marry;//扫描持证人身份证
    private PickerLayout pl_countryWoman;//国籍/女
    private PickerLayout pl_birth_man;//出生日期/男
    private PickerLayout pl_birth_woman;//出生日期/女
    private Button editMarry_submit;//提交
    private TextView tv_xieyi;//服务协议
    private RelativeLayout loading;
    private RelativeLayout view_loading_layout;
    /**
     * Read from the intent extra "numberBaiDuAI"; when true, setData sends the saved image for
     * recognition, otherwise the form starts unfilled.
     */
    private boolean numberBaiDuAI;

    /**
     * Both message codes make handleMessage finish the activity; requestCreateMarry sends
     * REQUEST_CREATE_MARRY_OK.
     */
    private static final int UPLOAD_DETAIL_OK = 1;
    private static final int REQUEST_CREATE_MARRY_OK = 4;

    private String typeid;//申请的类型
    private String uid;
    private String token;
    private String gdid;
    private String baidu_token;
    private String marry_id;
    /**
     * Set from the recognized 持证人 word in dealResult, then overwritten from el_holder in
     * checkData, so the text as edited by the user is what gets submitted.
     */
    private String card_holder;
    private String hoderName;
    private String regist_date;
    private String name_man;
    private String id_man;
    private String nation_man;
    private String birth_man;
    private String name_woman;
    private String id_woman;
    private String nation_woman;
    private String birth_woman;
    /**
     * Sentinel meaning no uploaded image yet; checkData rejects "05", and upload_marry replaces it
     * with the server's body value.
     */
    private String marryCardUrl = "05";

    private boolean upload_img_ok;
    private String detailFileUrl;

    private boolean hasToken;

    /**
     * A Handler built without an explicit Looper binds to the thread that constructs the activity,
     * so handleMessage and its finish() run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPLOAD_DETAIL_OK:
                    finish();
                    break;
                case REQUEST_CREATE_MARRY_OK:
                    finish();
                    break;
            }
        }
    };
    /**
     * URL-encoded, "*"-joined form data built in checkData and sent by requestCreateMarry; it
     * stays null until checkData reaches its final branch.
     */
    private String marryDetail;


    @Override
    public int getLayoutResource() {
        return R.layout.activity_edit_marry;
    }

    @Override
    public void initView() {
        // The loading overlay is registered with this listener, but onClick has no case for its
        // id, so a tap on it does nothing.
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_marry);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "办理数字结婚证", false, true);

        el_marryID = (EditLayout) findViewById(R.id.el_marryID);
        pl_regist_date = (PickerLayout) findViewById(R.id.pl_regist_date);
        el_manName = (EditLayout) findViewById(R.id.el_manName);
        el_manID = (EditLayout) findViewById(R.id.el_manID);
        el_womanName = (EditLayout) findViewById(R.id.el_womanName);
        el_womanID = (EditLayout) findViewById(R.id.el_womanID);
        pl_countryMan = (PickerLayout) findViewById(R.id.pl_countryMan);
        el_holder = (EditLayout) findViewById(R.id.el_holder);
        tv_scan_marry = (TextView) findViewById(R.id.tv_scan_marry);
        tv_scan_marry.setOnClickListener(this);
        pl_countryWoman = (PickerLayout) findViewById(R.id.pl_countryWoman);
        pl_birth_man = (PickerLayout) findViewById(R.id.pl_birth_man);
        pl_birth_woman = (PickerLayout) findViewById(R.id.pl_birth_woman);
        editMarry_submit = (Button) findViewById(R.id.editMarry_submit);
        editMarry_submit.setOnClickListener(this);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        tv_xieyi.setOnClickListener(this);
        loading = (RelativeLayout) findViewById(R.id.loading);
        loading.setOnClickListener(this);
        // Links each ID field to its birth-date picker through EditLayout.addTextListener;
        // checkData never tests the birth fields for emptiness, only the ID numbers.
        el_manID.addTextListener(pl_birth_man, null);
        el_womanID.addTextListener(pl_birth_woman, null);

        view_loading_layout = (RelativeLayout) findViewById(R.id.view_loading_layout);
    }

    @Override
    public void initData() {
        // These extras set the mode: "02" and "13" retitle the bar and relabel the number field,
        // and any other value keeps initView's marriage title. gd_id must be non-empty for
        // requestCreateMarry to proceed, and baidu_token is only a starting value that
        // initAccessToken may replace.
        typeid = getIntent().getStringExtra("id_type");
        gdid = getIntent().getStringExtra("gd_id");
        baidu_token = getIntent().getStringExtra("baidu_token");
        if (typeid != null) {
            if (typeid.equals("02")) {
                topbarBlack.visiable(true, true, "办理数字结婚证", false, true);
                el_marryID.setLeftText("结婚证字号：");
            } else if (typeid.equals("13")) {
                topbarBlack.visiable(true, true, "办理数字离婚证", false, true);
                el_marryID.setLeftText("离婚证字号：");
            }
        }
        // uid and token from ConsUtils are sent with the image upload; requestCreateMarry reads
        // its own copies from SPUtils instead.
        uid = ConsUtils.getUid();
        token = ConsUtils.getToken();
        numberBaiDuAI = getIntent().getBooleanExtra("numberBaiDuAI", false);
        initAccessToken();
    }

    @Override
    public void setData() {
        // The same path is used by the submit click for the upload, so recognition and upload read
        // the same file.
        filePath = FileUtil.getSaveFile3(getApplicationContext()).getAbsolutePath();
        if (numberBaiDuAI) {
            try {
                byte[] imgData = FileUtil.readFileByBytes(filePath);
                String imgStr = Base64Util.encode(imgData);
                // The body is form-encoded: templateSign plus an "image" parameter holding the
                // Base64 of the file, itself URL-encoded because Base64 output can contain "+",
                // "/" and "=".
                String templateSign = "templateSign=YOUR_TEMPLATE_SIGN&";
                String param = templateSign + URLEncoder.encode("image", "UTF-8") + "=" + URLEncoder.encode(imgStr, "UTF-8");

                // The overlay is hidden again on every path: the response, the error callback, and
                // any exception while reading or encoding the file.
                loading.setVisibility(View.VISIBLE);

                // Uses whatever baidu_token holds at this moment: the intent extra, or the SDK
                // token if initAccessToken's callback has already run.
                HttpUtil.cyjPost(this, BaiduAI.getCustom_ai_url(), baidu_token, param, new HttpUtil.AICallback() {
                    @Override
                    public void onResponse(String result) {
                        loading.setVisibility(View.GONE);

                        dealResult(result);
                    }

                    @Override
                    public void onError(String error) {
                        Log.e(TAG, error);
                        loading.setVisibility(View.GONE);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                loading.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_xieyi:
                DialogUtil.showSeriviceDialog(this);
                break;
            case R.id.editMarry_submit:
                // Validation happens only after the upload succeeds, so a form error is reported
                // only after the image has been sent, and each accepted click uploads again.
                if (ButtonClickUtils.isFastClick()) {
                    upload_marry(filePath);
                }
                break;
            case R.id.tbb_back:
                finish();
                break;
        }
    }

    private void initAccessToken() {
        // Asynchronously obtains a token from the OCR SDK. On success it replaces baidu_token and
        // sets hasToken; on failure it only prints the error, leaving the intent value in place.
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                baidu_token = accessToken.getAccessToken();
                hasToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, getApplicationContext());
    }

    /**
     * 检查各项信息是否填写完整，获取各项edittext内的信息并判断，构造详细上传信息
     */
    private void checkData() {
        //结婚证字号
        marry_id = el_marryID.getRightText();
        //登记时间
        regist_date = pl_regist_date.getRightText();
        //男方信息
        name_man = el_manName.getRightText();
        // Reads every view into member fields, then reports only the first problem in chain order:
        // number, date, holder, man's name, ID, nationality, woman's name, ID, nationality, and
        // finally the uploaded image URL.
        id_man = el_manID.getRightText();
        nation_man = pl_countryMan.getRightText();
        birth_man = pl_birth_man.getRightText();
        //女方信息
        name_woman = el_womanName.getRightText();
        id_woman = el_womanID.getRightText();
        nation_woman = pl_countryWoman.getRightText();
        birth_woman = pl_birth_woman.getRightText();
        //持证人信息
        hoderName = el_holder.getRightText();
        // hoderName and card_holder come from the same view; card_holder is the one joined into
        // marryDetail and passed to the marriage URL.
        card_holder = el_holder.getRightText();
        //去除*
        if ("*".equals(marry_id) || "*".equals(regist_date) || "*".equals(name_man)
                || "*".equals(id_man) || "*".equals(nation_man) || "*".equals(birth_man)
                || "*".equals(name_woman) || "*".equals(id_woman) || "*".equals(nation_woman)
                || "*".equals(birth_woman) || "*".equals(hoderName) || "*".equals(card_holder)) {
            // A field whose whole text is "*" stops submission here without any toast.
            return;
        }

        //检查信息。
        if (StringUtils.isEmptyString(marry_id)) {
            ToastUtil.showShort(this, "请填写结婚证号");
        } else if (StringUtils.isEmptyString(regist_date)) {
            ToastUtil.showShort(this, "请选择登记日期");
        } else if (StringUtils.isEmptyString(hoderName)) {
            ToastUtil.showShort(this, "请填写持证人");
        } else if (StringUtils.isEmptyString(name_man)) {
            ToastUtil.showShort(this, "请填写姓名/男");
        } else if (!IDCardValidator.getInstance().isValidate18IdCard(id_man)) {
            // An ID number must pass IDCardValidator.isValidate18IdCard; merely being non-empty is
            // not enough.
            ToastUtil.showShort(this, "非法身份证号/男");
        } else if (StringUtils.isEmptyString(nation_man)) {
            ToastUtil.showShort(this, "请选择国籍/男");
        } else if (StringUtils.isEmptyString(name_woman)) {
            ToastUtil.showShort(this, "请填写姓名/女");
        } else if (!IDCardValidator.getInstance().isValidate18IdCard(id_woman)) {
            ToastUtil.showShort(this, "非法身份证号/女");
        } else if (StringUtils.isEmptyString(nation_woman)) {
            ToastUtil.showShort(this, "请选择国籍/女");
        } else if (StringUtils.isEmptyString(marryCardUrl) || "05".equals(marryCardUrl)) {
            // Rejects both an empty URL and the initial "05", so this fires whenever the upload
            // body was empty or marryCardUrl was never replaced.
            ToastUtil.showShort(this, "请先识别并上传证件照片");
        } else {
            // Twelve values joined by eleven "*" in this order: number, date, holder, man's name,
            // ID, nationality, birth, woman's name, ID, nationality, birth, image URL. For
            // example, values A through L give "A*B*C*D*E*F*G*H*I*J*K*L".
            marryDetail = marry_id + spliter + regist_date + spliter + card_holder + spliter
                    + name_man + spliter + id_man + spliter + nation_man + spliter + birth_man + spliter
                    + name_woman + spliter + id_woman + spliter + nation_woman + spliter + birth_woman + spliter
                    + marryCardUrl;


            try {
                // On failure the unencoded string is kept and still submitted; UTF-8 is a charset
                // every Java platform must support, so the catch is not expected to run.
                marryDetail = URLEncoder.encode(marryDetail, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            //证件照上传后，提交合法性检查后的信息内容。
            Log.e(TAG, "marryDetail:" + marryDetail);
            // Reached only from the upload success callback through checkData.
            requestCreateMarry();

        }
    }

    /**
     * 处理扫描到的结果
     */
    private void dealResult(String result) {
        // Parses the OCR JSON. Error_code 0 with isStructured fills the form, a non-structured
        // result asks for a clearer photo, and any other code shows error_msg. A null parse result
        // does nothing.
        EstateResult estateResult = FastJson.parseObject(result, EstateResult.class);
        if (estateResult != null && !"".equals(estateResult)) {
            int error_code = estateResult.getError_code();
            switch (error_code) {
                case 0:
                    boolean isStructured = estateResult.getData().isIsStructured();
                    if (isStructured) {
                        List<EstateResult.DataBean.RetBean> ret = estateResult.getData().getRet();

                        Map<String, String> info1 = new HashMap<>();
                        Map<String, String> info2 = new HashMap<>();

                        boolean info1IsMan = false;

                        // Each entry pairs a word_name label with its word, and empty words are
                        // skipped, so an unrecognized field keeps its current text. Number, date
                        // and holder go straight to views. Per-person values are collected into
                        // info1 and info2 because which one is the man is only known from 性别1.
                        for (int i = 0; i < ret.size(); i++) {
                            String word_name = ret.get(i).getWord_name();
                            String word = ret.get(i).getWord();

                            if (!StringUtils.isEmptyString(word)) {
                                switch (word_name) {
                                    case "结婚证字号":
                                        el_marryID.setRightText(word);
                                        break;
                                    case "登记日期":
                                        // Dates pass through DateUtils.replaceCN before reaching
                                        // the pickers, here and for both birth dates.
                                        pl_regist_date.setRightText(DateUtils.replaceCN(word));
                                        break;
                                    case "持证人":
                                        card_holder = word;
                                        el_holder.setRightText(card_holder);
                                        break;
                                    case "姓名1":
                                        info1.put(reconige_name, word);
                                        break;
                                    case "姓名2":
                                        info2.put(reconige_name, word);
                                        break;
                                    case "性别1":
                                        // info1 is treated as the man only when 性别1 is exactly
                                        // "男". Any other or missing value leaves info1IsMan false,
                                        // so info1 fills the woman's fields; if 性别1 appears twice,
                                        // the last one wins.
                                        if ("男".equals(word)) {
                                            info1IsMan = true;
                                        } else {
                                            info1IsMan = false;
                                        }
                                        info1.put(reconige_sex, word);
                                        break;
                                    case "性别2":
                                        info2.put(reconige_sex, word);
                                        break;
                                    case "国籍1":
                                        info1.put(reconige_country, word);
                                        break;
                                    case "国籍2":
                                        info2.put(reconige_country, word);
                                        break;
                                    case "出生日期1":
                                        info1.put(reconige_birth, DateUtils.replaceCN(word));
                                        break;
                                    case "出生日期2":
                                        info2.put(reconige_birth, DateUtils.replaceCN(word));
                                        break;
                                    case "身份证件号1":
                                        info1.put(reconige_idNum, word);
                                        break;
                                    case "身份证件号2":
                                        info2.put(reconige_idNum, word);
                                        break;
                                    default:
                                        Log.e(TAG, "marry no result");
                                        break;
                                }
                            }
                        }

                        // Example: 性别1="女" leads to setText(info2, info1), so 姓名2 lands in the
                        // man's name field and 姓名1 in the woman's.
                        if (info1IsMan) {
                            setText(info1, info2);
                        } else {
                            setText(info2, info1);
                        }
                    } else {
                        ToastUtil.showShort(this, "请保证照片清晰度，并重新识别！");
                    }
                    break;
                default:
                    ToastUtil.showShort(this, "识别失败：" + estateResult.getError_msg());
                    break;
            }
        }
    }

    /**
     * The first map fills the man's four fields and the second fills the woman's. A key absent
     * from a map yields null from get, which is passed as is to setRightText.
     */
    private void setText(Map<String, String> info1, Map<String, String> info2) {
        el_manName.setRightText(info1.get(reconige_name));
        el_manID.setRightText(info1.get(reconige_idNum));
        pl_countryMan.setRightText(info1.get(reconige_country));
        pl_birth_man.setRightText(info1.get(reconige_birth));

        el_womanName.setRightText(info2.get(reconige_name));
        el_womanID.setRightText(info2.get(reconige_idNum));
        pl_countryWoman.setRightText(info2.get(reconige_country));
        pl_birth_woman.setRightText(info2.get(reconige_birth));
    }

    /**
     * 上传识别后的图片至服务器
     */
    private void upload_marry(String filePath) {
        // Posts the file as multipart field "file" named "pic.jpg", with uid and token as
        // parameters; view_loading_layout is shown here and hidden in the error callback or in the
        // response's finally block.
        final File mainFile = new File(filePath);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        view_loading_layout.setVisibility(View.VISIBLE);
        OkHttp3.postFile(EthUtils.getUploadUrl(), "file", "pic.jpg",
                mainFile, new StringCallback() {
                    @Override
                    public void onError(Call request, Exception e, int id) {
                        ErrorU.toastError(EditMarryActivity.this, e);
                        view_loading_layout.setVisibility(View.GONE);
                        upload_img_ok = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "response:" + response);
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            boolean success = jsonObject1.getBoolean("success");
                            // getString throws JSONException when a key is missing, so a response
                            // lacking success, code or body goes to the catch and checkData is not
                            // called.
                            jsonObject1.getString("code");
                            // body is stored before success is checked, so a failed upload can
                            // still change marryCardUrl; success alone decides whether checkData
                            // runs.
                            marryCardUrl = jsonObject1.getString("body");
                            if (success) {
                                upload_img_ok = true;
                                checkData();
                            } else {
                                upload_img_ok = false;
                                ToastUtil.showShort(EditMarryActivity.this, "证件照上传失败，请重新识别！");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            view_loading_layout.setVisibility(View.GONE);
                        }
                    }
                }, params);
    }

    /**
     * Each missing prerequisite (uid, token, gdid) shows its own error-code toast and stops before
     * any request is made.
     */
    private void requestCreateMarry() {
        String uid = SPUtils.getString("uid", "");
        String token = SPUtils.getString("token", "");
        if (StringUtils.isEmptyString(uid)) {
            ToastUtil.showShort(this, "error code:000000");
            return;
        }
        if (StringUtils.isEmptyString(token)) {
            ToastUtil.showShort(this, "error code:000001");
            return;
        }
        if (StringUtils.isEmptyString(gdid)) {
            ToastUtil.showShort(this, "error code:000002");
            return;
        }

        // "02" builds the marriage URL with card_holder, and "13" builds the account URL with
        // typeid; for any other type identityUrl stays null.
        String identityUrl = null;
        if (typeid.equals("02")) {
            identityUrl = MyIoUtils.getMarryUrl(uid, card_holder, token, gdid, marryDetail);
        } else if (typeid.equals("13")) {
            identityUrl = MyIoUtils.getAccountUrl(uid, token, gdid, marryDetail, typeid);
        }
        OkHttpUtils.getAsyn(identityUrl, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ErrorU.toastError(EditMarryActivity.this, e);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server's msg is shown whatever code comes back; only code "0" finishes
                    // the activity through the handler.
                    String code = jsonObject.getString(KEY_CODE);
                    String msg = jsonObject.getString(KEY_MSG);
                    if (code.equals("0")) {
                        ToastUtil.showShort(EditMarryActivity.this, msg);
                        handler.sendEmptyMessage(REQUEST_CREATE_MARRY_OK);
                    } else {
                        ToastUtil.showShort(EditMarryActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // 释放内存资源
        super.onDestroy();
        // Releases the OCR SDK instance that initAccessToken initialized.
        OCR.getInstance().release();
    }
}
