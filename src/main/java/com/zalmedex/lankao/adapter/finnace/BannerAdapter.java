/*
 * Binds recommended-product beans into banner pages for a RecyclerView used by a BannerLayout.
 * Each position is reduced modulo the list size before use. A background image comes from a fixed
 * six-entry array, the labels are filled from the bean, and a tap on the image reports the reduced
 * index to a listener registered through setOnBannerItemClickListener. getItemCount returns the
 * list size, or 0 when the list is null.
 */
package com.zalmedex.lankao.adapter.finnace;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.library.banner.BannerLayout;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.bean.finance.Tuijian;
import com.zalmedex.lankao.utils.StringUtils;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.MzViewHolder> {

    private List<Tuijian.BodyBean> tuijians;
    private Context context;
    private BannerLayout.OnBannerItemClickListener onBannerItemClickListener;

    /**
     * Three drawables are listed twice, so indices i and i+3 get the same background and the
     * colours repeat every three items.
     */
    private int[] imgIds={R.mipmap.bg_hong,R.mipmap.bg_huang,R.mipmap.bg_lan,
            R.mipmap.bg_hong,R.mipmap.bg_huang,R.mipmap.bg_lan};

    public BannerAdapter(Context context, List<Tuijian.BodyBean> tuijians) {
        this.context=context;
        this.tuijians=tuijians;
    }

    public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }


    @Override
    public MzViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MzViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(MzViewHolder holder, int position) {
       // Reduces the adapter position to a list index. For example, with 4 beans, position 6
       // becomes index 2, and that index is used for the image, the click callback and the bean
       // lookup.
       final int currentP = position % tuijians.size();
        // Cycles the six backgrounds by list index. With 8 beans, index 7 gives 7 % 6 = 1, so it
        // gets imgIds[1].
        Glide.with(context).load(imgIds[currentP % imgIds.length]).into(holder.imageView);
        // A new listener is attached on every bind, capturing this bind's index. The null check
        // runs at tap time, so a listener set after binding still receives taps, and with none set
        // taps are ignored.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerItemClickListener != null){
                    onBannerItemClickListener.onBannerItemClick(currentP);
                }
            }
        });

        Tuijian.BodyBean bodyBean=tuijians.get(currentP);
        // For a null bean every label update is skipped, so the view keeps the texts and
        // visibilities it had from its previous bind.
        if (bodyBean!=null){
             String saleType=bodyBean.getSaleType();

            // Sale type code 1 shows the bank-direct label and code 2 the consignment label. Any
            // other value, including null, hides the label.
            if ("sale_type_1".equals(saleType)){
                holder.tv_zhixiao.setVisibility(View.VISIBLE);
                holder.tv_zhixiao.setText("银行直销");
            }else if ("sale_type_2".equals(saleType)){
                holder.tv_zhixiao.setVisibility(View.VISIBLE);
                holder.tv_zhixiao.setText("代销");
            }else {
                holder.tv_zhixiao.setVisibility(View.GONE);
            }

            holder.tv_loan_name.setText(bodyBean.getBankName()+"-"+bodyBean.getName());

            String ptype=bodyBean.getPtype();
            // Types 1 and 2 show tv_bfh and type 3 hides it. Any other value leaves the visibility
            // set by the view's previous bind.
            if ("p_type_1".equals(ptype)||"p_type_2".equals(ptype)){
                holder.tv_bfh.setVisibility(View.VISIBLE);
            }else if ("p_type_3".equals(ptype)){
                holder.tv_bfh.setVisibility(View.GONE);
            }
            String punit=bodyBean.getPunit();
            // An empty or null unit shows the layout's unit text.
            if (!StringUtils.isEmptyString(punit)){
                holder.tv_unit.setText(punit);
            }else {
                holder.tv_unit.setText("利率");
            }

            holder.tv_rate.setText(bodyBean.getPrate());
            holder.tv_jianjie.setText(bodyBean.getPfocus());

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero pages.
        return tuijians==null?0:tuijians.size();
    }

    /**
     * Caches the seven views of item_image once per holder, so binding does no lookups.
     */
    class MzViewHolder extends RecyclerView.ViewHolder {
          ImageView imageView;
          TextView tv_zhixiao;
          TextView tv_loan_name;
          TextView tv_rate;
          TextView tv_bfh;
          TextView tv_unit;
          TextView tv_jianjie;

        public MzViewHolder(View itemView) {
            super(itemView);
            imageView=(ImageView) itemView.findViewById(R.id.image);
            tv_zhixiao= (TextView) itemView.findViewById(R.id.tv_zhixiao);
            tv_loan_name= (TextView) itemView.findViewById(R.id.tv_loan_name);
            tv_rate= (TextView) itemView.findViewById(R.id.tv_rate);
            tv_bfh= (TextView) itemView.findViewById(R.id.tv_bfh);
            tv_unit= (TextView) itemView.findViewById(R.id.tv_unit);
            tv_jianjie= (TextView) itemView.findViewById(R.id.tv_jianjie);
        }
    }
}
