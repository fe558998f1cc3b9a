/*
 * Shows a loan list whose data is pushed in from outside through refreshLoan; initData and
 * loadData only log and fetch nothing. initView attaches the inner adapter, which reads the loans
 * field on each getCount and getView call, so replacing that field and notifying the adapter
 * redraws the list. Each row maps the loan's state string to a label, a badge style and the
 * timestamp to show, and displays the amount, the interest and their sum. Tapping a row opens
 * Loandetail2Activity with the whole loan object as an extra.
 */
package com.zalmedex.lankao.fragment.myloan;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.personal.loan.Loandetail2Activity;
import com.zalmedex.lankao.base.BaseFragment;
import com.zalmedex.lankao.bean.user.MyLoan;
import com.zalmedex.lankao.custom.widget.MyListView;
import com.zalmedex.lankao.utils.DateUtils;
import com.zalmedex.lankao.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MyLoanFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Tag for the log calls in this class.
     */
    private static final String TAG = MyLoanFragment.class.getSimpleName();

    @Override
    protected int inflateView() {
        return R.layout.fragment_myloan;
    }

    private TextView tv_my_loan;
    private ListView loan_lv;

    @Override
    protected void initView(View view) {
        loan_lv = (MyListView) view.findViewById(R.id.loan_lv);
        loanLVAdapter = new LoanLVAdapter();
        loan_lv.setAdapter(loanLVAdapter);
        StringUtils.logE(TAG, "initView");

        loan_lv.setOnItemClickListener(this);
    }

    private LoanLVAdapter loanLVAdapter;
    /**
     * Null until refreshLoan is called, and getCount reports 0 rows while it is null.
     */
    private ArrayList<MyLoan.BodyBean> loans;

    @Override
    protected void initData() {
        StringUtils.logE(TAG, "initData()");
    }

    @Override
    protected void loadData() {
        StringUtils.logE(TAG, "loadData()");
    }

    /**
     * Keeps the given list itself rather than a copy. If this runs before initView, the adapter
     * created here is later replaced by the one initView attaches, but both read this same field,
     * so the list still shows.
     */
    public void refreshLoan(ArrayList<MyLoan.BodyBean> datas) {
        this.loans = datas;
        if (loanLVAdapter == null)
            loanLVAdapter = new LoanLVAdapter();
        loanLVAdapter.notifyDataSetChanged();
        StringUtils.logE(TAG, "size:" + loans.size());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows exist only when loans is set, so the position indexes a non-null list.
        MyLoan.BodyBean bodyBean = loans.get(position);
        Intent intent = new Intent(getContext(), Loandetail2Activity.class);
        intent.putExtra("MyLoan_BodyBean", bodyBean);
        startActivity(intent);
    }

    class LoanLVAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return loans == null ? 0 : loans.size();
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_loan, null);
                holder = new ViewHolder();
                holder.loan_logo = (ImageView) convertView.findViewById(R.id.loan_logo);
                holder.tv_p_name = (TextView) convertView.findViewById(R.id.tv_p_name);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.tv_bankName = (TextView) convertView.findViewById(R.id.tv_bankName);
                holder.tv_rate = (TextView) convertView.findViewById(R.id.tv_rate);
                holder.tv_hkrq = (TextView) convertView.findViewById(R.id.tv_hkrq);
                holder.tv_right_key1 = (TextView) convertView.findViewById(R.id.tv_right_key1);
                holder.tv_right_key2 = (TextView) convertView.findViewById(R.id.tv_right_key2);
                holder.tv_right_key3 = (TextView) convertView.findViewById(R.id.tv_right_key3);
                holder.tv_right_value1 = (TextView) convertView.findViewById(R.id.tv_right_value1);
                holder.tv_right_value2 = (TextView) convertView.findViewById(R.id.tv_right_value2);
                holder.tv_right_value3 = (TextView) convertView.findViewById(R.id.tv_right_value3);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            String pname = loans.get(position).getPname();
            long repayTime = loans.get(position).getRepayTime();
            long createtime = loans.get(position).getCreatetime();
            double price = loans.get(position).getPrice();
            double pinterest = loans.get(position).getPinterest();

            StringUtils.logE(TAG, "position=" + position + ", pname=" + pname);
            holder.tv_p_name.setText(pname);
            // The date line's color of the layout; only the overdue state below turns it red.
            holder.tv_hkrq.setTextColor(0xFF666666);

            // An empty label and the value 0 mean "no badge change". A state matching no case
            // leaves the label empty and keeps the badge background, badge color and right-column
            // texts that the reused view already had.
            String stateT = "";
            int bgResource = 0;
            int stateColor = 0;
            String state = loans.get(position).getState();
            // States 1 and 3 share the blue "processing" badge, and 2 and 4 share the red
            // "rejected" badge. States 0 to 4 show createtime as the application time, while 5 and
            // 7 show repayTime as the due time.
            switch (state) {
                case "t_order_loan_state_0":
                    stateT = "申请中";
                    bgResource = R.drawable.shape_stroke_yellow;
                    stateColor = R.color.loanState_yellow;
                    holder.tv_hkrq.setText("申请时间：" + DateUtils.stampToDate(createtime));

                    holder.tv_right_key1.setText("到账金额:");
                    holder.tv_right_key2.setText("利息费用:");
                    holder.tv_right_key3.setText("合计款项:");
                    // String concatenation uses the double's own text form, so 1000.0 shows as
                    // "1000.0".
                    holder.tv_right_value1.setText(price + "");
                    holder.tv_right_value2.setText(pinterest + "");
                    // The total is price plus interest as decimals. For example, 1000.0 + 15.5
                    // shows "1015.5", and whole amounts keep ".0".
                    holder.tv_right_value3.setText(BigDecimal.valueOf(price).add(BigDecimal.valueOf(pinterest)).toPlainString());
                    break;
                case "t_order_loan_state_1":
                case "t_order_loan_state_3":
                    stateT = "受理中";
                    bgResource = R.drawable.shape_stroke_blue;
                    stateColor = R.color.loanState_blue;
                    holder.tv_hkrq.setText("申请时间：" + DateUtils.stampToDate(createtime));

                    holder.tv_right_key1.setText("到账金额:");
                    holder.tv_right_key2.setText("利息费用:");
                    holder.tv_right_key3.setText("合计款项:");
                    holder.tv_right_value1.setText(price + "");
                    holder.tv_right_value2.setText(pinterest + "");
                    // BigDecimal.valueOf goes through Double.toString, so 0.1 plus 0.2 shows "0.3"
                    // rather than the plain double sum 0.30000000000000004.
                    holder.tv_right_value3.setText(BigDecimal.valueOf(price).add(BigDecimal.valueOf(pinterest)).toPlainString());
                    break;
                case "t_order_loan_state_2":
                case "t_order_loan_state_4":
                    stateT = "已拒绝";
                    bgResource = R.drawable.shape_stroke_red;
                    stateColor = R.color.app_red;
                    holder.tv_hkrq.setText("申请时间：" + DateUtils.stampToDate(createtime));

                    holder.tv_right_key1.setText("到账金额:");
                    holder.tv_right_key2.setText("利息费用:");
                    holder.tv_right_key3.setText("合计款项:");
                    holder.tv_right_value1.setText(price + "");
                    holder.tv_right_value2.setText(pinterest + "");
                    holder.tv_right_value3.setText(BigDecimal.valueOf(price).add(BigDecimal.valueOf(pinterest)).toPlainString());
                    break;
                case "t_order_loan_state_5":
                    stateT = "已放款";
                    bgResource = R.drawable.shape_stroke_green;
                    stateColor = R.color.loanState_green;
                    holder.tv_hkrq.setText("到期时间：" + DateUtils.stampToDate(repayTime));

                    holder.tv_right_key1.setText("到账金额:");
                    holder.tv_right_key2.setText("利息费用:");
                    holder.tv_right_key3.setText("合计款项:");
                    holder.tv_right_value1.setText(price + "");
                    holder.tv_right_value2.setText(pinterest + "");
                    holder.tv_right_value3.setText(BigDecimal.valueOf(price).add(BigDecimal.valueOf(pinterest)).toPlainString());
                    break;
                case "t_order_loan_state_7":
                    stateT = "已逾期";
                    bgResource = R.drawable.shape_stroke_red;
                    stateColor = R.color.app_red;
                    holder.tv_hkrq.setText("到期时间：" + DateUtils.stampToDate(repayTime));
                    // Overdue is the only state that turns the date line red; the color reset at
                    // the top of getView stops that red carrying over to other rows that reuse
                    // this view.
                    holder.tv_hkrq.setTextColor(getResources().getColor(R.color.app_red));

                    holder.tv_right_key1.setText("到账金额:");
                    holder.tv_right_key2.setText("利息费用:");
                    holder.tv_right_key3.setText("合计款项:");
                    holder.tv_right_value1.setText(price + "");
                    holder.tv_right_value2.setText(pinterest + "");
                    holder.tv_right_value3.setText(BigDecimal.valueOf(price).add(BigDecimal.valueOf(pinterest)).toPlainString());
                    break;
            }

            holder.tv_state.setText(stateT);
            // 0 is not a valid resource id here, so the badge is changed only when a case has
            // chosen one.
            if (bgResource != 0)
                holder.tv_state.setBackgroundResource(bgResource);
            if (stateColor != 0)
                holder.tv_state.setTextColor(getResources().getColor(stateColor));

            holder.tv_bankName.setText(loans.get(position).getBankName());
            // The rate value is followed by " %/月", so 1.5 shows as "1.5 %/月".
            holder.tv_rate.setText(loans.get(position).getPrate() + " %/月");

            return convertView;
        }

        class ViewHolder {
            ImageView loan_logo;
            TextView tv_p_name;
            TextView tv_state;
            TextView tv_bankName;
            TextView tv_rate;
            TextView tv_hkrq;

            TextView tv_right_key1;
            TextView tv_right_key2;
            TextView tv_right_key3;

            TextView tv_right_value1;
            TextView tv_right_value2;
            TextView tv_right_value3;
        }
    }

}
