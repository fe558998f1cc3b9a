/*
 * Order confirmation screen for one product: the quantity, delivery mode, deduction switch and
 * payment button are set here, and a password dialog leads on to CommitOkActivity. initView binds
 * the widgets and registers this activity as the listener for both radio groups, the switch and
 * the clickable views. initData then reads the starting count from the intent and calls
 * updateMonry, so the views must already be bound. The fields input_count, isDikou and isPSFW hold
 * the state, and each handler that changes input_count or isDikou calls updateMonry to redraw the
 * count and both total labels.
 */
package com.zalmedex.lankao.act.application.agriculture;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.PayDialog;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.PickerUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;

/**
 * 提交订单
 */

public class CommitOrderActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener
,CompoundButton.OnCheckedChangeListener{

    private static final String TAG = CommitOrderActivity.class.getSimpleName();

    private Button btn_commitOrder;         //提交订单按钮
    private TextView tv_total_money;         //总金额
    private TextView tv_total_count;        //总数量
    private RadioGroup rg_psfs;             //配送方式
    private RadioButton rb_psfs_1;
    private RadioButton rb_psfs_2;
    private RadioButton rb_psfs_3;
    private RelativeLayout rl_tianjia_shouhuodizhi;         //新增收货地址
    private EditText tianjia_receiver_name;                 //收货人
    private EditText tianjia_receiver_phone;                //手机号
    private EditText tianjia_address;                       //选择地址
    private EditText tianjia_detail_address;                //详细地址
    private RelativeLayout rl_xuanze_shouhuodizhi;         //选择收货地址
    private TextView xuanze_buzaifanweinei;
    private TextView xuanze_receiver_name;
    private TextView xuanze_receiver_phone;
    private TextView xuanze_add;
    private TextView xuanze_address;
    private ImageView iv_change_address;
    private LinearLayout ll_nongzidian;
    private TextView tv_nongzidian;         //农资店名称
    private TextView tv_nongzichanping;     //农资产品
    private TextView tv_danjia;             //单价
    private TextView tv_reduce;             //减少
    private TextView tv_increase;           //增加
    private TextView tv_total_money2;
    private TextView tv_yunfei;             //运费
    private EditText et_count;              //数量
    private ImageView iv_dian_logo;         //农资店图片
    private LinearLayout ll_zhifufangshi;           //支付方式
    private TextView tv_dikou;              //抵扣
    private Switch switch_dikou;            //是否抵扣
    private RadioGroup rg_zhifufangshi;     //支付方式
    private RadioButton rb_weixin_pay;      //微信支付
    private RadioButton rb_zhifubao_pay;    //支付宝支付
    private RadioButton rb_huodaofukuan;    //货到付款

    private boolean isPSFW = false;         //是否是配送服务
    private boolean isDikou = false;        //是否抵扣
    /**
     * Subtracted once from the whole order total, not per item, and only while isDikou is true.
     */
    private double dikou = 0.12;            //抵扣价格
    /**
     * Upper bound for tv_increase: the count can be raised only while it is below this, so 20 is
     * the highest count the button reaches.
     */
    private int kucun = 20;                 //库存
    /**
     * Lower bound for tv_reduce: the count can be lowered only while it is above this. A smaller
     * starting count from the intent stays as it is until it is raised.
     */
    private int minCount = 10;              //最小订购数量
    /**
     * Starts at 1 and is replaced in initData by the intent extra input_count when that extra is
     * present.
     */
    private int input_count = 1;           //输入数量
    private double danjia = 19.8;           //单价
    /**
     * Set only in updateMonry, which formats it into the two money labels.
     */
    private double total_money;             //总金额

    @Override
    public int getLayoutResource() {
        return R.layout.activity_commit_order;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_commitOrder);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true,true,"提交订单",false,true);

        btn_commitOrder = (Button) findViewById(R.id.btn_commitOrder);
        btn_commitOrder.setOnClickListener(this);

        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_total_count = (TextView) findViewById(R.id.tv_total_count);
        rg_psfs = (RadioGroup) findViewById(R.id.rg_psfs);
        // One onCheckedChanged(RadioGroup, int) serves both this group and rg_zhifufangshi; it
        // tells them apart by the id of the checked button.
        rg_psfs.setOnCheckedChangeListener(this);
        rb_psfs_1 = (RadioButton) findViewById(R.id.rb_psfs_1);
        rb_psfs_2 = (RadioButton) findViewById(R.id.rb_psfs_2);
        rb_psfs_3 = (RadioButton) findViewById(R.id.rb_psfs_3);
        rl_tianjia_shouhuodizhi = (RelativeLayout) findViewById(R.id.rl_tianjia_shouhuodizhi);
        tianjia_receiver_name = (EditText) findViewById(R.id.tianjia_receiver_name);
        tianjia_receiver_phone = (EditText) findViewById(R.id.tianjia_receiver_phone);
        tianjia_address = (EditText) findViewById(R.id.tianjia_address);
        // Tapping the address field opens the PickerUtils address picker, which is given this
        // EditText.
        tianjia_address.setOnClickListener(this);
        tianjia_detail_address = (EditText) findViewById(R.id.tianjia_detail_address);
        rl_xuanze_shouhuodizhi = (RelativeLayout) findViewById(R.id.rl_xuanze_shouhuodizhi);
        xuanze_buzaifanweinei = (TextView) findViewById(R.id.xuanze_buzaifanweinei);
        xuanze_receiver_name = (TextView) findViewById(R.id.xuanze_receiver_name);
        xuanze_receiver_phone = (TextView) findViewById(R.id.xuanze_receiver_phone);
        xuanze_add = (TextView) findViewById(R.id.xuanze_add);
        xuanze_address = (TextView) findViewById(R.id.xuanze_address);
        iv_change_address = (ImageView) findViewById(R.id.iv_change_address);
        iv_change_address.setOnClickListener(this);
        ll_nongzidian = (LinearLayout) findViewById(R.id.ll_nongzidian);
        tv_nongzidian = (TextView) findViewById(R.id.tv_nongzidian);
        tv_nongzichanping = (TextView) findViewById(R.id.tv_nongzichanping);
        tv_danjia = (TextView) findViewById(R.id.tv_danjia);
        tv_reduce = (TextView) findViewById(R.id.tv_reduce);
        tv_reduce.setOnClickListener(this);
        tv_increase = (TextView) findViewById(R.id.tv_increase);
        tv_increase.setOnClickListener(this);
        tv_total_money2 = (TextView) findViewById(R.id.tv_total_money2);
        tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
        et_count = (EditText) findViewById(R.id.et_count);
        iv_dian_logo = (ImageView) findViewById(R.id.iv_dian_logo);
        ll_zhifufangshi = (LinearLayout) findViewById(R.id.ll_zhifufangshi);
        tv_dikou = (TextView) findViewById(R.id.tv_dikou);
        switch_dikou = (Switch) findViewById(R.id.switch_dikou);
        // Switch changes arrive in the CompoundButton overload of onCheckedChanged, which sets
        // isDikou and reprices.
        switch_dikou.setOnCheckedChangeListener(this);
        rg_zhifufangshi = (RadioGroup) findViewById(R.id.rg_zhifufangshi);
        rg_zhifufangshi.setOnCheckedChangeListener(this);
        rb_weixin_pay = (RadioButton) findViewById(R.id.rb_weixin_pay);
        rb_zhifubao_pay = (RadioButton) findViewById(R.id.rb_zhifubao_pay);
        rb_huodaofukuan = (RadioButton) findViewById(R.id.rb_huodaofukuan);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without the extra, getIntExtra falls back to 1, the same value the field starts with.
        if (intent != null) {
            input_count = intent.getIntExtra("input_count", 1);
        }
        // Draws the first totals; with the default count 1 and no deduction, both money labels
        // read 19.80.
        updateMonry();

    }

    @Override
    public void setData() {

    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            // Shows only the rl_tianjia_shouhuodizhi block; isPSFW and the colors of the xuanze
            // texts are left as they were.
            case R.id.rb_psfs_1:
                rl_tianjia_shouhuodizhi.setVisibility(View.VISIBLE);
                rl_xuanze_shouhuodizhi.setVisibility(View.GONE);
                break;
            // Setting isPSFW before updatePSFW hides xuanze_buzaifanweinei and turns the four
            // xuanze texts black; only the rl_xuanze_shouhuodizhi block is then shown.
            case R.id.rb_psfs_2:
                isPSFW = true;
                updatePSFW();
                rl_tianjia_shouhuodizhi.setVisibility(View.GONE);
                rl_xuanze_shouhuodizhi.setVisibility(View.VISIBLE);
                break;
            // Clearing isPSFW makes updatePSFW show xuanze_buzaifanweinei and turn the xuanze
            // texts gray, and both address blocks are made visible.
            case R.id.rb_psfs_3:
                isPSFW = false;
                updatePSFW();
                rl_tianjia_shouhuodizhi.setVisibility(View.VISIBLE);
                rl_xuanze_shouhuodizhi.setVisibility(View.VISIBLE);
                break;
            // The three payment buttons only write a log line; no other code in this class reads
            // which one is checked.
            case R.id.rb_weixin_pay:
                StringUtils.logE(TAG, "微信支付");
                break;
            case R.id.rb_zhifubao_pay:
                StringUtils.logE(TAG, "支付宝支付");
                break;
            case R.id.rb_huodaofukuan:
                StringUtils.logE(TAG, "货到付款");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A new PayDialog is built on each press. Cancel only dismisses it, and confirm
            // dismisses it and then starts CommitOkActivity.
            case R.id.btn_commitOrder:
                PayDialog payDialog = new PayDialog(CommitOrderActivity.this);
                payDialog.setListener("取消支付", new PayDialog.OnNoOnclickListener() {
                    @Override
                    public void onNoClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, "确认支付", new PayDialog.OnYesOnclickListener() {
                    @Override
                    public void onYesClick(Dialog dialog, String pwd) {
                        dialog.dismiss();
                        Intent intent = new Intent(CommitOrderActivity.this, CommitOkActivity.class);
                        startActivity(intent);
                    }
                });
                payDialog.setText("请输入支付密码", 3, "请输入支付密码", 18);
                payDialog.show();
                break;
            case R.id.tv_reduce:
                // Lowering stops at minCount: at 11 a press gives 10 and reprices, while at 10 or
                // below it only shows the minimum toast.
                if (input_count <= minCount) {
                    ToastUtil.showShort(CommitOrderActivity.this, "最小值为" + minCount);
                } else {
                    input_count--;
                    updateMonry();
                }
                break;
            case R.id.tv_increase:
                // Raising stops at kucun: at 19 a press gives 20 and reprices, while at 20 it only
                // shows the stock toast.
                if (input_count >= kucun) {
                    ToastUtil.showShort(CommitOrderActivity.this, "库存不足");
                } else {
                    input_count++;
                    updateMonry();
                }
                break;
            case R.id.tianjia_address:
                PickerUtils.pickAddress(CommitOrderActivity.this, tianjia_address);
                break;
            // tbb_back clicks come from the top bar through setOnClick(this) and close the screen
            // without placing an order.
            case R.id.tbb_back:
                finish();
                break;
        }

    }
    /**
     * Restyles the xuanze block from isPSFW, so callers set isPSFW first. The two branches give
     * the same four texts opposite colors and flip the visibility of xuanze_buzaifanweinei.
     */
    private void updatePSFW() {
        if (isPSFW) {
            xuanze_buzaifanweinei.setVisibility(View.GONE);
            xuanze_receiver_name.setTextColor(getResources().getColor(R.color.app_black));
            xuanze_receiver_phone.setTextColor(getResources().getColor(R.color.app_black));
            xuanze_add.setTextColor(getResources().getColor(R.color.app_black));
            xuanze_address.setTextColor(getResources().getColor(R.color.app_black));
        } else {
            xuanze_buzaifanweinei.setVisibility(View.VISIBLE);
            xuanze_receiver_name.setTextColor(getResources().getColor(R.color.app_gray));
            xuanze_receiver_phone.setTextColor(getResources().getColor(R.color.app_gray));
            xuanze_add.setTextColor(getResources().getColor(R.color.app_gray));
            xuanze_address.setTextColor(getResources().getColor(R.color.app_gray));
        }
    }

    /**
     * Computes total_money from input_count and danjia, minus dikou when isDikou is set, then
     * writes the count and the total to the views. Example: a count of 12 gives 12 × 19.8 =
     * 237.60, and with the deduction on, 237.60 − 0.12 = 237.48.
     */
    private void updateMonry() {
        if (isDikou) {
            total_money = input_count * danjia - dikou;
        } else {
            total_money = input_count * danjia;
        }

        // et_count is rewritten from input_count on every reprice, so it always shows the value
        // the buttons last set.
        et_count.setText(input_count + "");
        tv_total_count.setText("共 " + input_count + " 件商品");
        // String.format with no Locale uses the default locale, so the decimal separator follows
        // the device settings.
        tv_total_money.setText(String.format("%.2f", total_money));
        tv_total_money2.setText(String.format("%.2f", total_money));
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only switch_dikou registers this listener in initView, so it is the only case handled.
        switch (buttonView.getId()) {
            case R.id.switch_dikou:
                if (isChecked) {
                    //打开抵扣
                    isDikou = true;
                } else {
                    //关闭抵扣
                    isDikou = false;
                }
                StringUtils.logE(TAG, "isDikou:" + isDikou);
                // Repricing at once moves both totals by dikou, for example from 237.60 to 237.48
                // when the switch is turned on.
                updateMonry();
                break;
        }
    }
}
