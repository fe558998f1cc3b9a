/*
 * Shows a confirm-information form made of picker and edit rows, and routes all clicks through one
 * onClick switch. The top bar's back button and the previous-step link both close the screen. The
 * OK button opens LoginRegistActivity on top of this one and passes none of the form's values.
 * Once all views are found, the license-ID row is linked to the birth and sex pickers.
 */
package com.zalmedex.lankao.act.pre;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.edit_info.EditLayout;
import com.zalmedex.lankao.custom.edit_info.PickerLayout;
import com.zalmedex.lankao.custom.edit_info.VldLayout;
import com.zalmedex.lankao.custom.widget.TopbarBlack;

/**
 * 确认信息
 */
public class ConfirmInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ConfirmInfoActivity.class.getSimpleName();
    private TextView last_step;
    private Button btn_ok;
    private PickerLayout pl_sex;
    private PickerLayout pl_nation;
    private PickerLayout pl_birth;
    private PickerLayout pl_address;
    private EditLayout el_name;
    private EditLayout el_lecenseId;
    private EditLayout el_address;
    private EditLayout el_organize;
    private VldLayout vldLayout;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_confirm_info;
    }

    @Override
    public void initView() {
        // topbarBlack is inherited from BaseActivity and must be assigned here before setOnClick,
        // so that this activity receives the top bar's clicks, including tbb_back.
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_confirmInfo);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "确认信息", false, false);

        last_step = (TextView) findViewById(R.id.last_step);
        last_step.setOnClickListener(this);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        pl_sex = (PickerLayout) findViewById(R.id.pl_sex);
        pl_nation = (PickerLayout) findViewById(R.id.pl_nation);
        pl_birth = (PickerLayout) findViewById(R.id.pl_birth);
        pl_address = (PickerLayout) findViewById(R.id.pl_address);

        el_name = (EditLayout) findViewById(R.id.el_name);
        el_lecenseId = (EditLayout) findViewById(R.id.el_lecenseId);
        el_address = (EditLayout) findViewById(R.id.el_address);
        el_organize = (EditLayout) findViewById(R.id.el_organize);

        vldLayout = (VldLayout) findViewById(R.id.vldLayout);

        // Runs only after every picker has been found; calling it earlier would hand null pickers
        // to the ID field's text listener.
        el_lecenseId.addTextListener(pl_birth, pl_sex);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setData() {

    }

    //监听事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and previous-step share this branch, and both simply finish this activity.
            case R.id.tbb_back:
            case R.id.last_step:
                finish();
                break;
            case R.id.btn_ok:
                // This activity stays on the back stack, so leaving login/register returns here.
                startActivity(new Intent(this, LoginRegistActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestory()");
    }
}
