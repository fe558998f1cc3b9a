/*
 * Builds one tab and one NewsFragment for each news category that the server returns.
 * getClassification fills tabTitles and fragmentLists in the same order, and on success it calls
 * setTab. setTab then wires the TabLayout and the ViewPager to each other. Any failure or an empty
 * category list only shows tv_empty.
 */
package com.zalmedex.lankao.act.others;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.adapter.found.PublicTabAdatper;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.base.BaseFragment;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.fragment.other.NewsFragment;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 乡林之声：新闻分类做成标签页，每个分类一页 NewsFragment(daima, 分类名)。
 * 分类来自 MIO.getNewsClassification()，回复 {success, msg, body:[{daima, name}]}。
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = NewsActivity.class.getSimpleName();

    private TabLayout tab_news;
    private ViewPager vp_news;
    private TextView tv_empty;
    private RelativeLayout view_loading_layout;

    /**
     * tabTitles[i] and fragmentLists.get(i) always describe the same category, because both are
     * filled in the same loop.
     */
    private String[] tabTitles;
    private ArrayList<BaseFragment> fragmentLists = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_news;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_news);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "乡林之声", false, false);
        tab_news = (TabLayout) findViewById(R.id.tab_news);
        vp_news = (ViewPager) findViewById(R.id.vp_news);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        view_loading_layout = (RelativeLayout) findViewById(R.id.view_loading_layout);
    }

    @Override
    public void initData() {
        getClassification();
    }

    @Override
    public void setData() {

    }

    /**
     * 获取新闻分类
     */
    private void getClassification() {
        String url = MIO.getNewsClassification();
        StringUtils.logE(TAG, url);
        view_loading_layout.setVisibility(View.VISIBLE);
        OkHttp3.getAsync(url, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(NewsActivity.this, e.getMessage());
                view_loading_layout.setVisibility(View.GONE);
                // On a network failure the loading layer is hidden and the empty hint is shown,
                // and no tabs are built.
                tv_empty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                view_loading_layout.setVisibility(View.GONE);
                JSONObject obj = JSON.parseObject(response);
                // Only a literal true in success counts; a missing field or an unparsable reply
                // takes the failure branch.
                if (obj != null && Boolean.TRUE.equals(obj.getBoolean("success"))) {
                    JSONArray body = obj.getJSONArray("body");
                    if (body != null && body.size() > 0) {
                        // The array is sized from body, so every index written in the loop below
                        // is in range.
                        tabTitles = new String[body.size()];
                        // The list is cleared so its indices start at 0 and match tabTitles.
                        fragmentLists.clear();
                        for (int i = 0; i < body.size(); i++) {
                            JSONObject item = body.getJSONObject(i);
                            tabTitles[i] = item.getString("name");
                            // Each fragment receives the category's daima and its name, which are
                            // the two fields the category list provides.
                            fragmentLists.add(new NewsFragment(item.getString("daima"), tabTitles[i]));
                        }
                        tv_empty.setVisibility(View.GONE);
                        setTab();
                    } else {
                        // A successful reply without categories is shown the same way as a
                        // failure, but without a toast.
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_empty.setVisibility(View.VISIBLE);
                    // The server's msg is shown only when it is non-empty; otherwise only the
                    // empty hint appears.
                    if (obj != null && !StringUtils.isEmptyString(obj.getString("msg"))) {
                        ToastUtil.showShort(NewsActivity.this, obj.getString("msg"));
                    }
                }
            }
        });
    }

    /**
     * setTab depends on tabTitles and fragmentLists having been filled, which is why it is called
     * only from the successful branch.
     */
    private void setTab() {
        for (String s : tabTitles) {
            tab_news.addTab(tab_news.newTab().setText(s));
        }

        tab_news.setTabGravity(TabLayout.GRAVITY_CENTER);
        tab_news.setSelectedTabIndicatorColor(Color.parseColor("#5484db"));
        // Scrollable mode lets any number of categories fit in one row.
        tab_news.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Unselected tab titles are grey, and the selected title is black.
        tab_news.setTabTextColors(Color.parseColor("#888888"), Color.parseColor("#000000"));

        // The adapter receives the same title array and fragment list, so page i shows category i.
        vp_news.setAdapter(new PublicTabAdatper(getSupportFragmentManager(), tabTitles, fragmentLists));
        // Together with the listener below, this keeps the tabs and the pager in step in both
        // directions: a swipe moves the tab indicator, and tapping a tab changes the page.
        vp_news.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_news));

        tab_news.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp_news.setCurrentItem(tab.getPosition());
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
            case R.id.tbb_back:
                finish();
                break;
            default:
                break;
        }
    }
}
