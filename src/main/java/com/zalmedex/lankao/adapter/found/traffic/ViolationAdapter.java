/*
 * Shows one row per order of a single TrafficViolation passed in at construction. Each row holds
 * the order's time, a colored status label, fine, points, location and reason. getCount returns
 * the order list size only when the result is successful and both the body and the order list are
 * present; otherwise it returns 0, and then getView is never asked for a row.
 */
package com.zalmedex.lankao.adapter.found.traffic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.bean.found.traffic.TrafficViolation;

public class ViolationAdapter extends BaseAdapter {
    private Context mContext;
    private TrafficViolation trafficViolation;


    public ViolationAdapter(Context mContext, TrafficViolation trafficViolation) {
        this.mContext = mContext;
        this.trafficViolation = trafficViolation;

    }

    @Override
    public int getCount() {
        // Each step of the chain is checked because a failed query, a missing body or a missing
        // order list would otherwise throw here.
        if (null != trafficViolation && trafficViolation.isSuccess()
                && null != trafficViolation.getBody()
                && null != trafficViolation.getBody().getOrder()) {

            return trafficViolation.getBody().getOrder().size();
        } else {
            return 0;
        }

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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_violation, null);
            viewHolder = new ViewHolder();

            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);

            viewHolder.tv_degree = (TextView) convertView.findViewById(R.id.tv_degree);
            viewHolder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            viewHolder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // This repeats getCount's success check. Body and order are not checked again because
        // getCount returns 0 when either is null, so no row is requested in that case.
        boolean success = trafficViolation.isSuccess();
        if (success) {

            TrafficViolation.BodyBean.OrderBean bean = trafficViolation.getBody().getOrder().get(position);
            viewHolder.tv_date.setText(bean.getTime());
            String status = bean.getStatus();
            // Status codes map to labels: "0" is red unhandled, "1" is black in progress and "2"
            // is green done. Any other value leaves the label's previous text and color.
            if (status.equals("0")) {
                viewHolder.tv_state.setText("未处理");
                viewHolder.tv_state.setTextColor(Color.RED);
            } else if (status.equals("1")) {
                viewHolder.tv_state.setText("处理中");
                viewHolder.tv_state.setTextColor(Color.BLACK);
            } else if (status.equals("2")) {
                viewHolder.tv_state.setText("处理完毕");
                viewHolder.tv_state.setTextColor(Color.GREEN);
            }

            // Fine and points are shown as the order's raw strings, with no number parsing.
            viewHolder.tv_count.setText(bean.getCount());
            viewHolder.tv_degree.setText(bean.getDegree());
            viewHolder.tv_location.setText(bean.getLocation());
            viewHolder.tv_reason.setText(bean.getReason());

        }


        return convertView;
    }

    class ViewHolder {
        TextView tv_date;

        TextView tv_state;
        TextView tv_count;
        TextView tv_degree;

        TextView tv_location;
        TextView tv_reason;
    }
}
