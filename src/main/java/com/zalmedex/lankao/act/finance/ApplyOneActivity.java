/*
 * Runs the loan application form for one product. initData takes the product from the launching
 * intent, and pType() turns its price and term text into numeric limits. requestIdent then fetches
 * the user's identity details, which fill the name, ID number and address. TermListener recomputes
 * interest and total on every edit of the amount or term fields. Pressing apply runs checkData,
 * which copies the fields into applyInfo, and then commit, which posts them. On success the
 * Handler opens ApplyOkActivity with the returned order, clears the form and closes the screen.
 */
package com.zalmedex.lankao.act.finance;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.personal.PersonalActivity;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.JBean;
import com.zalmedex.lankao.bean.finance.ApplyInfo;
import com.zalmedex.lankao.bean.finance.Products;
import com.zalmedex.lankao.bean.user.PersonDetail;
import com.zalmedex.lankao.custom.widget.TopbarWhite;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.JsonUtils;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.MathUtils;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.PickerUtils;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FileName:ApplyOneActivity
 * Description:申请贷款1
 */
public class ApplyOneActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = ApplyOneActivity.class.getSimpleName();
    /**
     * Message code that commit() queues after a successful submit; handleMessage only reacts to
     * this value.
     */
    private static final int COMMIT_OK = 10000;
    private String apply_material;
    private RelativeLayout rl_usefor;
    private RelativeLayout rl_zhiye;
    private RelativeLayout rl_police;
    private TextView tv_usefor;
    private TextView tv_zhiye;
    private TextView tv_police;
    private LinearLayout ll_company;
    private EditText et_company;
    private EditText et_phone;
    private TextView tv_name;
    private TextView tv_zhixiao;
    private TextView tv_qian;
    private TextView tv_rate;
    private TextView tv_bfh;
    private TextView tv_money_fanwei;
    private TextView tv_yue_fanwei;
    private TextView tv_daozhang;
    private TextView tv_lixi;
    private TextView tv_heji;
    private EditText et_income;
    private EditText et_address;
    private RadioGroup radioG;
    private RadioButton rBtn1;
    private RadioButton rBtn2;
    private Button btn_apply;
    private String uId;
    private String pType;
    private String pdNo;
    private String useFor;
    private String faceFlag;
    private String saleType;
    private String marryState;
    private String phone;
    private String occuId;
    private String pRate;
    private String pPrice;
    private String plife;
    private double rate;
    /**
     * Limits filled by pType() only for p_type_1 products. Money limits are in whole units after
     * the ×10000 scaling, and term limits are in months. They stay 0 for other product types.
     */
    private int money, loanLife, pPriceMax, pPriceMin, pLifeMax, pLifeMin;
    private String policeOrgan;
    /**
     * Starts as an empty string, so applyInfo gets "" rather than null when no police organ was
     * picked.
     */
    private String policeId = "";
    private String company;
    /**
     * name and idNum are set only by the requestIdent response. checkData cannot pass until that
     * response has arrived.
     */
    private String name, idNum, userOcc, income;
    private String address;
    private String token;
    private String orderDetail;
    private ApplyInfo applyInfo;
    private Products.BodyBean.ContentBean contentBean;
    private int pid;
    private ArrayList<JBean.DataBean> polices = new ArrayList<>();
    private ArrayList<JBean.DataBean> occus = new ArrayList<>();
    private ArrayList<JBean.DataBean> usefors = new ArrayList<>();

    private EditText et_money, et_term;
    private String detail;
    private String[] details;

    /**
     * Runs on the thread that created the activity. It opens the success screen, passes on the
     * order text from the submit response, clears the inputs and finishes, so Back does not return
     * to a filled form.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COMMIT_OK:
                    Intent intent = new Intent(ApplyOneActivity.this, ApplyOkActivity.class);
                    intent.putExtra("orderDetail", orderDetail);
                    intent.putExtra("apply_material", apply_material);
                    startActivity(intent);
                    reset(); //清除输入框得文字
                    finish();
                    break;
            }
        }
    };


    @Override
    public int getLayoutResource() {
        return R.layout.activity_apply_one;
    }

    @Override
    public void initView() {
        // Shown with an empty title at first; initData replaces the title once the product is
        // known.
        topbarWhite = (TopbarWhite) findViewById(R.id.tbw_applyOne);
        topbarWhite.visiable(true, true, "", false);
        topbarWhite.setOnClick(this);
        tv_qian = (TextView) findViewById(R.id.tv_qian);
        tv_zhixiao = (TextView) findViewById(R.id.tv_zhixiao);
        tv_rate = (TextView) findViewById(R.id.tv_rate);
        tv_bfh = (TextView) findViewById(R.id.tv_bfh);
        tv_money_fanwei = (TextView) findViewById(R.id.tv_money_fanwei);
        tv_yue_fanwei = (TextView) findViewById(R.id.tv_yue_fanwei);
        tv_daozhang = (TextView) findViewById(R.id.tv_daozhang);
        tv_lixi = (TextView) findViewById(R.id.tv_right_value2);
        tv_heji = (TextView) findViewById(R.id.tv_heji);
        tv_zhiye = (TextView) findViewById(R.id.tv_zhiye);
        tv_usefor = (TextView) findViewById(R.id.tv_usefor);
        rl_usefor = (RelativeLayout) findViewById(R.id.rl_usefor);
        rl_usefor.setOnClickListener(this);
        rl_zhiye = (RelativeLayout) findViewById(R.id.rl_zhiye);
        rl_zhiye.setOnClickListener(this);
        tv_police = (TextView) findViewById(R.id.tv_police);
        rl_police = (RelativeLayout) findViewById(R.id.rl_police);
        rl_police.setOnClickListener(this);
        et_money = (EditText) findViewById(R.id.et_money);
        et_term = (EditText) findViewById(R.id.et_term);
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_income = (EditText) findViewById(R.id.et_income);
        et_company = (EditText) findViewById(R.id.et_company);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_address = (EditText) findViewById(R.id.et_address);
        ll_company = (LinearLayout) findViewById(R.id.ll_company);
        radioG = (RadioGroup) findViewById(R.id.radioG);
        rBtn1 = (RadioButton) findViewById(R.id.rBtn1);
        rBtn2 = (RadioButton) findViewById(R.id.rBtn2);
        btn_apply = (Button) findViewById(R.id.btn_apply);
        btn_apply.setOnClickListener(this);

        radioG.setOnCheckedChangeListener(this);

        // Each field gets its own watcher instance, but both read the amount and the term fields.
        // Editing either one recomputes interest and total from the current pair.
        et_money.addTextChangedListener(new TermListener());
        et_term.addTextChangedListener(new TermListener());
        // Only warns when focus leaves the field for p_type_1 products; it blocks nothing.
        // checkData repeats the range test on submit.
        et_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if ("p_type_1".equals(pType)) {
                        String str = ((EditText) v).getText().toString();
                        if (!StringUtils.isEmptyString(str) && MathUtils.isDigit(str)) {
                            // pPriceMin and pPriceMax are already scaled by 10000, so the typed
                            // amount is compared in whole units.
                            if (Double.valueOf(str) < pPriceMin || Double.valueOf(str) > pPriceMax) {
                                ToastUtil.showShort(ApplyOneActivity.this, "贷款金额在" + pPrice + "之间");
                            }
                        }
                    }
                }
            }
        });

        // Same focus-loss warning as for the amount, applied to the term in months against
        // pLifeMin and pLifeMax.
        et_term.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if ("p_type_1".equals(pType)) {
                        String str = ((EditText) v).getText().toString();
                        if (!StringUtils.isEmptyString(str) && MathUtils.isDigit(str)) {
                            if (Double.valueOf(str) < pLifeMin || Double.valueOf(str) > pLifeMax) {
                                ToastUtil.showShort(ApplyOneActivity.this, "贷款期限在" + plife + "之间");
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // The user id comes from shared preferences and is later used both in the submit params
        // and in the identity request URL.
        uId = SPUtils.getString("uid", "");
        // Prefills the phone from preferences; checkData reads whatever the field holds at submit
        // time.
        et_phone.setText(SPUtils.getString("phone", ""));
        applyInfo = new ApplyInfo();
        // Option lists for the three pickers. onClick maps a picked index back to an entry's id in
        // these lists.
        usefors = JsonUtils.getUsefors(this);
        polices = JsonUtils.getPolices(this);
        occus = JsonUtils.getOccus(this);
        //得到传过来的值
        Intent intent = getIntent();
        if (intent != null) {
            // Without this parcelable, every product field stays null, pType() is skipped and
            // submit only shows the "coming soon" toast.
            contentBean = intent.getParcelableExtra("Products_BodyBean_ContentBean");
            apply_material = intent.getStringExtra("apply_material");
            if (contentBean != null) {
                pid = contentBean.getPid();
                pdNo = contentBean.getPdNo();
                pType = contentBean.getPtype();
                faceFlag = contentBean.getFaceFlag();
                saleType = contentBean.getSaleType();
                pRate = contentBean.getPrate();
                plife = contentBean.getPlife();
                pPrice = contentBean.getPprice();
                topbarWhite.visiable(true, true, contentBean.getBankName() + "-" + contentBean.getPtitle(), false);
                // Must run after pType, pPrice and plife are assigned above, because it parses
                // them.
                pType();
            }
        }
        // Sent even when no product arrived. The callback fills name, ID number and address
        // asynchronously.
        requestIdent();
    }

    @Override
    public void setData() {
        //直销视图
        if ("sale_type_1".equals(saleType)) {
            tv_zhixiao.setText("银行直销");
            tv_zhixiao.setVisibility(View.VISIBLE);
        } else if ("sale_type_2".equals(saleType)) {
            tv_zhixiao.setText("代销");
            tv_zhixiao.setVisibility(View.VISIBLE);
        } else {
            tv_zhixiao.setText("");
            tv_zhixiao.setVisibility(View.GONE);
        }
        //面签 / 网签
        if ("face_flag_1".equals(faceFlag)) {
            tv_qian.setText("面签");
        } else if ("face_flag_2".equals(faceFlag)) {
            tv_qian.setText("网签");
        } else {
            tv_qian.setText("");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tbw_back:
                finish();
                break;
            case R.id.rl_usefor:
                // The use-for callback stores nothing. checkData takes the purpose from the text
                // the picker writes into tv_usefor.
                PickerUtils.alertApply(ApplyOneActivity.this, false, usefors, tv_usefor, new PickerUtils.OnApplySelected() {
                    @Override
                    public void onApplySelected(int index) {
                    }
                });
                break;
            case R.id.rl_zhiye:
                PickerUtils.alertApply(ApplyOneActivity.this, false, occus, tv_zhiye, new PickerUtils.OnApplySelected() {
                    @Override
                    public void onApplySelected(int index) {
                        // Keeps the option id, which is what applyInfo sends as userOcc; the
                        // tv_zhiye text is used only for the empty check.
                        occuId = occus.get(index).getId();
                    }
                });
                break;
            case R.id.rl_police:
                PickerUtils.alertApply(ApplyOneActivity.this, false, polices, tv_police, new PickerUtils.OnApplySelected() {
                    @Override
                    public void onApplySelected(int index) {
                        policeId = polices.get(index).getId();
                    }
                });
                break;
            case R.id.btn_apply: //提交
                // Only p_type_1 products can be submitted, and commit runs only after checkData
                // has filled applyInfo.
                if ("p_type_1".equals(pType)) {
                    if (checkData()) {
                        commit();
                    }
                } else {
                    ToastUtil.showShort(this, "敬请期待！");
                }
                break;
            default:
                break;
        }
    }

    private void pType() {
        // Fills the rate line and, for p_type_1, the numeric limits. For p_type_2 the rate label
        // shows the price text instead.
        switch (pType) {
            case "p_type_1":
                tv_rate.setText(pRate);
                tv_bfh.setText("%/月");
                rate = Double.valueOf(contentBean.getPrate());
                tv_yue_fanwei.setText(plife);
                tv_money_fanwei.setText(pPrice);
                // A range such as "3x-20x" (each side ending in one unit character) loses that
                // character on both sides and is scaled by 10000, giving pPriceMin 30000 and
                // pPriceMax 200000.
                if (pPrice.contains("-")) {
                    String[] pPrices = pPrice.split("-");
                    pPriceMin = Integer.valueOf(pPrices[0].substring(0, pPrices[0].length() - 1)) * 10000;
                    pPriceMax = Integer.valueOf(pPrices[1].substring(0, pPrices[1].length() - 1)) * 10000;
                    et_money.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
                } else {
                    // A single value like "5x" fixes both limits at 50000. It prefills the amount,
                    // and TYPE_NULL stops it from being edited.
                    String pp = pPrice.substring(0, pPrice.length() - 1);
                    pPriceMin = pPriceMax = Integer.valueOf(pp) * 10000;
                    et_money.setText("" + pPriceMax);
                    et_money.setInputType(EditorInfo.TYPE_NULL);
                }
                // In a term range such as "6-36xx", the left side is parsed whole and the right
                // side loses its last two characters, giving 6 and 36 months.
                if (plife.contains("-")) {
                    String[] pLifes = plife.split("-");
                    pLifeMin = Integer.valueOf(pLifes[0]);
                    pLifeMax = Integer.valueOf(pLifes[1].substring(0, pLifes[1].length() - 2));
                    et_term.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
                } else {
                    // A single term such as "12xx" loses its last two characters, giving 12 for
                    // both limits. It is prefilled, and TYPE_NULL stops it from being edited.
                    String pl = plife.substring(0, plife.length() - 2);
                    pLifeMin = pLifeMax = Integer.valueOf(pl);
                    et_term.setText("" + pLifeMax);
                    et_term.setInputType(EditorInfo.TYPE_NULL);
                }
                break;
            case "p_type_2":
                tv_rate.setText(pPrice);
                tv_bfh.setText("");
                break;
            case "p_type_3":
                tv_rate.setText(pRate);
                tv_bfh.setText("");
                break;
            default:
                break;
        }
    }

    private void reset() {
        //下面清空输入框
        tv_usefor.setText("");
        // Clearing these text fields fires TermListener again, which recomputes with empty inputs.
        et_money.setText("");
        et_term.setText("");
        et_income.setText("");
        tv_zhiye.setText("");
        tv_police.setText("");

        useFor = "";
        income = "";
        userOcc = "";
        occuId = "";
        policeOrgan = "";
        policeId = "";
        marryState = "";
        // Unchecking the radio buttons does not reach onCheckedChanged with a known id, which is
        // why marryState is cleared by hand just above.
        rBtn1.setChecked(false);
        rBtn2.setChecked(false);

        money = 0;
        loanLife = 0;

    }

    private void commit() {
        // Every value except uid, token and pid comes from applyInfo, so checkData must have
        // succeeded just before this call.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uId);
        params.put("token", token);

        // pid is an int from the product and is sent as its decimal string.
        params.put("pid", "" + pid);
        params.put("useFor", applyInfo.getUseFor());
        params.put("price", "" + applyInfo.getPrice());
        params.put("loanLife", "" + applyInfo.getLoanLife());
        params.put("userId", applyInfo.getIdNum());
        params.put("name", applyInfo.getName());
        params.put("phone", applyInfo.getPhone());
        params.put("income", applyInfo.getIncome());
        params.put("userOcc", applyInfo.getUserOcc());
        params.put("companyName", applyInfo.getCompany());
        params.put("marryState", applyInfo.getMarryState());
        params.put("nowLocation", applyInfo.getNowLocation());

        StringUtils.logE(TAG, "applyInfo:" + applyInfo.toString());
        String cailiaoUrl = MIO.getApplySubmit();
        OkHttp3.postAsync(cailiaoUrl, ApplyOneActivity.this, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(ApplyOneActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                StringUtils.logE(TAG, "zzzzzzzzzzzzzzz:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    // The message is queued rather than handled inline. The order text is read
                    // from the body in this same callback.
                    if (success) {
                        handler.sendEmptyMessage(COMMIT_OK);
                        JSONObject body = jsonObject.getJSONObject("body");
                        if (body != null) {
                            orderDetail = body.getString("order");
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        String code = jsonObject.getString("code");
                        // Code "0x1" points the user to the personal-info screen to fill in
                        // missing village details. Any other code just shows the server message.
                        switch (code) {
                            case "0x1":
                                ToastUtil.showShort(ApplyOneActivity.this, msg + "，请设置乡村信息");
                                startActivity(new Intent(ApplyOneActivity.this, PersonalActivity.class));
                                break;
                            default:
                                ToastUtil.showShort(ApplyOneActivity.this, msg);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not the expected JSON only gets a printed stack trace; the
                    // user sees nothing.
                    e.printStackTrace();
                }
            }
        });

    }

    private boolean checkData() {
        // Stays false unless every check passes. Only one toast is shown: the first failing rule,
        // in the order below.
        boolean ok = false;
        // The token is read fresh from preferences at submit time rather than cached at startup.
        token = SPUtils.getString("token", "");
        useFor = tv_usefor.getText().toString();
        String qian = et_money.getText().toString();
        if (!StringUtils.isEmptyString(qian)) {
            // money and loanLife are only overwritten when the field is non-empty. The empty
            // checks below stop a stale value from being submitted. A value past the int range
            // reads as the largest int, so the range checks refuse it.
            money = Double.valueOf(qian).intValue();
        }
        String yue = et_term.getText().toString();
        if (!StringUtils.isEmptyString(yue)) {
            loanLife = Double.valueOf(yue).intValue();
        }
        phone = et_phone.getText().toString();
        income = et_income.getText().toString();
        userOcc = tv_zhiye.getText().toString();
        company = et_company.getText().toString();
        policeOrgan = tv_police.getText().toString();
        address = et_address.getText().toString();


        if (StringUtils.isEmptyString(useFor)) {
            ToastUtil.showShort(this, "请填写用途");
        } else if (StringUtils.isEmptyString(qian)) {
            ToastUtil.showShort(this, "请填写贷款金额");
        } else if (money < pPriceMin || money > pPriceMax) {
            ToastUtil.showShort(this, "贷款金额在" + pPrice + "之间");
        } else if (StringUtils.isEmptyString(yue)) {
            ToastUtil.showShort(this, "请填写贷款期限");
        } else if (loanLife < pLifeMin || loanLife > pLifeMax) {
            ToastUtil.showShort(this, "贷款期限在" + plife + "之间");
        } else if (StringUtils.isEmptyString(name)) {
            ToastUtil.showShort(this, "请填写姓名");
        } else if (StringUtils.isEmptyString(marryState)) {
            ToastUtil.showShort(this, "请选择婚姻状况");
        } else if (StringUtils.isEmptyString(income)) {
            ToastUtil.showShort(this, "请填写年收入");
        } else if (StringUtils.isEmptyString(userOcc)) {
            ToastUtil.showShort(this, "请选择职业");
        } else if (StringUtils.isEmptyString(address)) {
            ToastUtil.showShort(this, "请填写现居地");
        } else {
            applyInfo.setName(name);
            applyInfo.setUseFor(useFor);
            applyInfo.setToken(token);
            applyInfo.setPrice(money);
            applyInfo.setPdNo(pdNo);
            applyInfo.setMarryState(marryState);
            applyInfo.setLoanLife(loanLife);
            applyInfo.setUid(uId);
            applyInfo.setPhone(phone);
            applyInfo.setIdNum(idNum);
            applyInfo.setIncome(income);
            // Stores the occupation option id, not the displayed text checked above. With no
            // occupation picked, the empty userOcc text has already stopped submission.
            applyInfo.setUserOcc(occuId);
            applyInfo.setCompany(company);
            // Company and police organ are collected but not required; policeId may still be "".
            applyInfo.setPcsId(policeId);
            applyInfo.setNowLocation(address);
            ok = true;
        }
        return ok;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Translates the checked radio id into the status code that is sent as marryState.
        switch (checkedId) {
            case R.id.rBtn1:
                marryState = "marry_state_1";
                break;
            case R.id.rBtn2:
                marryState = "marry_state_2";
                break;
            default:
                break;
        }
    }

    /**
     * EditText监听器
     * 利息 = 本金 * 月利率(%) * 月数，并显示合计
     */
    class TermListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both start at 0, so an empty or non-numeric field counts as zero and the calculation
            // still runs.
            double benjin = 0, months = 0;
            String money = et_money.getText().toString();
            if (!StringUtils.isEmptyString(money)) {
                // On a non-numeric amount it only toasts; the principal stays 0 and tv_daozhang
                // keeps its last value.
                if (MathUtils.isDigit(money)) {
                    tv_daozhang.setText(money);
                    benjin = Double.valueOf(money);
                } else {
                    ToastUtil.showShort(ApplyOneActivity.this, "只能输入数字");
                }
            }

            String yueshu = et_term.getText().toString();
            if (!StringUtils.isEmptyString(yueshu)) {
                if (MathUtils.isDigit(yueshu)) {
                    months = Double.valueOf(yueshu);
                    // A zero term returns early, so interest and total keep whatever they showed
                    // before.
                    if (months == 0) {
                        ToastUtil.showShort(ApplyOneActivity.this, "输入的期限必须大于0");
                        return;
                    }
                } else {
                    ToastUtil.showShort(ApplyOneActivity.this, "只能输入数字");
                }
            }
            if ("p_type_1".equals(pType) || "p_type_2".equals(pType)) {
                // Monthly rate is a percentage. Example: 10000 principal, rate 0.5, 12 months
                // gives 10000 × 0.5 × 0.01 × 12 = 600.00 interest and 10600.00 total.
                double lixi = benjin * rate * 0.01 * months;
                StringUtils.logE(TAG, benjin + "*" + rate + "* 0.01 *" + months + "=" + lixi);
                tv_lixi.setText(String.format("%.2f", lixi));
                tv_heji.setText(String.format("%.2f", benjin + lixi));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    // ===============================以下是request个人认证信息的============================

    private void requestIdent() {
        // Requests the user's identity detail for the given uid with type "01".
        String personDetail = MIO.getPersonDetail(uId + "", "01");
        StringUtils.logE(TAG, "personDetail=" + personDetail);
        OkHttp3.getAsync(personDetail, this, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(ApplyOneActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                PersonDetail personDetail = FastJson.parseObject(response, PersonDetail.class);
                String code = personDetail.getCode();
                // Anything other than "0" is ignored silently, leaving name and ID number unset.
                if ("0".equals(code)) {  //code：0则成功
                    List<PersonDetail.JsonarrayBean> jsonarray = personDetail.getJsonarray();
                    if (jsonarray != null && jsonarray.size() > 0) {
                        // Only the first record is used; an empty or missing array leaves the form
                        // as it was.
                        PersonDetail.JsonarrayBean jsonarrayBean = jsonarray.get(0);
                        detail = jsonarrayBean.getDetail();
                        // The detail must have at least seven '*'-separated parts: index 0 is the
                        // name, 1 the ID number and 6 the current address.
                        details = detail.split("\\*");//因为小星星是转义符，所以这里要再加一道转义符
                        name = details[0];
                        tv_name.setText(name);
                        idNum = details[1];
                        // Prefills the address, which the user can still edit before checkData
                        // reads it.
                        et_address.setText(details[6]);      //现居地显示个人认证信息地址
                    }
                }
            }
        });
    }
}
