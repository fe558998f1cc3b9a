/*
 * Shows the details of one applied certificate, picked by the intent extras, and lets the user
 * reapply for it. initView calls initIntent, which stores the extras and starts an async detail
 * request whose response later reaches setDetail; initData, independently, fills the five key
 * labels for the certificate type. setDetail splits the returned "*"-separated detail string, maps
 * the fields into the five value rows according to the same type id, and then uses the status
 * extra to pick the status icon and hint. Status "1" also fetches a token through getToken, and
 * showCode then renders it as a QR code.
 */
package com.zalmedex.lankao.act.certificates.applied;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.certificates.edit.DocumentUp;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.user.PersonDetail;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.Jackson;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.MyIoUtils;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.QRUtils;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class CommonDocumentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each label array supplies the texts of key rows 1 to 5, in order. Every array passed to
     * setKey with false has an empty string in slot 3, because that row is hidden; the arrays
     * passed with true put a chain or digital ID label there.
     */
    private String[] sfzStr = {"姓 名", "性 别", "链证ID", "", "公民身份证号"};
    private String[] hkbStr = {"户主姓名", "姓 名", "性 别", "链证ID", "户号"};
    private String[] cjzStr = {"姓 名", "性 别", "残疾类别", "链证ID", "残疾人证号"};
    private String[] gatxStr = {"姓 名", "性 别", "有效期限", "链证ID", "证号"};
    private String[] pthzStr = {"姓 名", "性 别", "有效期限", "链证ID", "护照号码"};
    private String[] ljhzStr = {"姓 名", "性 别", "身份证号", "链证ID", "证件号"};
    private String[] cszStr = {"新生儿姓名", "性 别", "链证ID", "", "证件号"};
    private String[] jsStr = {"姓名", "性别", "链证ID", "", "证号"};
    private String[] xsStr = {"所有人", "品牌型号", "链证ID", "", "号牌号码"};
    private String[] bdcStr = {"权利人", "不动产单元号", "不动产证数字ID", "", "不动产证编号"};
    private String[] lnzStr = {"姓 名", "性 别", "老年证号", "", "公民身份证号"};
    private String[] yyzzStr = {"名称", "类型", "法人", "数字证ID", "统一社会信用代码"};
    private String[] sbkStr = {"姓 名", "发卡日期", "链证ID", "", "社会保障卡号"};
    private String[] yszyStr = {"姓 名", "身份证号", "链证ID", "", "医师资格证书编号"};
    private String[] yczmStr = {"企业名称", "有效期限", "链证ID", "", "许可证号"};
    private String[] spjyStr = {"经营者名称", "法定代表人", "链证ID", "", "社会信用代码"};
    private Button btn_reapply;
    private EditText et_reapply_pwd;
    private Button btn_reapply_ewm;
    private LinearLayout ll_reapply_pwd;
    private RelativeLayout rl_reapply_ewm;
    private TextView tv_qr_dialog;
    private ImageView iv_qr_dialog;
    private TextView tv_tishi;
    private ImageView iv_rentou_zhaugtai;
    private LinearLayout ll_common_1;
    private LinearLayout ll_common_2;
    private LinearLayout ll_common_3;
    private LinearLayout ll_common_4;
    private TextView tv_common_key1;
    private TextView tv_common_key2;
    private TextView tv_common_key3;
    private TextView tv_common_key4;
    private TextView tv_common_key5;
    private TextView tv_common_value1;
    private TextView tv_common_value2;
    private TextView tv_common_value3;
    private TextView tv_common_value4;
    private TextView tv_common_value5;
    /**
     * Filled by getToken and embedded in the QR content built by showCode.
     */
    private String qrToken;
    /**
     * Compared in setDetail against "0", "1", "2", "3" and "9"; any other value leaves the status
     * views as the layout defines them.
     */
    private String status;
    private String typeid;
    private String gd_id;
    /**
     * Index into the response's jsonarray that selects which entry this screen shows; defaults to
     * 0 when the extra is absent.
     */
    private int position;
    private static final String TAG = CommonDocumentActivity.class.getSimpleName();
    private String uid;
    /**
     * Reason text of the selected entry, shown after the rejection or void prefix for statuses 2,
     * 3 and 9.
     */
    private String content;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_common;
    }

    @Override
    public void initView() {
        // Runs first so typeid, status and gd_id are set before anything else reads them. It also
        // starts the network request, whose handler setDetail uses topbarWhite and the views found
        // below.
        initIntent();
        topbarWhite = findViewById(R.id.tbw_identity);
        topbarWhite.setOnClick(this);
        btn_reapply = findViewById(R.id.btn_reapply);
        btn_reapply.setOnClickListener(this);
        et_reapply_pwd = findViewById(R.id.et_reapply_pwd);
        btn_reapply_ewm = findViewById(R.id.btn_reapply_ewm);
        btn_reapply_ewm.setOnClickListener(this);
        ll_reapply_pwd = findViewById(R.id.ll_reapply_pwd);
        rl_reapply_ewm = findViewById(R.id.rl_reapply_ewm);
        tv_qr_dialog = findViewById(R.id.tv_qr_dialog);
        iv_qr_dialog = findViewById(R.id.iv_qr_dialog);
        // The QR caption stays hidden even though setData later writes text into it.
        tv_qr_dialog.setVisibility(View.GONE);
        tv_tishi = findViewById(R.id.tv_tishi);
        iv_rentou_zhaugtai = findViewById(R.id.iv_rentou_zhaugtai);
        ll_common_1 = findViewById(R.id.ll_common_1);
        ll_common_2 = findViewById(R.id.ll_common_2);
        ll_common_3 = findViewById(R.id.ll_common_3);
        ll_common_4 = findViewById(R.id.ll_common_4);

        tv_common_key1 = findViewById(R.id.tv_common_key1);
        tv_common_key2 = findViewById(R.id.tv_common_key2);
        tv_common_key3 = findViewById(R.id.tv_common_key3);
        tv_common_key4 = findViewById(R.id.tv_common_key4);
        tv_common_key5 = findViewById(R.id.tv_common_key5);

        tv_common_value1 = findViewById(R.id.tv_common_value1);
        tv_common_value2 = findViewById(R.id.tv_common_value2);
        tv_common_value3 = findViewById(R.id.tv_common_value3);
        tv_common_value4 = findViewById(R.id.tv_common_value4);
        tv_common_value5 = findViewById(R.id.tv_common_value5);
    }

    private void initIntent() {
        Intent intent = getIntent();
        status = intent.getStringExtra("status");
        typeid = intent.getStringExtra("id_type");
        gd_id = intent.getStringExtra("gd_id");
        position = intent.getIntExtra("position",0);
        getDocument(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.logE(TAG, "获取数据失败");
                ErrorU.toastError(CommonDocumentActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                // A null parse result is ignored with no message; only code "0" moves on to
                // setDetail, and any other code shows a short failure toast.
                PersonDetail document = FastJson.parseObject(response, PersonDetail.class);
                if (document != null) {
                    String code = document.getCode();
                    List<PersonDetail.JsonarrayBean> jsonArray = document.getJsonarray();
                    if ("0".equals(code)) {
                        setDetail(jsonArray);
                    }else {
                        StringUtils.logE(TAG, "获取数据失败");
                        ToastUtil.showShort(CommonDocumentActivity.this,"获取数据失败");
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // Cached here for getToken and showCode; getDocument reads the same preference on its own.
        uid = SPUtils.getString("uid", "");
        // Switching on a null typeid throws NullPointerException. An unlisted id leaves the key
        // labels exactly as the layout defines them.
        switch (typeid) {
            case "01":
                setKey(sfzStr, false);
                break;
            // Types 02 and 13 share one label set, and setDetail maps their values identically.
            case "02":
            case "13":
                setKey(ljhzStr, true);
                break;
            case "05":
                //不动产
                setKey(bdcStr, false);
                break;
            case "06":
                //老年证
                setKey(lnzStr, false);
                break;
            case "07":
                setKey(hkbStr, true);
                break;
            case "08":
                setKey(cjzStr, true);
                break;
            case "15":
                setKey(sbkStr, false);
                break;
            case "32":
                setKey(xsStr, false);
                break;
            case "31":
                setKey(jsStr, false);
                break;
            case "10":
                setKey(cszStr, false);
                break;
            case "33":
            case "34":
                setKey(yszyStr, false);
                break;
            case "41":
                setKey(pthzStr, true);
                break;
            case "42":
                setKey(gatxStr, true);
                break;
            case "51":
                setKey(yyzzStr, true);
                break;
            case "52":
                setKey(spjyStr, false);
                break;
            case "53":
                setKey(yczmStr, false);
                break;
        }
    }

    /**
     * strings needs at least five entries. When isHave is false, the fourth row is hidden. When it
     * is true, the row is not made visible here, so it keeps the layout's visibility.
     */
    private void setKey(String strings[], boolean isHave) {
        tv_common_key1.setText(strings[0]);
        tv_common_key2.setText(strings[1]);
        tv_common_key3.setText(strings[2]);
        tv_common_key4.setText(strings[3]);
        tv_common_key5.setText(strings[4]);
        if (!isHave) {
            ll_common_4.setVisibility(View.GONE);
        }
    }


    @Override
    public void setData() {
    }

    @Override
    public void onClick(View v) {
        // The back case fires only if topbarWhite forwards its back view's click to this listener
        // through setOnClick.
        switch (v.getId()) {
            case R.id.btn_reapply:
                toReapply();
                break;
            case R.id.tbw_back:
                finish();
                break;
        }
    }

    /**
     * Passes the type and gd_id on to DocumentUp and finishes, so pressing back there does not
     * return to this stale detail screen.
     */
    private void toReapply() {
        Intent intent = new Intent(this, DocumentUp.class);
        intent.putExtra("id_type",typeid);
        intent.putExtra("gd_id",gd_id);
        startActivity(intent);
        finish();
    }

    private void getToken() {
        String getTokenUrl = MyIoUtils.getToken(uid);
        OkHttp3.getAsync(getTokenUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(CommonDocumentActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                JsonNode jsonNode = Jackson.getInstance().toJsonNode(response);
                // path().asText() yields an empty string when a key is missing. qrToken is
                // overwritten even when the code is not "0".
                qrToken = jsonNode.path("token").asText();
                String code = jsonNode.path("code").asText();
                // Any other code leaves the QR block hidden, with no message to the user.
                if ("0".equals(code)) {
                    //获取token成功,显示二维码
                    showCode();
                }
            }
        });
    }

    private void showCode() {
        // Swaps the password row for the QR block before drawing into it; the content combines
        // typeid, the cached uid and the fresh qrToken.
        ll_reapply_pwd.setVisibility(View.GONE);
        rl_reapply_ewm.setVisibility(View.VISIBLE);
        String qr_content = MyIoUtils.getCertiQR(typeid, uid, qrToken);
        setData(qr_content, "数字身份二维码");
    }

    public void getDocument(StringCallback stringCallback) {
        // Reads uid from preferences directly, because the uid field is only assigned in initData.
        String uid = SPUtils.getString("uid", "");
        String locateUrl = MIO.getPersonDetail(uid, typeid);
        StringUtils.logE(TAG, locateUrl);
        OkHttp3.getAsync(locateUrl, this, stringCallback);
    }


    /**
     * Returns false and shows a prompt when the password is empty; otherwise returns true.
     */
    private boolean checkData(String pwd) {
        if (StringUtils.isEmptyString(pwd)) {
            ToastUtil.showShort(this, "请输入密码");
            return false;
        }
        return true;
    }

    /**
     * Uses plain string equality, so newpwd must not be null. On a mismatch it shows a toast and
     * returns false.
     */
    private boolean checkpwd(String newpwd, String oldpwd) {
        if (newpwd.equals(oldpwd)) {
            return true;
        } else {
            ToastUtil.showShort(this, "您输入的密码错误");
            return false;
        }
    }

    /**
     * Overload of the empty setData(); it encodes content into a QR bitmap and sets the caption
     * text.
     */
    public void setData(String content, String explain) {
        tv_qr_dialog.setText(explain);
        iv_qr_dialog.setImageBitmap(QRUtils.create2DCode(content));
    }

    /**
     * details must have more than position entries, or get throws IndexOutOfBoundsException.
     */
    public void setDetail(List<PersonDetail.JsonarrayBean> details) {
        // The position and type must match the shape of the response, or the indexed reads below
        // throw.
        StringUtils.logE(TAG,details.size()+","+position);
        PersonDetail.JsonarrayBean jsonarrayBean = details.get(position);
        this.content = jsonarrayBean.getContent();
        String detail = jsonarrayBean.getDetail();
        // split takes a regex, so the asterisk is escaped. For example, "A*B*C" gives
        // {"A","B","C"}. Trailing empty fields are dropped, so each index read below must point to
        // a field that exists; case 41 reads strings[9], which needs at least ten fields.
        String[] strings = detail.split("\\*");
        String typename = jsonarrayBean.getTypename();
        // Drops the first two characters of typename for the title, so typename must be at least
        // two characters long.
        topbarWhite.visiable(true, true, typename.substring(2), false);
        switch (typeid) {
            case "01":
                // In types whose fourth row is hidden, value3 holds the masked walletAddress and
                // value4 is an empty string. In types with isHave true, the masked walletAddress
                // goes in value4 instead.
                setValue(StringUtils.formatName(strings[0]),
                        strings[2],
                        StringUtils.hideIDCardMiddle(SPUtils.getString("walletAddress", "")),
                        "",
                        StringUtils.hideIDCardMiddle(strings[1]));
                break;
            case "02":
            case "13":
                // getIdNum and getGender apply the same test (strings[2] equals strings[3]), so
                // the ID source and the gender always change together.
                String id1 = StringUtils.formatString(getIdNum(strings));
                // Removes the characters at indexes 2 and 3. For example, "AB12CD" becomes "AB" +
                // "CD" = "ABCD". The formatted ID needs at least four characters, or substring
                // throws.
                String star1 = id1.substring(0, 2);
                String end1 = id1.substring(4, id1.length());
                setValue(StringUtils.formatName(strings[2]),
                        getGender(strings[2],strings[3]),
                        star1 + end1,
                        StringUtils.hideIDCardMiddle(SPUtils.getString("walletAddress", "")),
                        strings[0]);
                break;
            case "05":
                //不动产
                setValue(StringUtils.formatName(strings[1]),
                        strings[4],
                        StringUtils.hideIDCardMiddle(SPUtils.getString("walletAddress", "")),
                        "",
                        strings[0]);
                break;
            case "06":
                //老年证
                setValue(StringUtils.formatName(strings[1]),
                        strings[3],
                        strings[0],
                        "",
                        StringUtils.hideIDCardMiddle(strings[2]));
                break;
            case "07":
                setValue(StringUtils.formatName(strings[1]),
                        StringUtils.formatName(strings[5]),
                        strings[8],
                        StringUtils.hideIDCardMiddle(SPUtils.getString("walletAddress", "")),
                        StringUtils.hideIDCardMiddle(strings[2]));
                break;
            case "08":
                setValue(StringUtils.formatName(strings[2]),
                        strings[3],
                        strings[6],
                        StringUtils.hideIDCardMiddle(SPUtils.getString("walletAddress", "")),
                        StringUtils.hideIDCardMiddle(strings[0]));
                break;
            case "15":
                setValue(StringUtils.formatName(strings[2]),
                        strings[3],
                        StringUtils.hideIDCardMiddle(SPUtils.getString("walletAddress", "")),
                        "",
                        StringUtils.hideIDCardMiddle(strings[1]));
                break;
            case "32":
                setValue(StringUtils.formatName(strings[2]),
                        strings[5],
                        StringUtils.hideIDCardMiddle(SPUtils.getString("walletAddress", "")),
                        "",
                        StringUtils.hideIDCardMiddle(strings[0]));
                break;
            case "31":
                setValue(StringUtils.formatName(strings[1]),
                        strings[2],
                        StringUtils.hideIDCardMiddle(SPUtils.getString("walletAddress", "")),
                        "",
                        StringUtils.hideIDCardMiddle(strings[0]));
                break;
            case "10":
                setValue(StringUtils.formatName(strings[3]),
                        strings[4],
                        StringUtils.hideIDCardMiddle(SPUtils.getString("walletAddress", "")),
                        "",
                        StringUtils.hideIDCardMiddle(strings[2]));
                break;
            case "33":
            case "34":
                setValue(StringUtils.formatName(strings[0]),
                        StringUtils.hideIDCardMiddle(strings[2]),
                        StringUtils.hideIDCardMiddle(SPUtils.getString("walletAddress", "")),
                        "",
                        StringUtils.hideIDCardMiddle(strings[5]));
                break;
            case "41":
                setValue(StringUtils.formatName(strings[3]),
                        strings[4],
                        strings[9],
                        StringUtils.hideIDCardMiddle(SPUtils.getString("walletAddress", "")),
                        StringUtils.hideIDCardMiddle(strings[0]));
                break;
            case "42":
                setValue(StringUtils.formatName(strings[1]),
                        strings[2],
                        strings[4],
                        StringUtils.hideIDCardMiddle(SPUtils.getString("walletAddress", "")),
                        StringUtils.hideIDCardMiddle(strings[0]));
                break;
            case "51":
                // This type's first, second and fifth values are shown unformatted and unmasked.
                setValue(strings[1],
                        strings[2],
                        strings[4],
                        StringUtils.hideIDCardMiddle(SPUtils.getString("walletAddress", "")),
                        strings[0]);
                break;
            case "52":
                setValue(StringUtils.formatName(strings[0]),
                        StringUtils.formatName(strings[2]),
                        StringUtils.hideIDCardMiddle(SPUtils.getString("walletAddress", "")),
                        "",
                        StringUtils.hideIDCardMiddle(strings[1]));
                break;
            case "53":
                setValue(StringUtils.formatName(strings[3]),
                        strings[9],
                        StringUtils.hideIDCardMiddle(SPUtils.getString("walletAddress", "")),
                        "",
                        StringUtils.hideIDCardMiddle(strings[0]));
                break;
        }
        // A null status throws NullPointerException here. The switch runs after the values are
        // filled, so a status problem never blanks the values.
        switch (status) {
            // Status 0 hides the hint, the reapply button and the QR block.
            case "0":
                iv_rentou_zhaugtai.setImageResource(R.mipmap.icon_drz);
                tv_tishi.setVisibility(View.GONE);
                btn_reapply.setVisibility(View.GONE);
                rl_reapply_ewm.setVisibility(View.GONE);
                break;
            case "1":
                // Status 1 leaves the reapply button and hint as the layout sets them. The QR
                // block appears only if getToken returns code "0".
                iv_rentou_zhaugtai.setImageResource(R.mipmap.icon_yrz);
                getToken();
                break;
            case "2":
                iv_rentou_zhaugtai.setImageResource(R.mipmap.icon_shwtg);
                tv_tishi.setVisibility(View.VISIBLE);
                tv_tishi.setText("未通过原因:" + content);
                rl_reapply_ewm.setVisibility(View.GONE);
                break;
            // Statuses 3 and 9 produce identical output: the same icon and the void-reason hint.
            case "3":
                iv_rentou_zhaugtai.setImageResource(R.mipmap.icon_yzf);
                tv_tishi.setVisibility(View.VISIBLE);
                tv_tishi.setText("作废原因:" + content);
                rl_reapply_ewm.setVisibility(View.GONE);
                break;
            case "9":
                iv_rentou_zhaugtai.setImageResource(R.mipmap.icon_yzf);
                tv_tishi.setVisibility(View.VISIBLE);
                tv_tishi.setText("作废原因:" + content);
                rl_reapply_ewm.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Arguments map in order to value rows 1 to 5.
     */
    public void setValue(String value1, String value2, String value3, String value4, String value5) {
        tv_common_value1.setText(value1);
        tv_common_value2.setText(value2);
        tv_common_value3.setText(value3);
        tv_common_value4.setText(value4);
        tv_common_value5.setText(value5);
    }

    //获取性别
    public String getGender(String s, String s1){
        // Returns the male label when the two strings are equal and the female label otherwise. s
        // must not be null.
        if(s.equals(s1)){
            return "男";
        }else{
            return "女";
        }
    }

    /**
     * Needs at least five fields when strings[2] equals strings[3], and at least nine otherwise.
     * Returns strings[4] when the two are equal, else strings[8].
     */
    public String getIdNum(String[] strings) {
        if (strings[2].equals(strings[3])) {
            return strings[4];
        } else {
            return strings[8];
        }
    }


}
