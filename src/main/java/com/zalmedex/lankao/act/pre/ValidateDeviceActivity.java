/*
 * Device verification screen with six single-character boxes that are read together as one code.
 * initData gathers the boxes into etArrays and gives each one a watcher that moves focus forward
 * or back. The verify button joins the six texts in order and logs the resulting length. etArrays
 * is built from fields assigned in initView, so initView must run before initData.
 */
package com.zalmedex.lankao.act.pre;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;

/**
 * 简述：验证设备。
 */
public class ValidateDeviceActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ValidateDeviceActivity.class.getSimpleName();

    private EditText et_v1;
    private EditText et_v2;
    private EditText et_v3;
    private EditText et_v4;
    private EditText et_v5;
    private EditText et_v6;

    private Button btn_ver;
    private String vCode;
    /**
     * Boxes in entry order. Each watcher uses its index to find its neighbours, so the order here
     * decides where focus moves.
     */
    private EditText[] etArrays;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_validate_device;
    }

    @Override
    public void initView() {
        et_v1 = (EditText) findViewById(R.id.et_v1);
        et_v2 = (EditText) findViewById(R.id.et_v2);
        et_v3 = (EditText) findViewById(R.id.et_v3);
        et_v4 = (EditText) findViewById(R.id.et_v4);
        et_v5 = (EditText) findViewById(R.id.et_v5);
        et_v6 = (EditText) findViewById(R.id.et_v6);

        btn_ver = (Button) findViewById(R.id.btn_ver);
        btn_ver.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // If initView had not run yet, this array would hold six nulls, and addTextListener would
        // fail on the first one.
        etArrays = new EditText[]{et_v1, et_v2, et_v3, et_v4, et_v5, et_v6};
        addTextListener();
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ver:
                // Joins the boxes in order, so boxes holding 1, 2, 3, 4, 5, 6 give "123456" with
                // length 6. An empty box just shortens the result; five filled boxes give length
                // 5.
                vCode = et_v1.getText().toString() + et_v2.getText().toString() + et_v3.getText().toString()
                        + et_v4.getText().toString() + et_v5.getText().toString() + et_v6.getText().toString();
                Log.e(TAG, "vCode length=" + vCode.length());
                break;
        }
    }

    // 输入一位后跳到下一个输入框，删空后退回上一个输入框
    private void addTextListener() {
        for (int i = 0; i < etArrays.length; i++) {
            // Final copy of the loop index, so each anonymous watcher keeps its own box position.
            final int j = i;
            etArrays[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Moves forward only when the box holds exactly one character and is not the
                    // last. Typing into index 1 focuses index 2, while the sixth box (index 5)
                    // keeps focus.
                    if (s.length() == 1 && j != etArrays.length - 1) {
                        etArrays[j + 1].setFocusable(true);
                        etArrays[j + 1].setFocusableInTouchMode(true);
                        etArrays[j + 1].requestFocus();
                    }
                    // Moves back when a box is emptied, except for the first box. Clearing index 3
                    // focuses index 2; clearing index 0 leaves focus where it is.
                    if (s.length() == 0 && j != 0) {
                        etArrays[j - 1].setFocusable(true);
                        etArrays[j - 1].setFocusableInTouchMode(true);
                        etArrays[j - 1].requestFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }
}
