/*
 * Hosts two message lists, notification and system messages, as swipeable pages under a tab strip.
 * initView finds the back button, tab strip and pager, and initData then builds the tabs and
 * attaches the fragments. Two listeners keep tab selection and page position in step.
 */
package com.zalmedex.lankao.act.personal;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.adapter.found.PublicTabAdatper;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.base.BaseFragment;
import com.zalmedex.lankao.fragment.mian.MainFragment;
import com.zalmedex.lankao.fragment.other.NotifyMsgFragment;
import com.zalmedex.lankao.fragment.other.SystemMsgFragment;

import java.util.ArrayList;

/**
 * 功能描述 :  消息Activity
 */

public class MsgActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MainFragment.class.getSimpleName();
    private ImageButton msg_back;

    private TextView tv_more;

    /**
     * Titles are matched by index to fragmentLists, so the two must stay the same length and
     * order.
     */
    private String[] tabTitles = new String[]{"通知消息", "系统消息"};
    private TabLayout tab_im;
    private ViewPager vp_im;
    /**
     * Both fragments are created along with the activity instance, with index 0 for notifications
     * and index 1 for system messages.
     */
    private ArrayList<BaseFragment> fragmentLists = new ArrayList<BaseFragment>() {
        {
            add(new NotifyMsgFragment());
            add(new SystemMsgFragment());
        }
    };


    @Override
    public int getLayoutResource() {
        return R.layout.activity_msg;
    }

    @Override
    public void initView() {
        msg_back = (ImageButton) findViewById(R.id.msg_back);
        msg_back.setOnClickListener(this);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);

        tab_im = (TabLayout) findViewById(R.id.tab_im);
        vp_im = (ViewPager) findViewById(R.id.vp_im);

    }

    @Override
    public void initData() {
        setTab();
    }

    @Override
    public void setData() {

    }

    private void setTab() {

        for (String s : tabTitles) {
            // One tab is added per title before the adapter is attached, so tab positions equal
            // page indices.
            tab_im.addTab(tab_im.newTab().setText(s));
        }

        tab_im.setTabGravity(TabLayout.GRAVITY_CENTER);
        tab_im.setSelectedTabIndicatorColor(Color.parseColor("#5484db"));
        tab_im.setSelectedTabIndicatorHeight(10);
        // Scrollable mode lets the tabs keep their own widths instead of splitting the strip
        // evenly.
        tab_im.setTabMode(TabLayout.MODE_SCROLLABLE);
        tab_im.setPadding(5, 10, 5, 0);
        tab_im.setTabTextColors(Color.parseColor("#888888"), Color.parseColor("#000000"));

        vp_im.setAdapter(new PublicTabAdatper(getSupportFragmentManager(), tabTitles, fragmentLists));
        // Swiping the pager moves the tab indicator, and the tab listener below does the reverse
        // by setting the page from the chosen tab's position.
        vp_im.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_im));

        tab_im.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp_im.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_back:
                // Only the back button is handled; any other click id is ignored.
                finish();
                break;
            default:
                break;
        }
    }
}
