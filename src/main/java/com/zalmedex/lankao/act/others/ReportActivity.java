/*
 * Lets a user pick one or more reasons about a piece of content and send them, either as a report
 * on a news item or as a deletion request for a village post. initView reads the cunwu, messageId
 * and flag extras, labels the screen for deletion when cunwu is 1 and for reporting otherwise, and
 * shows a free-text box only while the Other box is checked. On confirm, commit joins the checked
 * reasons with "*" into one string and sends a GET request whose endpoint is chosen by flag. It
 * then shows a result toast and closes the screen on success.
 */
package com.zalmedex.lankao.act.others;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = NewsDetailActivity.class.getSimpleName();
    private String messageId;
    private String flag;
    private int cunwu;
    private TextView tv_reason;

    private CheckBox ll_gg; // 广告
    private CheckBox ll_cf; // 重复
    private CheckBox ll_bt; // 标题夸张
    private CheckBox ll_sq; // 色情低俗
    private CheckBox ll_nr; // 内容不完整
    private CheckBox ll_nrzl; // 内容质量差
    private CheckBox ll_ch; // 仇恨暴力等令人反感的内容
    private CheckBox ll_qz; // 欺诈信息
    private CheckBox ll_zz; // 政治敏感信息
    private CheckBox ll_yy; // 谣言信息
    private CheckBox ll_qt; // 其它
    private EditText et_content;
    private Button btn_ok;
    private RelativeLayout view_loading_layout;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_report;
    }

    @Override
    public void initView() {
        // cunwu only changes the titles and button text; the endpoint used later depends on flag
        // alone, and the two extras are read independently.
        cunwu = getIntent().getIntExtra("cunwu", -1);
        messageId = getIntent().getStringExtra("messageId");
        flag = getIntent().getStringExtra("flag");

        ll_gg = (CheckBox) findViewById(R.id.ll_gg);
        ll_cf = (CheckBox) findViewById(R.id.ll_cf);
        ll_bt = (CheckBox) findViewById(R.id.ll_bt);
        ll_sq = (CheckBox) findViewById(R.id.ll_sq);
        ll_nr = (CheckBox) findViewById(R.id.ll_nr);
        ll_nrzl = (CheckBox) findViewById(R.id.ll_nrzl);
        ll_ch = (CheckBox) findViewById(R.id.ll_ch);
        ll_qz = (CheckBox) findViewById(R.id.ll_qz);
        ll_zz = (CheckBox) findViewById(R.id.ll_zz);
        ll_yy = (CheckBox) findViewById(R.id.ll_yy);
        ll_qt = (CheckBox) findViewById(R.id.ll_qt);

        et_content = (EditText) findViewById(R.id.et_content);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        view_loading_layout = (RelativeLayout) findViewById(R.id.view_loading_layout);

        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_feedback);
        topbarBlack.setOnClick(this);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        if (cunwu == 1) {
            topbarBlack.visiable(true, true, "删除文章", false, true);
            btn_ok.setText("确认删除");
            tv_reason.setText("选择删除原因");
        } else {
            topbarBlack.visiable(true, true, "举报内容问题", false, true);
            btn_ok.setText("提交");
            tv_reason.setText("选择举报原因");
        }

        // Unchecking Other also clears its text, so a hidden description is never sent.
        ll_qt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_content.setVisibility(View.VISIBLE);
                } else {
                    et_content.setVisibility(View.GONE);
                    et_content.setText("");
                }
            }
        });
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
            case R.id.btn_ok:
                commit();
                break;
            case R.id.tbb_back:
                onBackPressed();
                break;
        }
    }

    private void commit() {
        // Each checked reason is appended with a leading "*" in the fixed order of the checks
        // below; e.g. checking the ad and duplicate boxes gives "*广告*重复".
        String content = "";
        if (ll_gg.isChecked()) {
            content = content + "*" + "广告";
        }
        if (ll_cf.isChecked()) {
            content = content + "*" + "重复";
        }
        if (ll_bt.isChecked()) {
            content = content + "*" + "标题夸张";
        }

        if (ll_sq.isChecked()) {
            content = content + "*" + "色情低俗";
        }
        if (ll_nr.isChecked()) {
            content = content + "*" + "内容不完整";
        }

        if (ll_nrzl.isChecked()) {
            content = content + "*" + "内容质量差";
        }
        if (ll_ch.isChecked()) {
            content = content + "*" + "仇恨暴力等令人反感的内容";
        }
        if (ll_qz.isChecked()) {
            content = content + "*" + "欺诈信息";
        }
        if (ll_zz.isChecked()) {
            content = content + "*" + "政治敏感信息";
        }
        if (ll_yy.isChecked()) {
            content = content + "*" + "谣言信息";
        }
        if (ll_qt.isChecked()) {
            String other = et_content.getText().toString();
            // With Other checked, an empty description stops the submit before anything is sent.
            if (other.isEmpty()) {
                ToastUtil.showShort(this, "请填写问题描述");
                return;
            } else {//提交前，还得判断里面是否有*，有就不行
                // "*" is the separator between reasons, so free text containing it would split
                // into extra reasons and is refused.
                if (other.contains("*")) {
                    ToastUtil.showShort(this, "问题描述不能包含*");
                    return;
                }
                content = content + "*" + other;
            }
        }
        // No reason at all leaves the string empty, and nothing is sent.
        if (content.equals("")) {
            ToastUtil.showShort(this, "请选择删除原因");
        } else {
            // Drops the leading "*", turning "*广告*重复" into "广告*重复".
            content = content.substring(1);

            String url;
            // flag equal to news sends a report with the stored uid; any other value, including
            // null, requests deletion of the village post.
            if ("news".equals(flag)) {
                url = MIO.reportNews(messageId, SPUtils.getString("uid", ""), content);//这里的content是查找所有可能的原因拼起来的 *
            } else {
                url = MIO.deleteVillagerInfo(messageId, content);
            }
            StringUtils.logE(TAG, url);
            // The overlay is hidden again in both callbacks, on error and on reply.
            view_loading_layout.setVisibility(View.VISIBLE);
            OkHttp3.getAsync(url, this, new StringCallback() {
                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {
                    ToastUtils.showShortToast(ReportActivity.this, e.getMessage());
                    view_loading_layout.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(String response, int id) {
                    view_loading_layout.setVisibility(View.GONE);
                    JSONObject obj = JSON.parseObject(response);
                    // The success member picks the toast, worded by flag to match the endpoint
                    // chosen above, and only success closes the screen.
                    Boolean success = obj.getBoolean("success");
                    if ("news".equals(flag)) {
                        if (success) {
                            ToastUtil.showShort(ReportActivity.this, "举报成功");
                            finish();
                        } else
                            ToastUtil.showShort(ReportActivity.this, "举报失败");
                    } else {
                        if (success) {
                            ToastUtil.showShort(ReportActivity.this, "删除成功");
                            finish();
                        } else
                            ToastUtil.showShort(ReportActivity.this, "删除失败");
                    }
                }
            });
        }
    }
}
