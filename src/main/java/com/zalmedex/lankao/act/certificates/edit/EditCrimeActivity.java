/*
 * Collects name, ID number, police station and residence to apply for a no-criminal-record
 * certificate. Name and ID number are pre-filled from SPUtils in initView, while uid, token and
 * the intent extras are read in initData. On submit checkData checks the four fields in order, and
 * requestNeed posts them with uid and token, turning the chosen station name into its id through
 * getPoliceNum. A successful reply closes the screen; otherwise the screen stays open with a
 * message.
 */
package com.zalmedex.lankao.act.certificates.edit;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.finance.ApplyNext;
import com.zalmedex.lankao.bean.picker.Police;
import com.zalmedex.lankao.custom.edit_info.EditLayout;
import com.zalmedex.lankao.custom.edit_info.PickerLayout;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.JsonUtils;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 无犯罪记录证明申请
 */
public class EditCrimeActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_scan_old;
    private Button editOld_submit;
    private String typeid,gdid,uId,token,name,id_number,nation,address;
    private PickerLayout pl_name,pl_IdNumber,pl_nation;
    private EditLayout el_address;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_edit_crime;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_old);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "无犯罪记录证明", false, true);
        pl_name=(PickerLayout)findViewById(R.id.pl_name);
        // Pre-fills from the stored "name" and "id_num" values, or with an empty string when none
        // is stored, so the user can still complete them.
        pl_name.setRightText(SPUtils.getString("name",""));
        pl_IdNumber=(PickerLayout)findViewById(R.id.pl_IdNumber);
        pl_IdNumber.setRightText(SPUtils.getString("id_num",""));
        el_address=(EditLayout)findViewById(R.id.el_address);
        pl_nation=(PickerLayout)findViewById(R.id.pl_nation);

        tv_scan_old = (TextView) findViewById(R.id.tv_scan_old);
        // The scan link is hidden with INVISIBLE rather than GONE, so it still takes up its space
        // in the layout.
        tv_scan_old.setVisibility(View.INVISIBLE);
        editOld_submit = (Button) findViewById(R.id.editOld_submit);
        editOld_submit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        typeid=getIntent().getStringExtra("id_type");
        gdid=getIntent().getStringExtra("gd_id");
        uId= ConsUtils.getUid();
        token= ConsUtils.getToken();
    }

    @Override
    public void setData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editOld_submit:
                checkData();
                break;
            case R.id.tbb_back:
                finish();
                break;
        }
    }

    /* 检查是否可以继续申请 */
    private void checkData() {
        name=pl_name.getRightText();
        id_number=pl_IdNumber.getRightText();
        nation=pl_nation.getRightText();
        address=el_address.getRightText();

        // Only the first empty field, in the order name, ID number, station, address, is reported,
        // and nothing is sent until all four are filled.
        if (StringUtils.isEmptyString(name)){
            ToastUtil.showShort(this,"请填写姓名");
        }else if (StringUtils.isEmptyString(id_number)){
            ToastUtil.showShort(this,"请填写身份证号");
        }else if (StringUtils.isEmptyString(nation)){
            ToastUtil.showShort(this,"请选择派出所");
        }else if (StringUtils.isEmptyString(address)){
            ToastUtil.showShort(this,"请填写居住地");
        }else {
            requestNeed();
        }
    }

    private void requestNeed() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uId);
        params.put("token", token);
        params.put("userId", id_number);
        params.put("name", name);
        // The station is sent as an id, not the displayed name; when no listed station matches,
        // getPoliceNum returns null and that null is what goes in pcsId.
        params.put("pcsId", getPoliceNum());
        params.put("nowLocation", address);
        String cailiaoUrl = MIO.getCrime();
        OkHttp3.postAsync(cailiaoUrl, this, params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(EditCrimeActivity.this,e);
            }

            @Override
            public void onResponse(String response, int id) {
                // FastJson gives null when the reply cannot be mapped to ApplyNext, which leads to
                // the generic failure message.
                ApplyNext applyNext = FastJson.parseObject(response, ApplyNext.class);
                if (applyNext!=null){
                    boolean success = applyNext.isSuccess();
                    // Only a successful reply closes the screen. A failed reply shows the
                    // server's msg, and one that does not parse shows that the application failed.
                    if (success){
                        ToastUtil.showShort(EditCrimeActivity.this,"申请成功");
                        finish();
                    }else {
                        ToastUtil.showShort(EditCrimeActivity.this,JSON.parseObject(response).getString("msg"));
                    }
                }else {
                    ToastUtil.showShort(EditCrimeActivity.this,"申请失败");
                }
            }
        });
    }

    /* 获取派出所编号 */
    public String getPoliceNum(){
        // Scans the station list from JsonUtils in order and returns the id of the first entry
        // whose name equals the picked text exactly; for example a picked "X" with an entry {name
        // "X", id "12"} returns "12", and no match returns null.
        Police police = JsonUtils.getPolice(this);
        List<Police.DataBean> policeData = police.getData();
        for (Police.DataBean bean:policeData){
            if (nation.equals(bean.getName())){
                return bean.getId();
            }
        }
        return null;
    }
}
