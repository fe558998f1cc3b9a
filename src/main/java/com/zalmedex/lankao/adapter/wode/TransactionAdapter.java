/*
 * Fills a list of transaction rows with a source label and an amount taken from two fixed
 * ten-entry arrays. The row count is set from outside through setCount.
 */
package com.zalmedex.lankao.adapter.wode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.utils.MathUtils;

public class TransactionAdapter extends BaseAdapter {
    /**
     * from and money match only in length. getView picks an index for each one separately, so a
     * row's label and amount need not belong together.
     */
    private static final String from[] = {"系统赠送", "卖出大蒜100斤",
            "购买红薯种子", "卖出红麻1000斤",
            "卖出一头猪", "购买化肥",
            "卖出大米500斤", "卖出小麦600斤",
            "购买树苗", "卖出玉米2000斤"};
    private static final String money[] = {"+1000", "+300", "-320", "+3215", "+1352", "-420", "+489", "+594", "-153", "+1853"};
    private Context context;
    private int count;

    /**
     * The list shows exactly this many rows, whatever the size of the arrays.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    public TransactionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return count;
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
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_transaction, null);
            viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            viewHolder.tv_from = (TextView) view.findViewById(R.id.tv_from);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Each bind takes its indexes from MathUtils.random(10) rather than from position i, and
        // they must stay within 0 to 9 to fit both arrays.
        viewHolder.tv_from.setText(from[MathUtils.random(10)]);
        viewHolder.tv_count.setText(money[MathUtils.random(10)]);
        return view;
    }

    class ViewHolder {
        TextView tv_from;
        TextView tv_date;
        TextView tv_count;

    }
}
