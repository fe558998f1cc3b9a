/*
 * Builds a loan screen: initView binds the views and wires the listeners, initData decides whether
 * the bank selection block is shown and seeds the pie chart, and item clicks on the bank grid mark
 * a choice through the adapter. The top bar title comes from the "dk_name" string extra of the
 * launching Intent. initView stores that Intent in a field which initData reads again, so initView
 * has to run before initData. The term field's watcher only logs what is typed, and nothing here
 * computes the loan figures.
 */
package com.zalmedex.lankao.act.application.puhui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.adapter.found.YinHangAdapter;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.PieChartView;
import com.zalmedex.lankao.custom.widget.MGridView;
import com.zalmedex.lankao.custom.widget.TopbarBlack;

public class LoanActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    private final static String TAG = LoanActivity.class.getSimpleName();
    private TextView tv_loan_rate, tv_loan_dk_name, tv_loan_yh, tv_loan_tishi;
    private ImageView iv_renzheng_state,iv_check_zheng, iv_yhCard,iv_check_more;
    private TextView tv_card_name, tv_yinhang_name, tv_card_type,tv_weihao;
    private TextView tv_money_fanwei, tv_yue_fanwei;
    private TextView tv_daozhang, tv_lixi, tv_heji;
    private ImageView iv_yinhang_logo;
    private Intent intent;
    private EditText et_jine, et_yueshu;
    private LinearLayout ll_check_yinhang;
    private MGridView yhGridView;
    private PieChartView pieChartView;
    private YinHangAdapter yhAdapter;
    private Button btn_apply;
    /**
     * Six labels handed to YinHangAdapter in initView; a label's index here is the position that
     * onItemClick passes to the adapter.
     */
    private  String[] yinhang = {
            "中国银行",
            "兰考农商行",
            "邮政储蓄银行",
            "中原银行",
            "农业银行",
            "浙川农联行"};
    @Override
    public int getLayoutResource() {
        return R.layout.activity_loan;
    }

    @Override
    public void initView() {
        // Kept in a field because initData later reads the "check_yinhsng" int extra from this
        // same Intent.
        intent =getIntent();
        String dk_name =intent.getStringExtra("dk_name");
        topbarBlack = (TopbarBlack)findViewById(R.id.tbb_loan);
        topbarBlack.tbb_info.setImageResource(R.mipmap.icon_gantanhao);
        // getStringExtra returns null when "dk_name" is absent, so the title passed here can be
        // null.
        topbarBlack.visiable(true,true,dk_name,true,false);
        topbarBlack.setOnClick(this);
        tv_loan_dk_name = (TextView) findViewById(R.id.tv_loan_dk_name);
        tv_loan_yh = (TextView) findViewById(R.id.tv_loan_yh);
        tv_loan_rate = (TextView) findViewById(R.id.tv_loan_rate);
        tv_loan_tishi = (TextView) findViewById(R.id.tv_loan_tishi);
        iv_yhCard = (ImageView) findViewById(R.id.iv_yhCard);
        tv_card_name = (TextView) findViewById(R.id.tv_card_name);
        iv_renzheng_state = (ImageView) findViewById(R.id.iv_renzheng_state);
        iv_check_zheng = (ImageView) findViewById(R.id.iv_check_zheng);
        iv_check_zheng.setOnClickListener(this);
        ll_check_yinhang = (LinearLayout) findViewById(R.id.ll_check_yinhang);
        yhGridView =(MGridView)findViewById(R.id.yhGridView);
        yhAdapter = new YinHangAdapter(this,yinhang);
        yhGridView.setAdapter(yhAdapter);
        yhGridView.setOnItemClickListener(this);
        et_jine = (EditText) findViewById(R.id.et_money);
        tv_money_fanwei = (TextView) findViewById(R.id.tv_money_fanwei);
        et_yueshu = (EditText) findViewById(R.id.et_term);
        // Only the term field gets a watcher; the amount field has none.
        et_yueshu.addTextChangedListener(new MyTextChangeListener());
        tv_yue_fanwei = (TextView) findViewById(R.id.tv_yue_fanwei);
        tv_daozhang = (TextView) findViewById(R.id.tv_daozhang);
        tv_lixi = (TextView) findViewById(R.id.tv_right_value2);
        tv_heji = (TextView) findViewById(R.id.tv_heji);
        pieChartView = (PieChartView) findViewById(R.id.pieChartView);
        iv_yinhang_logo = (ImageView) findViewById(R.id.iv_yinhang_logo);
        tv_yinhang_name = (TextView) findViewById(R.id.tv_yinhang_name);
        tv_card_type = (TextView) findViewById(R.id.tv_card_type);
        iv_check_more = (ImageView)findViewById(R.id.iv_check_more);
        iv_check_more.setOnClickListener(this);
        tv_weihao = (TextView)findViewById(R.id.tv_weihao);
        btn_apply = (Button) findViewById(R.id.btn_apply);
        btn_apply.setOnClickListener(this);


    }

    @Override
    public void initData() {
        // Defaults to -1 when the extra is missing. Only the value 0 shows the block; 1, -1 or no
        // extra at all hide it with GONE, so it takes up no space.
        int isYqYinhang =intent.getIntExtra("check_yinhsng",-1);
        if(isYqYinhang ==0) {
            ll_check_yinhang.setVisibility(View.VISIBLE);
        }else{
            ll_check_yinhang.setVisibility(View.GONE);
        }
        // The same fixed 0.2f is set every time, whatever is typed in the amount or term fields.
        pieChartView.setInterestMoneyPercent(0.2f);
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back id has a case, so clicks from the other views registered in initView reach
        // this method and do nothing.
        switch (v.getId()){
            case R.id.tbb_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter keeps the selection state. notifyDataSetChanged makes the grid redraw its
        // items, without which the new state would not appear.
        yhAdapter.changeState(position);
        yhAdapter.notifyDataSetChanged();
    }
    class MyTextChangeListener implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Logs the full current text at error level after every edit of the term field.
            Log.e(TAG,s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
