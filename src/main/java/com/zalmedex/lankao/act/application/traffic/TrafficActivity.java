/*
 * Lists the user's cars from the server and shows a violation summary for each one, then opens
 * ViolationActivity for the car that is tapped. getCars fetches the car list and fills carNumbers
 * by list position. It then starts one getViolation request per car, and every request runs at the
 * same time. Each reply is stored in violations under the same position, and violationBack counts
 * the replies. The adapter is refreshed once, after the last reply arrives. Adding a car through
 * AddCarActivity and returning with add_car_return true starts the whole cycle again.
 */
package com.zalmedex.lankao.act.application.traffic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lljjcoder.citylist.Toast.ToastUtils;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.adapter.found.traffic.CarAdapter;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.MyIoUtils;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 交通违章：我的车辆（服务器上按 uid 保存，AddCarActivity 添加）和每辆车的违章汇总（CarAdapter），
 * 点一辆车看违章详情（ViolationActivity）。
 * 车辆列表 MyIoUtils.getCarList(uid)：{code, msg, jsonarray:[{carNumber,…}]}；
 * 每辆车的违章 MyIoUtils.getViolation(uid, carNumber)：TrafficViolation 的 JSON，原样交给 CarAdapter。
 */
public class TrafficActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = TrafficActivity.class.getSimpleName();
    /**
     * onActivityResult only reloads for this request code, so results from other screens never
     * trigger a refetch.
     */
    private static final int REQUEST_ADD_CAR = 100;

    private ListView lv_car;
    private TextView tv_add_car;
    private TextView tv_no_car;
    private RelativeLayout view_loading_layout;

    /**
     * CarAdapter only receives the two maps through refreshData, so rows change only when
     * refreshData is called.
     */
    private CarAdapter carAdapter;
    /**
     * 两个表都以车辆在列表里的位置为键，CarAdapter 按位置取
     */
    private Map<Integer, String> violations = new HashMap<>();
    private Map<Integer, String> carNumbers = new HashMap<>();
    /**
     * 已返回违章结果的车辆数，全部返回后才刷新列表
     */
    private int backCount = 0;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_traffic;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_traffic);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "交通违章", false, true);
        lv_car = (ListView) findViewById(R.id.lv_car);
        tv_add_car = (TextView) findViewById(R.id.tv_add_car);
        tv_add_car.setOnClickListener(this);
        tv_no_car = (TextView) findViewById(R.id.tv_no_car);
        view_loading_layout = (RelativeLayout) findViewById(R.id.view_loading_layout);

        carAdapter = new CarAdapter(this);
        lv_car.setAdapter(carAdapter);
        lv_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TrafficActivity.this, ViolationActivity.class);
                intent.putExtra("violation_detail", violations.get(position));
                intent.putExtra("car_number", carNumbers.get(position));
                intent.putExtra("violation_position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        getCars();
    }

    @Override
    public void setData() {

    }

    /**
     * 我的车辆
     */
    private void getCars() {
        // The uid comes from SPUtils with an empty-string default, so a missing uid still produces
        // a request URL.
        String url = MyIoUtils.getCarList(SPUtils.getString("uid", ""));
        StringUtils.logE(TAG, url);
        view_loading_layout.setVisibility(View.VISIBLE);
        OkHttp3.getAsync(url, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(TrafficActivity.this, e.getMessage());
                view_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        JSONArray jsonarray = jsonObject.optJSONArray("jsonarray");
                        // The maps and the counter are reset before refilling, so a reload after
                        // adding a car does not mix in old rows, and violationBack counts only
                        // this round's replies.
                        violations.clear();
                        carNumbers.clear();
                        backCount = 0;
                        // A missing jsonarray is treated like an empty one, which leads to the "no
                        // car" branch instead of an exception.
                        int size = jsonarray == null ? 0 : jsonarray.length();
                        for (int i = 0; i < size; i++) {
                            carNumbers.put(i, jsonarray.getJSONObject(i).getString("carNumber"));
                        }
                        if (size == 0) {
                            view_loading_layout.setVisibility(View.GONE);
                            tv_no_car.setVisibility(View.VISIBLE);
                            // Refreshing with the emptied maps clears any rows shown from an
                            // earlier load.
                            carAdapter.refreshData(violations, carNumbers);
                        } else {
                            tv_no_car.setVisibility(View.GONE);
                            // All requests are started together, and the loading layer stays
                            // visible until violationBack has seen every reply.
                            for (int i = 0; i < size; i++) {
                                getViolation(i, size);
                            }
                        }
                    } else {
                        // A code other than "0" hides the loading layer, shows the server's msg
                        // and leaves the list unchanged.
                        view_loading_layout.setVisibility(View.GONE);
                        ToastUtil.showShort(TrafficActivity.this, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure only hides the loading layer, and the previously shown rows
                    // stay.
                    view_loading_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 查一辆车的违章，回复原样存起来；查询出错时存一条 success 为 false 的回复，列表里显示查询失败
     */
    private void getViolation(final int position, final int size) {
        // The plate is read from carNumbers, so this call depends on getCars having filled that
        // position first.
        String url = MyIoUtils.getViolation(SPUtils.getString("uid", ""), carNumbers.get(position));
        StringUtils.logE(TAG, url);
        OkHttp3.getAsync(url, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed query is stored as a JSON string with success false, so CarAdapter
                // receives the same kind of value as for a real reply and can show the failure.
                com.alibaba.fastjson.JSONObject error = new com.alibaba.fastjson.JSONObject();
                error.put("success", false);
                error.put("msg", e.getMessage());
                violations.put(position, error.toJSONString());
                // Failures are counted too, so one failed car cannot keep the list from ever
                // refreshing.
                violationBack(size);
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is stored unparsed, and CarAdapter interprets it.
                violations.put(position, response);
                violationBack(size);
            }
        });
    }

    private void violationBack(int size) {
        // Replies can arrive in any order. With 3 cars, whichever reply comes third brings
        // backCount to 3 and triggers the single refresh.
        backCount++;
        if (backCount == size) {
            view_loading_layout.setVisibility(View.GONE);
            carAdapter.refreshData(violations, carNumbers);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 添加车辆成功后重新取车辆和违章
        if (requestCode == REQUEST_ADD_CAR && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra("add_car_return", false)) {
            // getCars clears and refetches everything, including the violations of cars that were
            // already shown.
            getCars();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tbb_back:
                finish();
                break;
            case R.id.tv_add_car:
                Intent intent = new Intent(this, AddCarActivity.class);
                // The plates already listed are sent as already_car, so AddCarActivity receives
                // the user's existing cars.
                intent.putStringArrayListExtra("already_car", new ArrayList<>(carNumbers.values()));
                startActivityForResult(intent, REQUEST_ADD_CAR);
                break;
            default:
                break;
        }
    }
}
