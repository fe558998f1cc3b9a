/*
 * Shows the traffic violations for one car, parsed from a JSON string passed in the launching
 * intent. initView finds the views, including a header view inflated on its own. initData parses
 * the JSON and fills the plate, violation count, fine total and point total fields. setData then
 * attaches the adapter and header to the list and writes those fields into the header, so it must
 * run after initData.
 */
package com.zalmedex.lankao.act.application.traffic;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.adapter.found.traffic.ViolationAdapter;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.found.traffic.TrafficViolation;
import com.zalmedex.lankao.custom.image.GlideCircleTransform;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.ImageUtils;

import java.io.File;
import java.util.List;

public class ViolationActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ViolationActivity.class.getSimpleName();

    private ListView lv_violation;

    private String cache_photo = ImageUtils.getRootPath() + File.separator + "cache_photo.jpg";

    private TextView tv_edit;
    private TextView tv_no_violation;

    //报头
    private View headView;
    private ImageView iv_violation;
    //违章数
    private TextView tv_number;
    //罚款
    private TextView tv_count;
    //扣分
    private TextView tv_grade;
    //车牌号
    private TextView tv_carNumber;

    private ViolationAdapter violationAdapter;

    /**
     * Raw JSON from the "violation_detail" intent extra, parsed into trafficViolation in initData.
     */
    private String violation_detail;
    //查询违章返回类
    private TrafficViolation trafficViolation;
    //车牌号
    private String carNumber;
    //违章数
    private String number;
    //罚款
    private String count;
    //扣分
    private String degree;


    @Override
    public int getLayoutResource() {
        return R.layout.activity_violation;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_violation);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "违章详情", false, false);

        // Inflated without a parent so it can be added to lv_violation as a list header in
        // setData.
        headView = View.inflate(this, R.layout.head_violation, null);

        tv_number = (TextView) headView.findViewById(R.id.tv_number);
        tv_count = (TextView) headView.findViewById(R.id.tv_count);
        tv_grade = (TextView) headView.findViewById(R.id.tv_grade);
        iv_violation = (ImageView) headView.findViewById(R.id.iv_violation);
        tv_carNumber = (TextView) headView.findViewById(R.id.tv_carNumber);

        lv_violation = (ListView) findViewById(R.id.lv_violation);
        tv_no_violation = (TextView) findViewById(R.id.tv_no_violation);

        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Loads the user photo into the header avatar, falling back to default_photo if loading
        // fails, center-cropped and then cut to a circle by GlideCircleTransform.
        Glide.with(ViolationActivity.this)
                .load(ImageUtils.getPhotoUrl())
                .error(R.mipmap.default_photo)
                .centerCrop()
                .transform(new GlideCircleTransform(ViolationActivity.this))
                .into(iv_violation);

        getIntent().getIntExtra("violation_position", -1);

        violation_detail = getIntent().getStringExtra("violation_detail");

        trafficViolation = FastJson.parseObject(violation_detail, TrafficViolation.class);

        // The adapter is built before the null checks, so it gets whatever parseObject returned.
        violationAdapter = new ViolationAdapter(ViolationActivity.this, trafficViolation);

        if (trafficViolation != null) {
            TrafficViolation.BodyBean bean = trafficViolation.getBody();
            if (bean != null) {
                List<TrafficViolation.BodyBean.OrderBean> list = bean.getOrder();
                // With no or an empty order list the plate comes from the "car_number" extra
                // instead, and the no-violation notice is shown.
                if (list == null || list.size() == 0) {
                    carNumber = getIntent().getStringExtra("car_number");
                    tv_no_violation.setVisibility(View.VISIBLE);
                } else {
                    tv_no_violation.setVisibility(View.GONE);
                    if (list.size() > 0) {
                        // Every order is taken to belong to the same car, so the plate is read
                        // from the first one.
                        carNumber = list.get(0).getCarNumber();

                        // The violation count is the number of orders, kept as a String for
                        // setText.
                        number = list.size() + "";

                        // Sums fine and points over all orders, each parsed from its String field;
                        // e.g. counts "200" and "50" with degrees "3" and "0" give count "250" and
                        // degree "3".
                        int c = 0;
                        int g = 0;
                        for (int i = 0; i < list.size(); i++) {
                            c += Integer.valueOf(list.get(i).getCount());
                            g += Integer.valueOf(list.get(i).getDegree());
                        }
                        count = c + "";
                        degree = g + "";
                    }
                }
            }
        }
    }

    @Override
    public void setData() {

        // The header view is added as the list's first row, above the adapter's rows.
        lv_violation.setAdapter(violationAdapter);
        lv_violation.addHeaderView(headView);

        // With no orders, number, count and degree stay null, and TextView shows null as empty
        // text.
        tv_number.setText(number);
        tv_count.setText(count);
        tv_grade.setText(degree);

        // carNumber comes either from the first order or, when there are none, from the
        // "car_number" extra.
        tv_carNumber.setText(carNumber);
    }

    /**
     * Handles both the top bar's back button, registered through topbarBlack.setOnClick, and the
     * tv_edit view; back closes the screen, and edit only writes a log line.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tbb_back:
                finish();
                break;
            case R.id.tv_edit:
                Log.e(TAG,"click edit");
                break;
        }
    }

}
