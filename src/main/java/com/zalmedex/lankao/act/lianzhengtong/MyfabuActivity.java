/*
 * Shows the user's published meetings and notices as two ViewPager pages paired with two tab
 * buttons. Swiping a page and tapping a button both end in setTab, which colors the chosen button
 * red, the other black, and shows the underline beneath the chosen one. Page 0 is the meeting
 * fragment and page 1 the notice fragment, so tabTitles, fragmentLists and setTab must keep that
 * order. setData relies on initData having filled fragmentLists first.
 */
package com.zalmedex.lankao.act.lianzhengtong;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.adapter.found.PublicTabAdatper;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.base.BaseFragment;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.fragment.lianzhengtong.MyHuiyiFragment;
import com.zalmedex.lankao.fragment.lianzhengtong.MyTongzhiFragment;

import java.util.ArrayList;

public class MyfabuActivity extends BaseActivity implements View.OnClickListener{
    private ViewPager vp_my_fabu;
    private PublicTabAdatper vpAdapter;
    private Button btn_huiyi;
    private Button btn_tongzhi;
    private View line_left;
    private View line_right;
    /**
     * Titles in page order: index 0 pairs with MyHuiyiFragment and index 1 with MyTongzhiFragment.
     */
    private String[] tabTitles = {"会议", "通知"};
    private ArrayList<BaseFragment> fragmentLists;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_myfabu;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_myfabu);
        topbarBlack.visiable(true, true, "我的发布", false, true);
        topbarBlack.setOnClick(this);
        btn_huiyi = (Button) findViewById(R.id.btn_huiyi);
        btn_huiyi.setOnClickListener(this);
        btn_tongzhi = (Button) findViewById(R.id.btn_tongzhi);
        btn_tongzhi.setOnClickListener(this);
        line_left = findViewById(R.id.line_left);
        line_right = findViewById(R.id.line_right);
        vp_my_fabu = (ViewPager) findViewById(R.id.vp_my_fabu);
    }

    @Override
    public void initData() {
        fragmentLists = new ArrayList<>();
        // Insertion order fixes each fragment's page index, which the buttons and setTab assume.
        fragmentLists.add(new MyHuiyiFragment());
        fragmentLists.add(new MyTongzhiFragment());
    }

    @Override
    public void setData() {
        vpAdapter = new PublicTabAdatper(getSupportFragmentManager(), tabTitles, fragmentLists);
        vp_my_fabu.setAdapter(vpAdapter);
        vp_my_fabu.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab buttons in step when the user swipes between pages.
                setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_huiyi:
                vp_my_fabu.setCurrentItem(0);
                // setTab is called directly as well because selecting the page that is already
                // current may not fire onPageSelected.
                setTab(0);
                break;
            case R.id.btn_tongzhi:
                vp_my_fabu.setCurrentItem(1);
                setTab(1);
                break;
            case R.id.tbb_back:
                finish();
                break;
        }
    }

    //切换标签的文字颜色和下划线
    private void setTab(int position) {
        // Any position other than 0 or 1 leaves both buttons and both lines as they were.
        if (position == 0) {
            btn_huiyi.setTextColor(getResources().getColor(R.color.app_red));
            btn_tongzhi.setTextColor(getResources().getColor(R.color.app_black));
            line_left.setVisibility(View.VISIBLE);
            line_right.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            btn_huiyi.setTextColor(getResources().getColor(R.color.app_black));
            btn_tongzhi.setTextColor(getResources().getColor(R.color.app_red));
            line_left.setVisibility(View.INVISIBLE);
            line_right.setVisibility(View.VISIBLE);
        }
    }
}
