/*
 * Hosts the digital document screen: a header with the stored nickname and phone, and a two-tab
 * pager whose pages are DigitalChildOne and DigitalChildThree. setTab links the tabs and the pager
 * in both directions. DigitalChildThree pushes each successfully loaded document list into
 * updateCounts. updateCounts tallies the entries by state3 and shows three of the tallies in the
 * header, and getBody returns the last list received.
 */
package com.zalmedex.lankao.fragment.new_digital;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.adapter.found.PublicTabAdatper;
import com.zalmedex.lankao.base.BaseFragment;
import com.zalmedex.lankao.bean.user.Document;
import com.zalmedex.lankao.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class NewDigitalFragment extends BaseFragment {
    private static final String TAG = NewDigitalFragment.class.getSimpleName();
    private TabLayout tab_layout;
    private ViewPager vp_digital;
    /**
     * Titles line up by index with the pages in fragmentLists.
     */
    private String[] tabTitles = new String[]{"基本信息", "证明材料"};
    private PublicTabAdatper tabAdapter;
    DigitalChildOne digitalChildOne = new DigitalChildOne();
    /**
     * Created together with this fragment, so the pager reuses these same instances as its pages.
     */
    DigitalChildThree digitalChildThree = new DigitalChildThree();
    private ArrayList<BaseFragment> fragmentLists = new ArrayList<BaseFragment>() {
        {
            add(digitalChildOne);
            add(digitalChildThree);
        }
    };

    private TextView tv_nikeName;
    private TextView tv_phone;
    private TextView tv_authed;
    private String nickName;
    private String phone;
    private TextView to_be_audited;
    private TextView to_be_certified;
    private int shenhe = 0;
    private int shenhechenggong = 0;
    private int shenheshibai = 0;
    private int yizuofei = 0;
    private int weishenqing = 0;

    @Override
    protected int inflateView() {
        return R.layout.fragment_new_digital;
    }

    @Override
    protected void initView(View view) {
        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
        vp_digital = (ViewPager) view.findViewById(R.id.vp_digital);
        tv_nikeName = (TextView) view.findViewById(R.id.tv_nikeName);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_authed = (TextView) view.findViewById(R.id.tv_authed);
        to_be_audited = (TextView) view.findViewById(R.id.to_be_audited);
        to_be_certified = (TextView) view.findViewById(R.id.to_be_certified);
    }

    @Override
    protected void initData() {
        // Falls back to the placeholder text when the key is missing.
        nickName = SPUtils.getString("nick_name", "未设置");
        phone = SPUtils.getString("phone", "未设置");
        tv_nikeName.setText(nickName);
        tv_phone.setText(phone);
        setTab();
    }

    @Override
    protected void loadData() {

    }

    /**
     * Tabs are added by hand from tabTitles. The page listener then moves the tab indicator on
     * swipes, and the tab listener moves the pager on taps.
     */
    private void setTab() {
        tabAdapter = new PublicTabAdatper(getChildFragmentManager(), tabTitles, fragmentLists);
        for (String title : tabTitles) {
            tab_layout.addTab(tab_layout.newTab().setText(title));
        }
        vp_digital.setAdapter(tabAdapter);
        vp_digital.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp_digital.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Resets every counter before recounting, so repeated loads do not accumulate. For example,
     * states "1", "0", "9", "1", "2" show 2 in tv_authed, 1 in to_be_audited and 1 in
     * to_be_certified. The "2" and "3" tallies are counted but not displayed.
     */
    public void updateCounts(List<Document.BodyBean> body) {
        this.body = body;
        shenhe = 0;
        shenhechenggong = 0;
        shenheshibai = 0;
        yizuofei = 0;
        weishenqing = 0;
        for (int i = 0; i < body.size(); i++) {
            switch (body.get(i).getState3()) {
                case "9":
                    weishenqing++;
                    break;
                case "1":
                    shenhechenggong++;
                    break;
                case "3":
                    yizuofei++;
                    break;
                case "0":
                    shenhe++;
                    break;
                case "2":
                    shenheshibai++;
                    break;
            }
        }
        tv_authed.setText("" + shenhechenggong);
        to_be_audited.setText("" + shenhe);
        to_be_certified.setText("" + weishenqing);
    }

    /**
     * Stays null until the first successful load in DigitalChildThree calls updateCounts.
     */
    private List<Document.BodyBean> body;

    public List<Document.BodyBean> getBody() {
        return body;
    }
}
