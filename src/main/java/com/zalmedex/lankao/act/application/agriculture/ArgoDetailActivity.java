/*
 * Product detail screen with a quantity stepper and a comment list. The quantity input_count
 * starts at 10 and is kept between minCount and kucun (10 and 20). tv_reduce lowers it by one
 * unless it is already at or below minCount, and tv_increase raises it by one unless it is at or
 * above kucun. Each change is written to et_count. The buy button starts CommitOrderActivity with
 * the current count under the "input_count" extra. ListAdapter is created in initData and attached
 * in setData, so initData must run first.
 */
package com.zalmedex.lankao.act.application.agriculture;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.MyListView;
import com.zalmedex.lankao.utils.ToastUtil;

public class ArgoDetailActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_buy;
    private ImageView iv_back;
    private MyListView lv_pinglun;
    private ListAdapter listAdapter;
    private TextView et_count,tv_increase,tv_price,tv_reduce,tv_minCount,tv_kucun,tv_1,tv_2,tv_costPrice,
            tv_argoName,tv_yunfei,tv_yishou,tv_psqy,tv_shopName,tv_shop_argo_count;

    private ImageView iv_pics,iv_shopLogo;

    /**
     * Starts equal to minCount, which is the value setData writes into et_count. This keeps the
     * displayed number and the count sent on purchase in step before the first tap.
     */
    private int input_count = 10;//已输入的数量
    private int kucun = 20;//库存
    private int minCount = 10;//最小起订量

    @Override
    public int getLayoutResource() {
        return R.layout.activity_argo_detail;
    }

    @Override
    public void initView() {
        btn_buy = (Button) findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(this);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_reduce = (TextView) findViewById(R.id.tv_reduce);
        tv_reduce.setOnClickListener(this);
        et_count = (TextView) findViewById(R.id.et_count);

        tv_increase = (TextView) findViewById(R.id.tv_increase);
        tv_increase.setOnClickListener(this);

        tv_minCount = (TextView) findViewById(R.id.tv_minCount);
        iv_pics = (ImageView) findViewById(R.id.iv_pics);
        iv_shopLogo = (ImageView) findViewById(R.id.iv_shopLogo);

        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_kucun = (TextView) findViewById(R.id.tv_kucun);
        tv_costPrice = (TextView) findViewById(R.id.tv_costPrice);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_argoName = (TextView) findViewById(R.id.tv_argoName);
        tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
        tv_yishou = (TextView) findViewById(R.id.tv_yishou);
        tv_psqy = (TextView) findViewById(R.id.tv_psqy);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        tv_shop_argo_count = (TextView) findViewById(R.id.tv_shop_argo_count);


        lv_pinglun = (MyListView) findViewById(R.id.lv_pinglun);

    }

    @Override
    public void initData() {
        listAdapter = new ListAdapter();

    }

    @Override
    public void setData() {
        lv_pinglun.setAdapter(listAdapter);
        // setFlags replaces every existing paint flag with STRIKE_THRU_TEXT_FLAG alone, which
        // draws the cost price struck through.
        tv_costPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Prepending "" turns the int into a String. setText then takes the text overload, not the
        // int overload, which would treat the number as a string resource id.
        et_count.setText(""+minCount);
        tv_kucun.setText(""+kucun);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_buy://购买
                Intent intent = new Intent(this,CommitOrderActivity.class);
                // Stored as an int extra, so the receiving screen must read it with getIntExtra.
                intent.putExtra("input_count",input_count);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_reduce://减
                // Example: at 10 with minCount 10, this shows the toast and the count stays 10. At
                // 11 it drops to 10.
                if (input_count <= minCount) {
                    ToastUtil.showShort(this,"最小值为"+minCount);
                }else {
                    input_count --;
                    et_count.setText(""+input_count);
                }
                break;
            case R.id.tv_increase://加
                // Example: at 20 with kucun 20, the stock-shortage toast shows and the count stays
                // 20. At 19 it rises to 20.
                if (input_count >= kucun){
                    ToastUtil.showShort(this,"库存不足");
                }else {
                    input_count++;
                    et_count.setText(""+input_count);
                }
                break;
        }
    }

    /**
     * 评论适配器
     */
    class ListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Always reports five rows, so the list shows five comment items.
            return 5;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder in its tag, so only new rows are
            // inflated and searched. No holder view is written here, so each row shows its
            // layout's own content.
            if (view == null){
                view = View.inflate(ArgoDetailActivity.this,R.layout.item_pinglun,null);
                viewHolder = new ViewHolder();
                viewHolder.iv_pl_photo = (ImageView) view.findViewById(R.id.iv_pl_photo);
                viewHolder.iv_mj_photo = (ImageView) view.findViewById(R.id.iv_mj_photo);
                viewHolder.tv_pl_name = (TextView) view.findViewById(R.id.tv_pl_name);
                viewHolder.tv_pl_xing = (TextView) view.findViewById(R.id.tv_pl_xing);
                viewHolder.tv_pl_content = (TextView) view.findViewById(R.id.tv_pl_content);
                viewHolder.tv_pl_date = (TextView) view.findViewById(R.id.tv_pl_date);
                viewHolder.tv_mj_name = (TextView) view.findViewById(R.id.tv_mj_name);
                viewHolder.tv_mj_content = (TextView) view.findViewById(R.id.tv_mj_content);
                viewHolder.tv_mj_date = (TextView) view.findViewById(R.id.tv_mj_date);
                view.setTag(viewHolder);

            }else {
                viewHolder = (ViewHolder) view.getTag();

            }
            return view;
        }
        class ViewHolder {
            ImageView iv_pl_photo,iv_mj_photo;
            TextView tv_pl_name,tv_pl_xing,tv_pl_content,tv_pl_date,tv_mj_name,tv_mj_content,tv_mj_date;
        }
    }
}
