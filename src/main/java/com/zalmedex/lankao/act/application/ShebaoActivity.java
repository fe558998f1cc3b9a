/*
 * Shows one social-security record handed over by the caller. initView looks up the title bar and
 * thirteen text views. initData reads the record from the launching Intent under the key
 * "shebaoBean" and copies each of its string fields into one view. If the Intent carries no such
 * record, the views keep their layout text and a short toast says nothing was found. The only
 * click handled is the title bar's back control, which closes the screen.
 */
package com.zalmedex.lankao.act.application;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.user.PersonInfo;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.ToastUtil;

public class ShebaoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * getParcelableExtra returns its result as this declared type, so the extra stored under
     * "shebaoBean" must be a ShebaoBean or the cast fails.
     */
    private PersonInfo.BodyBean.ShebaoBean shebaoBean;
    private TextView tv_jbjg,tv_cardNumber,tv_shebaoNumber,tv_youxiaoqi,tv_name,tv_sex,
            tv_address,tv_danwei,tv_city,tv_bankName,tv_bankNumber,tv_openBank,tv_getDate;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_shebao;
    }

    @Override
    public void initView() {
        // The title bar field is inherited from BaseActivity. Setting this activity as its click
        // listener is what routes the back control to onClick below.
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_shebao);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "社保信息", false, true);

        tv_jbjg = (TextView) findViewById(R.id.tv_jbjg);
        tv_cardNumber = (TextView) findViewById(R.id.tv_cardNumber);
        tv_shebaoNumber = (TextView) findViewById(R.id.tv_shebaoNumber);
        tv_youxiaoqi = (TextView) findViewById(R.id.tv_youxiaoqi);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_danwei = (TextView) findViewById(R.id.tv_danwei);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_bankName = (TextView) findViewById(R.id.tv_bankName);
        tv_bankNumber = (TextView) findViewById(R.id.tv_bankNumber);
        tv_openBank = (TextView) findViewById(R.id.tv_openBank);
        tv_getDate = (TextView) findViewById(R.id.tv_getDate);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();

        // The views are written only when the Intent holds the record. A null record shows a toast
        // instead and leaves the layout text in place.
        if (intent != null){
            shebaoBean = intent.getParcelableExtra("shebaoBean");
            if (shebaoBean != null) {
                tv_jbjg.setText(shebaoBean.getOrgHandle());
                tv_cardNumber.setText(shebaoBean.getShCardNo());
                tv_shebaoNumber.setText(shebaoBean.getShbzCardNo());
                tv_youxiaoqi.setText(shebaoBean.getZjValidity());
                tv_name.setText(shebaoBean.getName());
                tv_sex.setText(shebaoBean.getSex());
                tv_address.setText(shebaoBean.getHkAddress());
                tv_danwei.setText(shebaoBean.getCompanyName());
                tv_city.setText(shebaoBean.getCity());
                tv_bankName.setText(shebaoBean.getBankPhone());
                tv_bankNumber.setText(shebaoBean.getBankCardNo());
                tv_openBank.setText(shebaoBean.getBankNo());
                tv_getDate.setText(shebaoBean.getLkTime());
            }else {
                ToastUtil.showShort(this,"暂未查到社保信息");
            }
        }
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // tbb_back is an id inside the title bar. Any other id falls through the switch and
            // does nothing.
            case R.id.tbb_back:
                finish();
                break;
        }

    }
}
