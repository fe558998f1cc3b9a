/*
 * Shows the details of one loan order that arrives as a JSON string extra rather than a parcelable
 * bean. initData parses the string and fills every view itself, so initView must already have
 * bound the views; setData does nothing. The state codes recognised here differ from those of the
 * bean-based detail screen. The total is summed with BigDecimal, and a missing or wrongly typed
 * key stops the filling at that key.
 */
package com.zalmedex.lankao.act.personal.loan;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.DateUtils;
import com.zalmedex.lankao.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class Loandetail3Activity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = Loandetail3Activity.class.getSimpleName();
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
     * Holds the raw JSON text of the order, and is null when the intent has no extra under
     * "orderDetail".
     */
    private String orderDetail;
    private double rate;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_loandetail3;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_loandetail3);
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
            orderDetail = intent.getStringExtra("orderDetail");

            // With no extra, no view is filled and the layout's own text remains.
            if (orderDetail != null) {
                try {
                    JSONObject jsonObject = new JSONObject(orderDetail);
                    // getString throws JSONException when the key is absent. A present value that
                    // is not a number makes Double.valueOf throw NumberFormatException, and the
                    // catch below does not handle that exception.
                    rate = Double.valueOf(jsonObject.getString("prate"));
                    String state = jsonObject.getString("state");
                    // Map the order state code to its label; only refused orders show a reason
                    if ("t_order_loan_state_0".equals(state)) {
                        tv_state.setText("申请中");
                        ll_date.setVisibility(View.VISIBLE);
                        ll_reason.setVisibility(View.GONE);
                    } else if ("t_order_loan_state_6".equals(state)) {
                        // Here code 6 gets the in-progress label, while codes 1, 2 and 3 match no
                        // branch and leave the state text and both rows as the layout defines
                        // them.
                        tv_state.setText("受理中");
                        ll_date.setVisibility(View.VISIBLE);
                        ll_reason.setVisibility(View.GONE);
                    } else if ("t_order_loan_state_4".equals(state)) {
                        // Only code 4 counts as refused on this screen, and only this branch shows
                        // the reason row.
                        tv_state.setText("已拒绝");
                        ll_date.setVisibility(View.VISIBLE);
                        tv_reason.setText(jsonObject.optString("refuseContent"));
                        ll_reason.setVisibility(View.VISIBLE);
                    } else if ("t_order_loan_state_5".equals(state)) {
                        tv_state.setText("已放款");
                        ll_date.setVisibility(View.VISIBLE);
                        ll_reason.setVisibility(View.GONE);
                    }
                    // getLong and getInt accept a number or a numeric string and throw
                    // JSONException otherwise, and every get call also throws when its key is
                    // absent.
                    long createtime = jsonObject.getLong("createtime");
                    tv_date.setText(DateUtils.stampToDate(createtime));
                    tv_orderid.setText(jsonObject.getInt("orderid") + "");
                    tv_pName.setText(jsonObject.getString("pname"));
                    // refuseContent is read for every state; an order without this key shows an
                    // empty reason.
                    tv_reason.setText(jsonObject.optString("refuseContent"));
                    tv_userful.setText(jsonObject.getString("useFor"));
                    // The price is shown in the double's text form, so 10000 appears as "10000.0";
                    // the received-amount view below shows the same value.
                    tv_money.setText(jsonObject.getDouble("price") + "");
                    tv_term.setText(jsonObject.getInt("loanLife") + "");
                    tv_daozhang.setText(jsonObject.getDouble("price") + "");
                    tv_name.setText(jsonObject.getString("name"));
                    tv_phone.setText(jsonObject.getString("phone"));
                    // getString returns a non-string value as text. Marriage codes other than the
                    // two handled leave the view's text as the layout sets it.
                    String marryState = jsonObject.getString("marryState");
                    if ("marry_state_1".equals(marryState)) {
                        tv_marryState.setText("未婚");
                    } else if ("marry_state_2".equals(marryState)) {
                        tv_marryState.setText("已婚");
                    }
                    tv_income.setText(jsonObject.getString("income"));
                    tv_occ.setText(JsonUtils.getOccName(this, jsonObject.getString("userOcc")));
                    tv_company.setText(jsonObject.getString("companyName"));
                    // Interest also uses the double's text form. The total below builds each
                    // BigDecimal from a double's decimal text, so 0.1 plus 0.2 shows as "0.3"
                    // instead of the double sum 0.30000000000000004.
                    tv_lixi.setText(jsonObject.getDouble("pinterest")+"");
                    // The sum is taken as decimals before conversion to text. For example, a price of
                    // 10000.0 and interest of 500.0 shows "10500.0".
                    tv_heji.setText(BigDecimal.valueOf(jsonObject.getDouble("price")).add(BigDecimal.valueOf(jsonObject.getDouble("pinterest"))).toPlainString());
                    } catch (JSONException e) {
                        // Views filled before the failing key keep their new text, and the views
                        // after it keep the layout's own text; the error is only printed.
                        e.printStackTrace();
                    }
            }
        }
    }

    @Override
    public void setData() {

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
