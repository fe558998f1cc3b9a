/*
 * Checks the typed name and ID number against values saved on the device under SPUtils.IDNAME and
 * SPUtils.IDNUM, with no network request. A match shows a toast and closes the screen. An empty
 * field or a mismatch keeps the screen open and explains why in a toast. No result is passed back
 * to the caller.
 */
package com.zalmedex.lankao.act.pre;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;

/**
 * 简述：验证身份。找回密码时填写姓名和身份证号，与本机保存的已认证姓名、身份证号（SP name、id_num）比对，
 * 一致则验证通过并返回找回密码页。
 */
public class ValidateIdentityActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_name;
    private EditText et_id_num;
    private Button btn_ver;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_validate_identity;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_validate_identity);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "身份验证", false, true);
        et_name = (EditText) findViewById(R.id.et_name);
        et_id_num = (EditText) findViewById(R.id.et_id_num);
        btn_ver = (Button) findViewById(R.id.btn_ver);
        btn_ver.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tbb_back:
                finish();
                break;
            case R.id.btn_ver:
                validate();
                break;
            default:
                break;
        }
    }

    private void validate() {
        String name = et_name.getText().toString().trim();
        String idNum = et_id_num.getText().toString().trim();
        // Fields are checked in order, name first, so only the first missing field is reported.
        if (StringUtils.isEmptyString(name)) {
            ToastUtil.showShort(this, "请填写姓名");
        } else if (StringUtils.isEmptyString(idNum)) {
            ToastUtil.showShort(this, "请填写身份证号");
        } else if (name.equals(SPUtils.getString(SPUtils.IDNAME, ""))
                && idNum.equalsIgnoreCase(SPUtils.getString(SPUtils.IDNUM, ""))) {
            ToastUtil.showShort(this, "验证成功");
            finish();
        } else {
            ToastUtil.showShort(this, "身份信息不一致，验证失败");
        }
    }
}
