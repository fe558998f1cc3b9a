/*
 * Shows the user's point balance and wallet address. The balance comes either from a JSON string
 * passed in the scoreResult extra or from a request made with the stored wallet address. Both
 * paths end in dealData, which parses the response and writes the total into tv_totalScore.
 * initView must run before initData, because getScore uses the loading overlay found there, and
 * initData must run before setData, which attaches the adapter that initData creates. Tapping the
 * address opens a QR dialog for it.
 */
package com.zalmedex.lankao.act.personal;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.digital_card.Integral;
import com.zalmedex.lankao.custom.QRDialog;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyscoreActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = MyscoreActivity.class.getSimpleName();
    private ListView lv_transRecord;
    private RecordAdapter recordAdapter;
    private TextView tv_scoreDate,
            tv_sc,
            tv_out,
            tv_income,
            tv_totalScore;
    RelativeLayout viewLoadingLayout;


    @Override
    public int getLayoutResource() {
        return R.layout.activity_myscore;
    }

    @Override
    public void initView() {
        topbarBlack = findViewById(R.id.tbb_myScore);

        topbarBlack.visiable(true, true, "我的积分", false, true);
        topbarBlack.setOnClick(this);
        tv_scoreDate = findViewById(R.id.tv_scoreDate);
        tv_sc = findViewById(R.id.tv_sc);
        tv_out = findViewById(R.id.tv_out);
        tv_income = findViewById(R.id.tv_income);
        tv_totalScore = findViewById(R.id.tv_totalScore);
        lv_transRecord = findViewById(R.id.lv_transRecord);
        viewLoadingLayout = findViewById(R.id.view_loading_layout);
        tv_sc.setOnClickListener(this);
    }


    @Override
    public void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            String scoreResult = intent.getStringExtra("scoreResult");
            // A non-empty scoreResult is parsed directly and no request is made; a missing intent
            // or an empty extra falls back to getScore.
            if (!StringUtils.isEmptyString(scoreResult)) {
                dealData(scoreResult);
            } else {
                getScore();
            }
        } else {
            getScore();
        }
        tv_sc.setText(SPUtils.getString("walletAddress", ""));
        recordAdapter = new RecordAdapter();
    }

    private void getScore() {
        viewLoadingLayout.setVisibility(View.VISIBLE);
        String walletAddress = SPUtils.getString("walletAddress", "");
        // The address defaults to an empty string when none is stored.
        String integralUrl = MIO.getIntegral(walletAddress);
        OkHttp3.getAsync(integralUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On error the message is logged, shown through ErrorU and the overlay hidden; the
                // balance shown stays as it was.
                StringUtils.logE(TAG, e.getMessage());
                ErrorU.toastError(MyscoreActivity.this, e);
                viewLoadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                viewLoadingLayout.setVisibility(View.GONE);
                dealData(response);
            }
        });
    }

    @Override
    public void setData() {
        lv_transRecord.setAdapter(recordAdapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_sc:
                showDialog();
                break;
            case R.id.tbb_back:
                finish();
                break;
        }
    }

    private void dealData(String response) {

        Integral integral = FastJson.parseObject(response, Integral.class);
        // Only a successful result updates the total. Otherwise the screen keeps its previous
        // text, logs the failure and shows a toast.
        boolean isSuccess = integral.isSuccess();
        if (isSuccess) {
            tv_totalScore.setText(String.valueOf(integral.getBody()));
        } else {
            StringUtils.logE(TAG, "获取数据失败");
            ToastUtil.showShort(this,"获取数据失败");
        }
    }

    private void showDialog() {
        QRDialog qrDialog = new QRDialog(this, R.style.dialog);
        qrDialog.show();
        // The dialog is shown first and then given the address and its label.
        qrDialog.setData(SPUtils.getString("walletAddress", ""), "钱包地址");
    }


    class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Holder reuse: a new row inflates item_record and caches its views in the tag, and a
            // recycled row reads them back from the tag.
            if (convertView == null) {
                convertView = View.inflate(MyscoreActivity.this, R.layout.item_record, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_flag = convertView.findViewById(R.id.iv_flag);
                viewHolder.tv_date = convertView.findViewById(R.id.tv_date);
                viewHolder.tv_dire = convertView.findViewById(R.id.tv_dire);
                viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
                viewHolder.tv_score = convertView.findViewById(R.id.tv_score);
                viewHolder.tv_surplus = convertView.findViewById(R.id.tv_surplus);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }

        /**
         * Holds one row's views so that recycled rows skip findViewById; iv_flag is a TextView
         * like the others.
         */
        class ViewHolder {

            TextView tv_date;
            TextView iv_flag;
            TextView tv_dire;
            TextView tv_time;
            TextView tv_score;
            TextView tv_surplus;

        }
    }
}
