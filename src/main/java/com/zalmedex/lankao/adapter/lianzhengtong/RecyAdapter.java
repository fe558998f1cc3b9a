/*
 * Shows a RecyclerView list of department names from the list passed to refresh, and reports a tap
 * on a name to a listener set from outside. onCreateViewHolder inflates each row and looks up the
 * holder's views once. onBindViewHolder then sets the name and a click handler for the row's
 * position.
 */
package com.zalmedex.lankao.adapter.lianzhengtong;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.bean.lianzhengtong.FrameWork;

import java.util.List;

public class RecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private RecycleClickListener recycleClickListener;

    public RecyAdapter(Context context) {
        this.context = context;
    }


    /**
     * This stays null until refresh is called; getItemCount reports 0 until then, so no row is
     * bound against it.
     */
    private List<FrameWork.BodyBean.DepListBean> recyTitles;

    public void refresh(List<FrameWork.BodyBean.DepListBean> recyTitles) {

        this.recyTitles = recyTitles;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_fabu_recycle, parent
                , false);
        RecyHolder viewHolder = new RecyHolder(view);

        viewHolder.iv_next = (ImageView) view.findViewById(R.id.iv_next);
        viewHolder.tv_bumen_name = (TextView) view.findViewById(R.id.tv_bumen_name);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        final RecyHolder recyHolder = (RecyHolder) holder;

        // A new listener is attached on every bind so that it carries this bind's position.
        // setOnItemClickListener must be called before a name is tapped.
        recyHolder.tv_bumen_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycleClickListener.onItemClick(v, position);
            }
        });
        recyHolder.tv_bumen_name.setText(recyTitles.get(position).getDepName());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return recyTitles == null ? 0 : recyTitles.size();
    }

    class RecyHolder extends RecyclerView.ViewHolder {
        ImageView iv_next;
        TextView tv_bumen_name;


        public RecyHolder(View itemView) {
            super(itemView);


        }
    }

    public void setOnItemClickListener(RecycleClickListener recycleClickListener) {
        this.recycleClickListener = recycleClickListener;

    }

    public interface RecycleClickListener {
        void onItemClick(View v, int position);
    }
}
