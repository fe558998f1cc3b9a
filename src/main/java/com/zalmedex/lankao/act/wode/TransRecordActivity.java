/*
 * Transaction history screen with a radio group to pick a time range: 30 days, 6 months or all.
 * initView looks up the views and registers this class for the top bar clicks and radio changes.
 * initData creates the adapter and selects 30 days, and setData attaches the adapter to the list.
 * Every range choice calls transactionAdapter.setCount(0), so all three choices lead to the same
 * adapter call.
 */
package com.zalmedex.lankao.act.wode;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.adapter.wode.TransactionAdapter;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.TopbarBlack;

/**
 * 交易记录界面
 */

public class TransRecordActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = TransRecordActivity.class.getCanonicalName();

    private RadioGroup rg_transRecord;
    private RadioButton rb_30day;
    private RadioButton rb_6month;
    private RadioButton rb_all;
    private TextView tv_total;
    private TextView tv_income;
    private TextView tv_translate_record;
    private TextView tv_pay;
    private ListView lv_transaction;
    /**
     * Shared by the radio listener, which calls setCount, and the ListView it is attached to in
     * setData.
     */
    private TransactionAdapter transactionAdapter;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_translate_record;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_transRecord);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true,true,"交易记录",false,false);

        rg_transRecord = (RadioGroup) findViewById(R.id.rg_transRecord);
        rg_transRecord.setOnCheckedChangeListener(this);
        rb_30day = (RadioButton) findViewById(R.id.rb_30day);
        rb_6month = (RadioButton) findViewById(R.id.rb_6month);
        rb_all = (RadioButton) findViewById(R.id.rb_all);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_income = (TextView) findViewById(R.id.tv_income);
        tv_translate_record = (TextView) findViewById(R.id.tv_translate_record);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        lv_transaction = (ListView) findViewById(R.id.lv_transaction);
    }

    @Override
    public void initData() {
        //初始化适配器
        transactionAdapter = new TransactionAdapter(this);

        //默认选择30天的交易记录
        rb_30day.setChecked(true);
    }

    @Override
    public void setData() {
        //为ListView设置适配器
        lv_transaction.setAdapter(transactionAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back button is handled; every other click id does nothing.
            case R.id.tbb_back:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // All three cases pass 0, so whichever range is picked, the adapter receives the same
        // count.
        switch (checkedId) {
            case R.id.rb_30day://30天的交易记录
                transactionAdapter.setCount(0);
                break;
            case R.id.rb_6month://6个月的交易记录
                transactionAdapter.setCount(0);
                break;
            case R.id.rb_all://所有的交易记录
                transactionAdapter.setCount(0);
                break;
        }
    }
}
