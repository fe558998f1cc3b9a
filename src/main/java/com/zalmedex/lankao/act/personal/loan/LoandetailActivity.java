/*
 * Shows an existing loan order received through the launching Intent, lets the user edit its
 * application fields, and previews interest and total as the amount or term changes. setData fills
 * the views from the order, and those setText calls also fire the text watchers. The amount
 * watcher mirrors the amount into tv_daozhang, and the term watcher reads that as the principal
 * with the stored rate. The next button runs checkData, which validates the fields in a fixed
 * order and, only if all pass, fills ApplyInfo and opens MaterialActivity with it, the order and
 * pid.
 */
package com.zalmedex.lankao.act.personal.loan;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.finance.ApplyInfo;
import com.zalmedex.lankao.bean.user.MyLoan;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.PickerUtils;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Handles clicks from the occupation row, the next button and the top bar, plus marital status
 * changes from the radio group.
 */
public class LoandetailActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = LoandetailActivity.class.getSimpleName();

    private TextView tv_state;
    private TextView tv_orderid;
    private TextView tv_pName;
    private TextView tv_date;
    private TextView tv_reason;
    private LinearLayout ll_date;
    private LinearLayout ll_reason;

    private EditText et_userful;
    private EditText et_money;
    private EditText et_term;

    private TextView tv_daozhang;
    private TextView tv_lixi;
    private TextView tv_heji;

    private TextView tv_name;
    private EditText et_phone;

    private TextView tv_zhiye;
    private RelativeLayout rl_zhiye;
    /**
     * Fixed occupation choices shown by the picker; filled once in initData.
     */
    private ArrayList<String> occus = new ArrayList<>();

    private EditText et_income;
    private EditText et_company;

    private RadioGroup radioG;
    private RadioButton rBtn1, rBtn2;
    private Button btn_next_lda;

    /**
     * The order passed in under "MyLoan_BodyBean"; when it is null, setData leaves every view
     * empty and rate stays 0.
     */
    private MyLoan.BodyBean bodyBean;
    private String pRate;
    /**
     * Parsed from pRate in setData; stays 0 without an order, so the preview then always shows
     * zero interest.
     */
    private double rate;
    private int pid;

    private String token;
    private String useFor;
    private double money;
    private int loanLife;
    private String uId;
    private String name;
    private String phone;
    private String idNum;
    private String userOcc;
    private String income;
    private String company;
    /**
     * Holds the codes "marry_state_1" or "marry_state_2"; set from the order and rewritten by
     * onCheckedChanged.
     */
    private String marryState;
    private String pdNo;

    private ApplyInfo applyInfo;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_loandetail;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_myloan);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "订单详情", false, true);

        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_orderid = (TextView) findViewById(R.id.tv_orderid);
        tv_pName = (TextView) findViewById(R.id.tv_pName);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_daozhang = (TextView) findViewById(R.id.tv_daozhang);
        tv_lixi = (TextView) findViewById(R.id.tv_right_value2);
        tv_heji = (TextView) findViewById(R.id.tv_heji);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_zhiye = (TextView) findViewById(R.id.tv_zhiye);

        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        ll_reason = (LinearLayout) findViewById(R.id.ll_reason);
        rl_zhiye = (RelativeLayout) findViewById(R.id.rl_zhiye);
        rl_zhiye.setOnClickListener(this);

        et_userful = (EditText) findViewById(R.id.et_userful);
        et_money = (EditText) findViewById(R.id.et_money);
        // Both watchers are attached here, so the setText calls in setData already drive the
        // interest preview.
        et_money.addTextChangedListener(new MoneyListener());
        et_term = (EditText) findViewById(R.id.et_term);
        et_term.addTextChangedListener(new TermListener());

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_income = (EditText) findViewById(R.id.et_income);
        et_company = (EditText) findViewById(R.id.et_company);

        radioG = (RadioGroup) findViewById(R.id.radioG);
        radioG.setOnCheckedChangeListener(this);
        rBtn1 = (RadioButton) findViewById(R.id.rBtn1);
        rBtn2 = (RadioButton) findViewById(R.id.rBtn2);
        btn_next_lda = (Button) findViewById(R.id.btn_next_lda);
        btn_next_lda.setOnClickListener(this);
    }

    @Override
    public void initData() {
        applyInfo = new ApplyInfo();
        // The same key is used when the order is forwarded to MaterialActivity in onClick.
        bodyBean = getIntent().getParcelableExtra("MyLoan_BodyBean");

        occus.add("农民");
        occus.add("职员");
        occus.add("个体户");
        occus.add("老板");
        occus.add("其他");
    }

    @Override
    public void setData() {
        if (bodyBean != null) {
            pRate = bodyBean.getPrate();
            // rate must be set before et_money and et_term get their text below, because those
            // setText calls trigger TermListener, which multiplies by rate.
            rate = Double.valueOf(pRate);
            pid = bodyBean.getPid();
            String state = bodyBean.getState();

            tv_orderid.setText("" + bodyBean.getOrderid());
            // Only states 0 and 3 change the header rows; any other state keeps the layout's own
            // visibility and texts.
            if ("t_order_loan_state_0".equals(state)) {
                tv_state.setText("暂存中");
                ll_date.setVisibility(View.GONE);
                ll_reason.setVisibility(View.GONE);
            } else if ("t_order_loan_state_3".equals(state)) {
                tv_state.setText("已拒绝");
                tv_date.setText("" + bodyBean.getContractTime());
                ll_date.setVisibility(View.VISIBLE);
                tv_reason.setText(bodyBean.getRefuseContent());
                ll_reason.setVisibility(View.VISIBLE);
            }
            tv_pName.setText(bodyBean.getPname());

            et_userful.setText(bodyBean.getUseFor());
            // This fires MoneyListener while et_term still holds its old text; the next line fires
            // TermListener again with the real term.
            et_money.setText("" + bodyBean.getPrice());
            et_term.setText("" + bodyBean.getLoanLife());

            tv_name.setText(bodyBean.getName());
            et_phone.setText(bodyBean.getPhone());

            marryState = bodyBean.getMarryState();
            // Any code other than "marry_state_1", including null, selects the second button; the
            // check changes can reach onCheckedChanged, which rewrites marryState with that
            // button's code.
            if ("marry_state_1".equals(marryState)) {
                rBtn1.setChecked(true);
                rBtn2.setChecked(false);
            } else {
                rBtn1.setChecked(false);
                rBtn2.setChecked(true);
            }

            et_income.setText(bodyBean.getIncome());
            tv_zhiye.setText(bodyBean.getUserOcc());
            et_company.setText(bodyBean.getCompanyName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_zhiye:
                // tv_zhiye is handed to the picker and is what checkData later reads as the
                // occupation.
                PickerUtils.alertPicker(this, false, occus, tv_zhiye);
                break;
            case R.id.btn_next_lda:
                // The screen opens only when checkData returns true, so applyInfo has been filled
                // just before.
                if (checkData()) {
                    Intent intent = new Intent(this, MaterialActivity.class);
                    intent.putExtra("ApplyInfo", applyInfo);
                    intent.putExtra("MyLoan_BodyBean", bodyBean);
                    intent.putExtra("pid", pid);
                    startActivity(intent);
                }
                break;
            case R.id.tbb_back:
                finish();
                break;
        }
    }

    /**
     * Reads every field, then tests them one at a time and toasts only the first failure,
     * returning false; on success it copies the values into applyInfo and returns true. Example:
     * an empty purpose toasts the purpose message even if the amount is empty too.
     */
    private boolean checkData() {
        boolean flag = false;
        token = SPUtils.getString("token", "");

        useFor = et_userful.getText().toString();
        String qian = et_money.getText().toString();
        // Reset first so an empty field leaves 0, which the checks below treat as missing.
        money = 0;
        if (!StringUtils.isEmptyString(qian))
            money = Double.valueOf(qian); //金额

        String yue = et_term.getText().toString();
        loanLife = 0;
        if (!StringUtils.isEmptyString(yue))
            loanLife = Integer.valueOf(yue); //贷款期限

        phone = et_phone.getText().toString();
        income = et_income.getText().toString();
        userOcc = tv_zhiye.getText().toString();
        company = et_company.getText().toString();

        if (StringUtils.isEmptyString(useFor)) {
            ToastUtil.showShort(this, "请填写用途");
        } else if (money == 0) {
            ToastUtil.showShort(this, "请填写贷款金额");
        } else if (loanLife == 0) {
            ToastUtil.showShort(this, "请填写贷款期限");
        } else {
            name = tv_name.getText().toString();

            if (StringUtils.isEmptyString(name)) {
                ToastUtil.showShort(this, "请填写姓名");
            } else if (StringUtils.isEmptyString(marryState)) {
                ToastUtil.showShort(this, "请选择婚姻状况");
            } else if (StringUtils.isEmptyString(income)) {
                ToastUtil.showShort(this, "请填写年收入");
            } else if (StringUtils.isEmptyString(userOcc)) {
                ToastUtil.showShort(this, "请选择职业");
            } else {
                // uId, idNum and pdNo are copied as they stand; nothing in this class assigns
                // them.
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
                applyInfo.setUserOcc(userOcc);
                applyInfo.setCompany(company);
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rBtn1:
                marryState = "marry_state_1";
                break;
            case R.id.rBtn2:
                marryState = "marry_state_2";
                break;
        }
    }

    class MoneyListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Copies the raw amount text so that TermListener can use it as the principal, and
            // recomputes the interest and total with the term already entered.
            tv_daozhang.setText(s.toString());
            new TermListener().onTextChanged(et_term.getText(), 0, 0, 0);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class TermListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The principal comes from tv_daozhang, which MoneyListener keeps equal to the amount
            // text, so an empty amount gives 0.
            String moneyTV = tv_daozhang.getText().toString();
            double benjin = 0;
            int months = 0;
            if (!StringUtils.isEmptyString(moneyTV)) {
                benjin = Double.valueOf(moneyTV);
            }
            String m = s.toString();
            if (!StringUtils.isEmptyString(m)) {
                // Integer.valueOf throws NumberFormatException for text that is not a whole
                // number.
                months = Integer.valueOf(s.toString());
            }
            StringUtils.logE(TAG, benjin+"*"+rate+"* 0.01"+months);
            // interest = principal * monthly rate (percent) * months
            double lixi = rate * benjin * 0.01 * months;
            tv_lixi.setText(String.format("%.2f", lixi));
            // The total is plain concatenation, not formatted: rate 1.5, principal 10000 and 12
            // months give interest 1800.00 and total "11800.0".
            tv_heji.setText("" + (benjin + lixi));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
