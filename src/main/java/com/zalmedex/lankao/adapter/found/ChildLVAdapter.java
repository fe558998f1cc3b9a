/*
 * Fills the nested list of loan products under one bank row of RootLVAdapter. rootPosition, the
 * bank row's index, decides both the row count and which texts are set. Only rootPosition 1 sets
 * the name, logo, descriptions and rate in code; for 0 the layout's own texts remain and the
 * direct-sale label is hidden. Tapping a row opens LoanActivity with the shown loan name and the
 * row position as extras.
 */
package com.zalmedex.lankao.adapter.found;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.application.puhui.LoanActivity;

public class ChildLVAdapter extends BaseAdapter {

    private Context mContext;
    private int rootPosition;

    public ChildLVAdapter(Context mContext, int rootPosition) {
        this.mContext = mContext;
        this.rootPosition = rootPosition;
    }

    @Override
    public int getCount() {
        // Bank row 0 gets one product row and every other bank row gets two. For rootPosition 1,
        // both rows receive identical texts.
        return rootPosition==0?1:2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView=View.inflate(mContext, R.layout.item_puhui_child,null);
            holder=new ViewHolder();

            holder.child_line=convertView.findViewById(R.id.child_line);
            holder.tv_dk_name= (TextView) convertView.findViewById(R.id.tv_dk_name);
            holder.tv_zhixiao= (TextView) convertView.findViewById(R.id.tv_zhixiao);
            holder.iv_yh_logo= (ImageView) convertView.findViewById(R.id.iv_yh_logo);
            holder.tv_jieshao1= (TextView) convertView.findViewById(R.id.tv_jieshao1);
            holder.tv_jieshao2= (TextView) convertView.findViewById(R.id.tv_jieshao2);
            holder.tv_jieshao3= (TextView) convertView.findViewById(R.id.tv_jieshao3);
            holder.tv_rate= (TextView) convertView.findViewById(R.id.tv_rate);

            holder.child_item= (RelativeLayout) convertView.findViewById(R.id.child_item);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        // Row 0 hides its divider line, so the nested list starts without a separator above its
        // first product.
        if (position==0){
            holder.child_line.setVisibility(View.GONE);  //隐藏第一个子条目的分割线
        }

        if (rootPosition==0){
            holder.tv_zhixiao.setVisibility(View.GONE);
        }

        if (rootPosition==1){
            //中原银行的贷款产品
            holder.tv_dk_name.setText("“幸福顶”贷款");
            holder.iv_yh_logo.setImageResource(R.mipmap.icon_ding);
            holder.tv_jieshao1.setText("放款时间约安装到位后3天");
            holder.tv_jieshao2.setText("可贷款0万-10万");
            holder.tv_jieshao3.setText("适合人群:光伏发电并网的农户");
            holder.tv_rate.setText("0.53");
        }

        // The name is read back from the TextView after the texts are set, so it is whatever the
        // row shows. For rootPosition 0 that is the layout's default text.
        final String dk_name= holder.tv_dk_name.getText().toString();

        holder.child_item.setOnClickListener(new View.OnClickListener() {
            //子条目的点击事件
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,LoanActivity.class);
                intent.putExtra("dk_name",dk_name);
                // Passes the child row index (0 or 1), not the bank's rootPosition.
                intent.putExtra("check_yinhsng",position);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder{
        View child_line;
        TextView tv_dk_name;
        TextView tv_zhixiao;
        ImageView iv_yh_logo;
        TextView tv_jieshao1;
        TextView tv_jieshao2;
        TextView tv_jieshao3;
        TextView tv_rate;
        RelativeLayout child_item;
    }
}
