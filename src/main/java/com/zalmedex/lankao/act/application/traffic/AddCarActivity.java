/*
 * Collects a vehicle's details, checks them locally and submits them as an asynchronous GET whose
 * URL MyIoUtils.getAddCar builds. initData creates three picker dialogs (vehicle type, plate
 * prefix, use type), and onClick recreates any that are null. Their listeners write the chosen
 * label into the matching TextView and, for the type, the numeric carType. The add button is made
 * unclickable on press. Each rejecting branch of checkData and each failure path of the request
 * callback make it clickable again, so it stays blocked only while a request is pending or after
 * success. A response whose code is "0" returns RESULT_OK to the caller and closes the screen.
 */
package com.zalmedex.lankao.act.application.traffic;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.ProvinceDialog;
import com.zalmedex.lankao.custom.TypeDialog;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.MyIoUtils;
import com.zalmedex.lankao.utils.OkHttpUtils;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCarActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = AddCarActivity.class.getSimpleName();
    private TypeDialog cartypeDialog, usetypeDialog;
    private ProvinceDialog provinceDialog;
    private EditText et_carName, et_carCode, et_engineNumber, et_userName, et_userID, et_carNumber;
    private TextView tv_carType, tv_carNumber, tv_property;
    private Button btn_addCar;
    /**
     * checkData fills carNumber, engineNumber, carCode and carName from the inputs on every
     * submit, so they always hold the values from the latest attempt.
     */
    private String  uid, province, carNumber, engineNumber, carCode, property, ownerName, ownerID, carName;
    /**
     * A 1-based code: the picker index plus one, so index 0 is sent as 1.
     */
    private int carType;
    /**
     * From the "already_car" extra. It is null when the extra is absent, and checkData then skips
     * the duplicate scan.
     */
    private ArrayList<String> alreadyCars;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_add_car;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_addCar);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "添加车辆", false, true);
        tv_carType = (TextView) findViewById(R.id.tv_carType);
        tv_carType.setOnClickListener(this);
        tv_carNumber = (TextView) findViewById(R.id.tv_carNumber);
        tv_carNumber.setOnClickListener(this);
        et_carName = (EditText) findViewById(R.id.et_carName);
        et_carNumber = (EditText) findViewById(R.id.et_carNumber);
        et_engineNumber = (EditText) findViewById(R.id.et_engineNumber);
        et_carCode = (EditText) findViewById(R.id.et_carCode);
        tv_property = (TextView) findViewById(R.id.tv_property);
        tv_property.setOnClickListener(this);
        et_userName = (EditText) findViewById(R.id.et_userName);
        et_userID = (EditText) findViewById(R.id.et_userID);
        btn_addCar = (Button) findViewById(R.id.btn_addCar);
        btn_addCar.setOnClickListener(this);
    }

    @Override
    public void initData() {
        cartypeDialog = new TypeDialog(this, R.style.dialog, ConsUtils.carTypes);
        usetypeDialog = new TypeDialog(this, R.style.dialog, ConsUtils.useTypes);
        provinceDialog = new ProvinceDialog(this, R.style.dialog);
        // checkData rejects this value through StringUtils.isEmptyString before any request is
        // sent.
        uid = SPUtils.getString("uid", "");
        alreadyCars = getIntent().getStringArrayListExtra("already_car");

        // The label for index 0 and carType 1 match the listener's index+1 mapping, so a submit
        // without opening the picker still sends a consistent pair.
        tv_carType.setText(ConsUtils.carTypes[0]);
        carType = 1;
    }

    @Override
    public void setData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_carType:
                if(cartypeDialog==null){
                    cartypeDialog = new TypeDialog(this, R.style.dialog, ConsUtils.carTypes);
                }
                // The listener is set again before each show, replacing the previous one.
                cartypeDialog.setTypeListener(new TypeDialog.ClickTypeListener() {
                    @Override
                    public void clickType(int type) {
                        tv_carType.setText(ConsUtils.carTypes[type]);
                        // Example: choosing index 2 shows carTypes[2] and sets carType to 3.
                        carType = type + 1;
                    }
                });
                cartypeDialog.show();
                break;
            case R.id.tv_carNumber:
                if(provinceDialog==null){
                    provinceDialog = new ProvinceDialog(this, R.style.dialog);
                }
                provinceDialog.setProvinceListener(new ProvinceDialog.ClickProvinceListener() {
                    @Override
                    public void clickProvince(int position) {
                        // Only the label changes here; checkData reads this text later as the
                        // plate prefix.
                        tv_carNumber.setText(ConsUtils.provinces[position]);
                    }
                });
                provinceDialog.show();
                break;
            case R.id.tv_property:
                if(usetypeDialog==null){
                    usetypeDialog = new TypeDialog(this, R.style.dialog, ConsUtils.useTypes);
                }
                usetypeDialog.setTypeListener(new TypeDialog.ClickTypeListener() {
                    @Override
                    public void clickType(int type) {
                        // Only the label changes; this choice is not part of the request URL.
                        tv_property.setText(ConsUtils.useTypes[type]);
                    }
                });
                usetypeDialog.show();
                break;
            case R.id.btn_addCar:
                // Set before validation, so taps are ignored until a branch below or the request
                // callback restores it.
                btn_addCar.setClickable(false);
                checkData();
                break;
            case R.id.tbb_back:
                finish();
                break;
        }
    }

    private void checkData() {
        // Prefix label plus typed text, e.g. prefix P and "AB123" give "PAB123". The emptiness
        // check below tests only the typed part, because the prefix label may already hold text.
        carNumber = tv_carNumber.getText().toString() + et_carNumber.getText().toString();
        engineNumber = et_engineNumber.getText().toString();
        carCode = et_carCode.getText().toString();
        carName = et_carName.getText().toString();
        // Checks run in this order and stop at the first failure, which shows its toast and
        // restores the button. carCode is not checked and may be sent empty.
        if (StringUtils.isEmptyString(uid)) {
            ToastUtil.showShort(this,"用户ID为空");
            btn_addCar.setClickable(true);
        } else if (StringUtils.isEmptyString(et_carNumber.getText().toString())) {
            ToastUtil.showShort(this,"车牌号不能为空");
            btn_addCar.setClickable(true);
        } else if (StringUtils.isEmptyString(carName)) {
            ToastUtil.showShort(this,"请定义汽车别名");
            btn_addCar.setClickable(true);
        } else if (StringUtils.isEmptyString(engineNumber)) {
            ToastUtil.showShort(this,"发动机号不能为空");
            btn_addCar.setClickable(true);
        }else if(alreadyCars!=null){
            for(int i=0;i<alreadyCars.size();i++){
                // Compares the full joined plate with equals, so the match is exact and
                // case-sensitive. "PAB123" matches only the same stored string.
                if(carNumber.equals(alreadyCars.get(i))){
                    ToastUtil.showShort(this,"已添加过车牌号为:"+carNumber+"的车辆");
                    btn_addCar.setClickable(true);
                    // Returning here skips requestAddCar; the button has just been restored.
                    return;
                }
            }
            requestAddCar();
        } else {
            requestAddCar();
        }
    }

    private void requestAddCar() {
        String addCar_url = MyIoUtils.getAddCar(uid, carName, String.valueOf(carType), carNumber, engineNumber, carCode);
        // The logged URL contains the user id and all submitted vehicle fields.
        Log.e(TAG, addCar_url);
        OkHttpUtils.getAsyn(addCar_url, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Network failures restore the button so the user can retry.
                ErrorU.toastError(AddCarActivity.this,e);
                btn_addCar.setClickable(true);
            }

            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when "code" or "msg" is missing, and the
                    // catch below restores the button.
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    // The server's message is shown for success and failure alike.
                    ToastUtil.showShort(AddCarActivity.this, msg);
                    // Only the string "0" counts as success; any other code leaves the screen open
                    // and re-enables the button.
                    if ("0".equals(code)) {
                        Intent intent = new Intent();
                        intent.putExtra("add_car_return", true);
                        // The caller receives RESULT_OK with the boolean extra "add_car_return"
                        // set to true. The button stays unclickable because the screen is closing.
                        setResult(RESULT_OK, intent);
                        finish();
                    }else btn_addCar.setClickable(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    btn_addCar.setClickable(true);
                }
            }
        });
    }
}
