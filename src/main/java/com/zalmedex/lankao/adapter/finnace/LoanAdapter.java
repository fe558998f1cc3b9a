/*
 * Lists loan products in a ListView from a list reference that refreshData can replace. getView
 * inflates item_finance_loan only when no recycled row is passed, and caches its text views in a
 * ViewHolder stored as the row's tag. It then fills the labels from the bean at that position,
 * using the same sale-type, product-type and unit rules as the banner. getItem returns null and
 * getItemId returns 0 for every position.
 */
package com.zalmedex.lankao.adapter.finnace;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.bean.finance.Products;
import com.zalmedex.lankao.utils.StringUtils;

import java.util.ArrayList;

public class LoanAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Products.BodyBean.ContentBean> loanLists;

    public LoanAdapter(Context context, ArrayList<Products.BodyBean.ContentBean> loanLists) {
        mContext=context;
        this.loanLists=loanLists;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so nothing is drawn until refreshData supplies a list.
        return loanLists==null?0:loanLists.size();
    }

    /**
     * 刷新数据
     * @param loanLists
     */
    public void refreshData(ArrayList<Products.BodyBean.ContentBean> loanLists){
        // Stores the caller's list reference and then notifies the ListView, which calls getCount
        // and getView again for the visible rows.
        this.loanLists=loanLists;
        notifyDataSetChanged();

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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row pays for inflation and findViewById; a recycled row gets its holder
        // back from the tag.
        if (convertView==null){
            convertView=View.inflate(mContext, R.layout.item_finance_loan,null);
            viewHolder=new ViewHolder();
            viewHolder.tv_loan_name= (TextView) convertView.findViewById(R.id.tv_loan_name);
            viewHolder.tv_zhixiao= (TextView) convertView.findViewById(R.id.tv_zhixiao);
            viewHolder.tv_focus= (TextView) convertView.findViewById(R.id.tv_focus);
            viewHolder.tv_rate= (TextView) convertView.findViewById(R.id.tv_rate);
            viewHolder.tv_bfh= (TextView)convertView. findViewById(R.id.tv_bfh);
            viewHolder.tv_unit= (TextView)convertView. findViewById(R.id.tv_unit);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        Products.BodyBean.ContentBean contentBean=loanLists.get(position);

        //设置银行直销
        String saleType=contentBean.getSaleType();
        // Sale type code 1 shows the bank-direct label and code 2 the consignment label; any other
        // value hides it. Both branches set visibility, so a recycled row is always reset.
        if ("sale_type_1".equals(saleType)){
            viewHolder.tv_zhixiao.setVisibility(View.VISIBLE);
            viewHolder.tv_zhixiao.setText("银行直销");
        }else if ("sale_type_2".equals(saleType)){
            viewHolder.tv_zhixiao.setVisibility(View.VISIBLE);
            viewHolder.tv_zhixiao.setText("代销");
        }else {
            viewHolder.tv_zhixiao.setVisibility(View.GONE);
        }

        viewHolder.tv_loan_name.setText(contentBean.getBankName()+"-"+contentBean.getName());

        String ptype=contentBean.getPtype();
        // Types 1 and 2 show tv_bfh and type 3 hides it. Any other value keeps whatever visibility
        // the recycled row last had.
        if ("p_type_1".equals(ptype)||"p_type_2".equals(ptype)){
            viewHolder.tv_bfh.setVisibility(View.VISIBLE);
        }else if ("p_type_3".equals(ptype)){
            viewHolder.tv_bfh.setVisibility(View.GONE);
        }
        String punit=contentBean.getPunit();
        // An empty unit shows the layout's unit text.
        if (!StringUtils.isEmptyString(punit)){
            viewHolder.tv_unit.setText(punit);
        }else {
            viewHolder.tv_unit.setText("利率");
        }

        // Rate and focus texts are set directly from the bean, with no fallback for missing
        // values.
        viewHolder.tv_rate.setText(contentBean.getPrate());

        viewHolder.tv_focus.setText(contentBean.getPfocus());


        return convertView;
    }

    class ViewHolder{
        TextView tv_loan_name; //贷款名称
        TextView tv_zhixiao;  //是否银行直销
        TextView tv_focus;
        TextView tv_rate;	//利率
        TextView tv_bfh;
        TextView tv_unit;

    }

}
