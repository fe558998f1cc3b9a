/*
 * Lists one row per car from a position-keyed map of JSON strings, and parses each string into a
 * TrafficViolation when its row is bound. refreshData stores the maps, sets the row count and asks
 * the list to redraw. getView then reads the string at the row's position. On a successful result
 * it shows the plate from the first order and the number, fine total and points total of orders
 * with status "0". On a failed result it shows an error view and takes the plate from the
 * carNumbers map, which uses the same positions as keys.
 */
package com.zalmedex.lankao.adapter.found.traffic;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.bean.found.traffic.TrafficViolation;
import com.zalmedex.lankao.utils.FastJson;

import java.util.List;
import java.util.Map;

public class CarAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Row count: refreshData sets it to the size of the violations map, or to 0 when it gets null.
     */
    private int count;
    /**
     * Keys are read as list positions 0 to count-1, so every position below count needs an entry.
     */
    private Map<Integer, String> violations;
    /**
     * This field and oneCarViolation are overwritten on every getView call and hold only the row
     * bound last.
     */
    private TrafficViolation trafficViolation;
    private Map<Integer, String> carNumbers;
    private static final String TAG = CarAdapter.class.getSimpleName();
    private String oneCarViolation;


    public CarAdapter(Context mContext) {
        this.mContext = mContext;
    }

    // 更新数据
    public void refreshData(Map<Integer, String> all_violation, Map<Integer, String> carNumbers) {
        // A null map sets the count to 0 but keeps any map stored earlier; likewise a null
        // carNumbers keeps the previous plate map.
        if (all_violation == null) {
            count = 0;
        } else {
            count = all_violation.size();
            this.violations = all_violation;
            Log.e(TAG, "all_violation:" + all_violation.size() + ":" + all_violation.get(0));
        }
        if (carNumbers != null) {
            this.carNumbers = carNumbers;
        }

        notifyDataSetChanged();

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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A row is inflated only when no recycled view is passed in. The holder is stored as
            // the view's tag so later binds skip the findViewById lookups.
            convertView = View.inflate(mContext, R.layout.item_car, null);
            viewHolder = new ViewHolder();

            viewHolder.tv_carNumber = (TextView) convertView.findViewById(R.id.tv_carNumber);
            viewHolder.tv_11 = (TextView) convertView.findViewById(R.id.tv_11);
            viewHolder.tv_12 = (TextView) convertView.findViewById(R.id.tv_12);
            viewHolder.tv_weichuli = (TextView) convertView.findViewById(R.id.tv_weichuli);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.tv_degree = (TextView) convertView.findViewById(R.id.tv_degree);
            viewHolder.tv_error = (TextView) convertView.findViewById(R.id.tv_error);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Until a non-null map has been stored, rows are returned as inflated.
        if (null == violations) {
            return convertView;
        }

        int textWeiChuli = 0;
        int textCount = 0;
        int textDegree = 0;
        oneCarViolation = violations.get(position);
        trafficViolation = FastJson.parseObject(oneCarViolation, TrafficViolation.class);
        // When parsing yields null, the row is returned without any text being set.
        if (null == trafficViolation) return convertView;
        boolean success = trafficViolation.isSuccess();
        if (success) {
            viewHolder.tv_error.setVisibility(View.GONE);
            viewHolder.tv_11.setVisibility(View.VISIBLE);
            viewHolder.tv_12.setVisibility(View.VISIBLE);
            viewHolder.tv_weichuli.setVisibility(View.VISIBLE);

            List<TrafficViolation.BodyBean.OrderBean> order = trafficViolation.getBody().getOrder();
            if (order != null && order.size() > 0) {
                // The plate is taken from the first order, and the same value is shown for all of
                // this car's orders.
                String carNumber = order.get(0).getCarNumber();

                viewHolder.tv_carNumber.setText(carNumber);

                // 统计未处理的违章条数、罚款和扣分
                for (int i = 0; i < order.size(); i++) {
                    String status = order.get(i).getStatus();
                    // Example: statuses "0","1","0" with degrees "3","6","2" and counts
                    // "200","100","50" give 2 unhandled, 5 points and 250. A non-numeric degree or
                    // count makes Integer.valueOf throw NumberFormatException.
                    if ("0".equals(status)) {
                        textWeiChuli++;
                        textDegree += Integer.valueOf(order.get(i).getDegree());
                        textCount += Integer.valueOf(order.get(i).getCount());
                    }
                }
                viewHolder.tv_weichuli.setText(textWeiChuli + "");
                viewHolder.tv_count.setText(textCount + "");
                viewHolder.tv_degree.setText(textDegree + "");
            } else {
                // With no or an empty order list, the plate comes from carNumbers at the same
                // position and all totals show 0.
                viewHolder.tv_carNumber.setText(carNumbers == null ? null : carNumbers.get(position));
                viewHolder.tv_weichuli.setText("" + 0);
                viewHolder.tv_count.setText("" + 0);
                viewHolder.tv_degree.setText("" + 0);
            }
        } else {
            // The size check skips the plate when the position is past the map's size. The plate
            // is set again below either way, and Map.get gives null for a missing key.
            if (carNumbers != null) {

                if (position < carNumbers.size()) {
                    viewHolder.tv_carNumber.setText(carNumbers.get(position));
                }
            }
            viewHolder.tv_error.setVisibility(View.VISIBLE);
            viewHolder.tv_11.setVisibility(View.GONE);
            viewHolder.tv_12.setVisibility(View.GONE);
            viewHolder.tv_weichuli.setVisibility(View.GONE);
            viewHolder.tv_carNumber.setText(carNumbers == null ? null : carNumbers.get(position));
            // Totals are reset so that a recycled row does not keep the previous car's numbers.
            viewHolder.tv_weichuli.setText("" + 0);
            viewHolder.tv_count.setText("" + 0);
            viewHolder.tv_degree.setText("" + 0);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_carNumber;
        TextView tv_11;
        TextView tv_12;
        TextView tv_weichuli;
        TextView tv_count;
        TextView tv_degree;
        TextView tv_error;
    }
}
