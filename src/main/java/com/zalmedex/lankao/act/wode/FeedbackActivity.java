/*
 * Feedback form where the user types a problem, a contact email or phone, and a name, then
 * submits. onClick sends the submit button to checkData, which checks the three fields one at a
 * time and only then calls request. request posts them with the uid and token read in initView,
 * and it closes the screen on a success reply. A separate link opens MyOpinionActivity, and the
 * top bar back control finishes the screen.
 */
package com.zalmedex.lankao.act.wode;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.finance.FeedBack;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 简述：意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_problem;
    private EditText email_phone;
    private EditText your_name;
    private Button btn_submit;
    /**
     * Read once in initView with an empty-string default. A value stored after the screen opens is
     * not picked up.
     */
    private String uId;
    private String token;
    /**
     * These three are filled by checkData from the fields just before request reads them, so
     * request must follow checkData for them to be current.
     */
    private String emailPhone;
    private String yourName;
    private String problem;
    private TextView tv_my_think;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_feedback);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, getResources().getString(R.string.feedback), false, true);

        et_problem = (EditText) findViewById(R.id.et_problem);
        email_phone = (EditText) findViewById(R.id.email_phone);
        your_name = (EditText) findViewById(R.id.your_name);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        uId = SPUtils.getString("uid", "");
        token = SPUtils.getString("token", "");

        tv_my_think = (TextView) findViewById(R.id.tv_my_think);
        tv_my_think.setOnClickListener(this);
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
            case R.id.btn_submit:
                checkData();
                break;
            case R.id.tv_my_think:
                Intent opIntent = new Intent(this, MyOpinionActivity.class);
                startActivity(opIntent);
                break;
        }
    }

    private void checkData() {
        problem = et_problem.getText().toString();
        // Checking stops at the first empty field, in the order problem, contact, name, with a
        // toast for that field. Only text of length 0 counts as empty, so a single space passes.
        if (problem.isEmpty()) {
            ToastUtil.showShort(this, "请输入问题或建议");
        } else {
            emailPhone = email_phone.getText().toString();
            if (emailPhone.isEmpty()) {
                ToastUtil.showShort(this, "请输入您的邮箱或者手机号");
            } else {
                yourName = your_name.getText().toString();
                if (yourName.isEmpty()) {
                    ToastUtil.showShort(this, "请输入您的称呼");
                } else {
                    request();
                }
            }
        }
    }

    private void request() {
        Map<String, String> params = new HashMap<>();
        // Keys sent are uid, token, content (the problem), name and phone. The contact field goes
        // under phone whether it holds a phone number or an email.
        params.put("uid", uId);
        params.put("token", token);
        params.put("content", problem);
        params.put("name", yourName);
        params.put("phone", emailPhone);
        String feedbackUrl = MIO.getFeedBack();
        // Transport errors are shown through ErrorU. Server replies are handled in onResponse.
        OkHttp3.postAsync(feedbackUrl, this, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(FeedbackActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                FeedBack feedBack = FastJson.parseObject(response, FeedBack.class);
                // A null parse result, or a reply with success false, leaves the screen open and
                // shows nothing. Only success shows the toast and finishes.
                if (feedBack != null) {
                    boolean success = feedBack.isSuccess();
                    if (success) {
                        ToastUtil.showShort(FeedbackActivity.this, "提交成功");
                        finish();
                    }
                }
            }
        });
    }
}
