/*
 * Shows the details of one loan order that arrives as a parcelable MyLoan.BodyBean. initData only
 * pulls the bean from the launching intent. setData then maps the state and marriage codes to
 * labels, fills each text view and shows or hides the date and reason rows. setData needs initData
 * to have stored the bean first, because with no bean nothing is filled and the layout's own text
 * remains. Both the bottom button and the top bar's back control close the screen.
 */
package com.zalmedex.lankao.act.personal.loan;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.user.MyLoan;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.DateUtils;
import com.zalmedex.lankao.utils.JsonUtils;

public class Loandetail2Activity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = Loandetail2Activity.class.getSimpleName();
    private Button btn_back;
    private TextView tv_state;
    private TextView tv_orderid;
    private TextView tv_pName;
    private TextView tv_date;
    private TextView tv_reason;
    private TextView tv_userful;
    private TextView tv_money;
    private TextView tv_term;
    private TextView tv_daozhang;
    private TextView tv_lixi;
    private TextView tv_heji;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_marryState;
    private TextView tv_income;
    private TextView tv_occ;
    private TextView tv_company;

    private LinearLayout ll_date;
    private LinearLayout ll_reason;
    /**
     * Stays null until initData finds the extra; setData checks it before touching any view.
     */
    private MyLoan.BodyBean bodyBean;
    private double rate;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_loandetail2;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_loandetail2);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "订单详情", false, true);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_orderid = (TextView) findViewById(R.id.tv_orderid);
        tv_pName = (TextView) findViewById(R.id.tv_pName);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_userful = (TextView) findViewById(R.id.tv_userful);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_term = (TextView) findViewById(R.id.tv_term);
        tv_daozhang = (TextView) findViewById(R.id.tv_daozhang);
        tv_lixi = (TextView) findViewById(R.id.tv_right_value2);
        tv_heji = (TextView) findViewById(R.id.tv_heji);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_marryState = (TextView) findViewById(R.id.tv_marryState);
        tv_income = (TextView) findViewById(R.id.tv_income);
        tv_occ = (TextView) findViewById(R.id.tv_occ);
        tv_company = (TextView) findViewById(R.id.tv_company);

        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        ll_reason = (LinearLayout) findViewById(R.id.ll_reason);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the intent has no extra under this key the bean stays null, and setData then
            // skips all filling.
            bodyBean = intent.getParcelableExtra("MyLoan_BodyBean");
        }

    }

    @Override
    public void setData() {
        if (bodyBean != null) {
            // Double.valueOf throws NumberFormatException when the rate text is not a number, and
            // NullPointerException when it is null; either one stops setData before any view is
            // filled.
            rate = Double.valueOf(bodyBean.getPrate());
            String state = bodyBean.getState();
            // Map the order state code to its label; only refused orders show a reason
            if ("t_order_loan_state_0".equals(state)) {
                tv_state.setText("申请中");
                ll_date.setVisibility(View.VISIBLE);
                ll_reason.setVisibility(View.GONE);
            } else if ("t_order_loan_state_1".equals(state) || "t_order_loan_state_3".equals(state)) {
                // Codes 1 and 3 share this label.
                tv_state.setText("受理中");
                ll_date.setVisibility(View.VISIBLE);
                ll_reason.setVisibility(View.GONE);
            } else if ("t_order_loan_state_2".equals(state) || "t_order_loan_state_4".equals(state)) {
                // Codes 2 and 4 share the refused label, and this is the only branch that makes
                // the reason row visible.
                tv_state.setText("已拒绝");
                ll_date.setVisibility(View.VISIBLE);
                tv_reason.setText(bodyBean.getRefuseContent());
                ll_reason.setVisibility(View.VISIBLE);
            } else if ("t_order_loan_state_5".equals(state)) {
                tv_state.setText("已放款");
                ll_date.setVisibility(View.VISIBLE);
                ll_reason.setVisibility(View.GONE);
            }
            // This field and the ones after it are filled for every state, including a code that
            // matched none of the branches above; such a code leaves the state text and both rows
            // as the layout defines them.
            long createtime = bodyBean.getCreatetime();
            tv_date.setText(DateUtils.stampToDate(createtime));
            tv_orderid.setText(bodyBean.getOrderid()+"");
            tv_pName.setText(bodyBean.getPname());
            // The reason is written again here for every state, so the hidden reason view still
            // holds the refuse text when the row is gone.
            tv_reason.setText(bodyBean.getRefuseContent());
            tv_userful.setText(bodyBean.getUseFor());
            tv_money.setText(bodyBean.getPrice()+"");
            tv_term.setText(bodyBean.getLoanLife()+"");
            // Shows the same price as the amount view above, with nothing deducted.
            tv_daozhang.setText(bodyBean.getPrice()+"");
            tv_name.setText(bodyBean.getName());
            tv_phone.setText(bodyBean.getPhone());
            String marryState = bodyBean.getMarryState();
            // Marriage codes other than the two handled here leave this view's text as the layout
            // sets it.
            if ("marry_state_1".equals(marryState)) {
                tv_marryState.setText("未婚");
            } else if ("marry_state_2".equals(marryState)) {
                tv_marryState.setText("已婚");
            }
            tv_income.setText(bodyBean.getIncome());
            // JsonUtils turns the stored occupation code into a display name, using this activity
            // as the context.
            tv_occ.setText(JsonUtils.getOccName(this, bodyBean.getUserOcc()));
            tv_company.setText(bodyBean.getCompanyName());
            tv_lixi.setText(bodyBean.getPinterest()+"");
            // The total is price plus interest, turned into text by appending an empty string.
            tv_heji.setText((bodyBean.getPrice() + bodyBean.getPinterest())+"");
        }
    }

    @Override
    public void onClick(View v) {
        // The bottom button and the top bar's back id fall through to the same finish call.
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.tbb_back:
                finish();
                break;
        }
    }
}
