/*
 * Shows the personal info screen, where three rows open the nickname, WeChat and password screens.
 * The nickname text is reloaded from stored preferences each time the screen resumes, and one
 * click handler serves both the rows and the top bar.
 */
package com.zalmedex.lankao.act.personal;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.wode.ModifyNicknameActivity;
import com.zalmedex.lankao.act.wode.ResetpwdActivity;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.SPUtils;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_nickname;
    private RelativeLayout rl_we_chat;
    private RelativeLayout rl_modify;
    private TextView tv_nickname;
    private TextView tv_we_chat;
    private TextView tv_modify;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_person_info;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_setting);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, this.getResources().getString(R.string.person_info), false, false);
        rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
        rl_nickname.setOnClickListener(this);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        rl_we_chat = (RelativeLayout) findViewById(R.id.rl_we_chat);
        rl_we_chat.setOnClickListener(this);
        tv_we_chat = (TextView) findViewById(R.id.tv_we_chat);
        rl_modify = (RelativeLayout) findViewById(R.id.rl_modify);
        rl_modify.setOnClickListener(this);
        tv_modify = (TextView) findViewById(R.id.tv_modify);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the nickname here rather than in initData refreshes it every time the screen
        // comes back to the front, so a value saved while another screen was open appears without
        // recreating this one; an empty string is shown when nothing is stored under this key.
        tv_nickname.setText(SPUtils.getString("nick_name",""));
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        // Each row id starts one screen and leaves this one on the back stack, and only the back
        // id finishes it; ids that match no case are ignored.
        switch (v.getId()) {
            case R.id.rl_nickname:
                startActivity(new Intent(PersonInfoActivity.this, ModifyNicknameActivity.class));
                break;
            case R.id.rl_we_chat:
                startActivity(new Intent(PersonInfoActivity.this, WeChatActivity.class));
                break;
            case R.id.rl_modify:
                startActivity(new Intent(PersonInfoActivity.this, ResetpwdActivity.class));
                break;
            // initView does not register this id with setOnClickListener; besides the rows, its
            // only listener registration is the top bar's setOnClick(this), which passes this same
            // object.
            case R.id.tbb_back:
                finish();
                break;
        }
    }
}
