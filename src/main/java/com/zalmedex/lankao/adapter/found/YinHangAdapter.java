/*
 * Turns an array of bank names into grid cells. Each getView compares its position with
 * checkPosition to pick the highlighted or the plain look. Nothing is redrawn until the adapter is
 * notified.
 */
package com.zalmedex.lankao.adapter.found;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmedex.lankao.R;

/**
 * 选择银行的网格：每格一个银行名，选中的一格以蓝色描边和蓝字显示。
 * 选中位置由 changeState 改变，调用方随后 notifyDataSetChanged 重绘。
 */
public class YinHangAdapter extends BaseAdapter {

    private Activity context;
    private String[] yinhang;
    /**
     * 选中的位置，-1 表示还没有选。
     */
    private int checkPosition = -1;

    public YinHangAdapter(Activity context, String[] yinhang) {
        this.context = context;
        this.yinhang = yinhang;
    }

    /**
     * Accepts any int. A position outside the array, or -1, leaves every cell plain.
     */
    public void changeState(int position) {
        checkPosition = position;
    }

    @Override
    public int getCount() {
        // A null array gives an empty grid. getItem and getView assume the position is a valid
        // index.
        return yinhang == null ? 0 : yinhang.length;
    }

    @Override
    public Object getItem(int position) {
        return yinhang[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_yinhang, null);
            holder = new ViewHolder();
            holder.tv_yinhang = (TextView) convertView.findViewById(R.id.tv_yinhang);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_yinhang.setText(yinhang[position]);
        // 复用的格子也要重设两种状态，否则会留着别的格子的样子
        if (position == checkPosition) {
            holder.tv_yinhang.setBackgroundResource(R.drawable.shape_stroke_blue);
            holder.tv_yinhang.setTextColor(ContextCompat.getColor(context, R.color.app_blue));
        } else {
            // Resource 0 clears the background, removing a blue stroke left on a recycled cell.
            holder.tv_yinhang.setBackgroundResource(0);
            holder.tv_yinhang.setTextColor(ContextCompat.getColor(context, R.color.app_black));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_yinhang;
    }
}
