/*
 * Nickname editor. The field is filled from the stored nick_name on the first onResume, and the
 * save link checks the text before sending it to the server. A successful reply stores the new
 * name locally and closes the screen. oldName, captured with that first load, is what save
 * compares against to reject an unchanged name. A clear button empties the field, and the top bar
 * back control finishes the screen.
 */
package com.zalmedex.lankao.act.wode;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.Jackson;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 简述：修改昵称。
 */
public class ModifyNicknameActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton iv_clean;
    private TextView tv_save;
    private EditText et_nickName;
    /**
     * Null until the first onResume, and that null is the marker that makes loading happen once.
     * After that it holds the name the field started with.
     */
    private String oldName;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_modify_nickname;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_mNickName);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "修改昵称", false, true);

        iv_clean = (ImageButton) findViewById(R.id.iv_clean);
        iv_clean.setOnClickListener(this);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);

        et_nickName = (EditText) findViewById(R.id.et_nickName);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field gets the stored nickname on the first resume only, so unsaved edits stay when
        // the screen comes back. oldName always matches the stored value.
        if (oldName == null) {
            oldName = SPUtils.getString("nick_name", "");
            et_nickName.setText(oldName);
        }
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clean:
                // Clearing only edits the field. Saving an empty field is then refused by the
                // check on save.
                et_nickName.setText("");
                break;
            case R.id.tv_save:
                String nName = et_nickName.getText().toString();
                // Empty text is refused before any request. Text equal to oldName is refused next:
                // a stored "Tom" saved unchanged gives the same-name toast and no call.
                if (StringUtils.isEmptyString(nName)) {
                    ToastUtil.showShort(this, "昵称不能为空");
                } else {
                    if (nName.equals(oldName)) {
                        ToastUtil.showShort(this, "新昵称和就昵称相同");
                    } else {
                        modifyName(nName);
                    }
                }
                break;
            case R.id.tbb_back:
                finish();
                break;
        }
    }

    /**
     * newName is final so the anonymous callback can store it after a successful reply.
     */
    private void modifyName(final String newName) {
        // The name goes into the URL built by MIO.modifyUrl, together with the uid and token from
        // ConsUtils, and is sent by GET.
        String modifyUrl = MIO.modifyUrl(ConsUtils.getUid(), ConsUtils.getToken(), newName);
        OkHttp3.getAsync(modifyUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(ModifyNicknameActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                JsonNode jsonNode = Jackson.getInstance().toJsonNode(response);
                // asBoolean(false) treats a missing or non-boolean value as failure.
                boolean success = jsonNode.get("success").asBoolean(false);
                if (success) {
                    ToastUtil.showShort(ModifyNicknameActivity.this, "修改昵称成功");
                    // finish() only schedules the close, so the putString on the next line still
                    // runs. The new name is then stored for the next time this screen loads.
                    finish();
                    SPUtils.putString("nick_name", newName);//修改昵称 成功 存本地
                } else {
                    // On failure the screen stays open, and the server's msg is appended to the
                    // failure text.
                    ToastUtil.showShort(ModifyNicknameActivity.this, "修改昵称失败：" + jsonNode.get("msg").asText());
                }
            }
        });
    }
}
