/*
 * Builds the lianzhengtong home screen: the user's position, department and round photo, links to
 * three other screens, and a two-page tab bar holding a meeting fragment and a notice fragment.
 * initView binds the views, initData builds the fragment list and calls setTab, and setData fills
 * the profile texts. The photo is loaded in onResume instead of once at setup.
 */
package com.zalmedex.lankao.act.lianzhengtong;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.adapter.found.PublicTabAdatper;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.base.BaseFragment;
import com.zalmedex.lankao.custom.image.GlideCircleTransform;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.fragment.lianzhengtong.HuiyiFragment;
import com.zalmedex.lankao.fragment.lianzhengtong.TongzhiFragment;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.ImageUtils;
import com.zalmedex.lankao.utils.SPUtils;

import java.util.ArrayList;

public class LztActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_tongji;
    private TextView tv_zhiwei;
    private TextView tv_bumen;
    private TextView tv_fabutongzhi;
    private TextView tv_fabuhuiyi;
    private ImageView iv_photo;
    private TabLayout tab_layout;
    private ViewPager vp_lzt;
    /**
     * Titles match fragmentLists by index: 0 is HuiyiFragment and 1 is TongzhiFragment, so adding
     * a page means changing both together.
     */
    private String[] tabTitles = {"会议", "通知"};
    private ArrayList<BaseFragment> fragmentLists;
    private PublicTabAdatper tabAdapter;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_lzt;
    }
    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_lzt);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "链政通" , false, true);
        
        tv_tongji = (TextView) findViewById(R.id.tv_tongji);
        tv_tongji.setOnClickListener(this);
        tv_zhiwei = (TextView) findViewById(R.id.tv_zhiwei);
        tv_bumen = (TextView) findViewById(R.id.tv_bumen);
        tv_fabutongzhi = (TextView) findViewById(R.id.tv_fabutongzhi);
        tv_fabutongzhi.setOnClickListener(this);
        tv_fabuhuiyi = (TextView) findViewById(R.id.tv_fabuhuiyi);
        tv_fabuhuiyi.setOnClickListener(this);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        vp_lzt = (ViewPager) findViewById(R.id.vp_lzt);
    }

    @Override
    public void initData() {
        // The add order must follow tabTitles, because the tab adapter pairs titles and fragments
        // by position.
        fragmentLists = new ArrayList<>();
        fragmentLists.add(new HuiyiFragment());
        fragmentLists.add(new TongzhiFragment());
        setTab();
    }

    @Override
    public void setData() {
        tv_zhiwei.setText(ConsUtils.getLztPosition());
        // Department name from preferences, or an empty text when none is stored.
        tv_bumen.setText(SPUtils.getString("lzt_depName",""));
    }

    /**
     * Reloaded on every resume so a photo changed on another screen shows on return; if loading
     * fails, the gray default image is shown, cropped and made round.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(this)
                .load(ImageUtils.getPhotoUrl())
                .error(R.mipmap.default_photo_gray)
                .centerCrop()
                .transform(new GlideCircleTransform(this))
                .into(iv_photo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tongji:
                startActivity(new Intent(this,MyfabuActivity.class));
                break;
            case R.id.tv_fabutongzhi:
                startActivity(new Intent(this,ReleaseNotificationActivity.class));
                break;
            case R.id.tv_fabuhuiyi:
                startActivity(new Intent(this,ReleaseMeetActivity.class));
                break;
            // Back button inside TopbarBlack, wired through setOnClick in initView.
            case R.id.tbb_back:
                finish();
                break;
        }
    }

    /**
     * Links tabs and pager both ways: swipes move the tab indicator through
     * TabLayoutOnPageChangeListener, and tab taps move the pager in onTabSelected. Tabs are added
     * in tabTitles order, so a tab's index equals its page index.
     */
    private void setTab() {
        tabAdapter = new PublicTabAdatper(getSupportFragmentManager(), tabTitles, fragmentLists);
        for (String title : tabTitles) {
            tab_layout.addTab(tab_layout.newTab().setText(title));
        }
        vp_lzt.setAdapter(tabAdapter);
        vp_lzt.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp_lzt.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });
    }
}
