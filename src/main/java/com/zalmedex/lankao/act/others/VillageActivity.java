/*
 * Shows a paged list of village messages for the county, town and village ids stored in SPUtils,
 * plus the user's nickname, photo and a message count from a separate request. loadVillage fetches
 * one page of limit items at index page and appends it to the list shared with VillageAdapter. A
 * scroll listener asks for the next page when the list is idle at its bottom and fewer items are
 * loaded than the server's total. Pull-to-refresh and every onResume reset the paging state and
 * reload from page 0, and tapping an item opens VillageDetailActivity with its id.
 */
package com.zalmedex.lankao.act.others;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.adapter.VillageAdapter;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.Village;
import com.zalmedex.lankao.custom.image.GlideCircleTransform;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.ImageUtils;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class VillageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = VillageActivity.class.getSimpleName();

    private TextView tv_village;
    private SwipeRefreshLayout sr_main;
    private RelativeLayout view_loading_layout;
    private ListView lv_village;
    private TextView tv_message;
    private TextView tv_village_nick;
    private TextView tv_village_msg_num;
    private ImageView im_village_photo;

    private VillageAdapter villageAdapter;
    /**
     * This list is shared with villageAdapter. Refresh and onResume clear it, and each page is
     * appended to it.
     */
    List<Village.BodyBean> village = new ArrayList<>();

    /**
     * Paging state. totalCount is the server total from the last successful response, and
     * loadCount is the number of items appended since the last reset. page is the zero-based page
     * sent with the next request, and scrollX/scrollY are the list offsets restored after each
     * append.
     */
    private int totalCount = 0;
    private int loadCount = 0;
    private int page = 0;
    private int scrollX = 0;
    private int scrollY = 0;

    /**
     * Page size sent to the server and the divisor used to derive page from loadCount.
     */
    private int limit = 20;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_village;
    }

    @Override
    public void initView() {
        topbarBlack = findViewById(R.id.tbb_feedback);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, SPUtils.getString("Village", ""), false, true);
        tv_village = findViewById(R.id.tv_village);
        tv_village.setOnClickListener(this);
        sr_main = findViewById(R.id.sr_main);
        view_loading_layout = findViewById(R.id.view_loading_layout);
        lv_village = findViewById(R.id.lv_village);
        tv_message = findViewById(R.id.tv_message);
        villageAdapter = new VillageAdapter(village, this);
        lv_village.setAdapter(villageAdapter);
        lv_village.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes village directly, which holds because the adapter is
                // built on this same list.
                String messageId = village.get(i).getId();
                startActivity(new Intent(VillageActivity.this, VillageDetailActivity.class).putExtra("messageId", messageId));
            }
        });
        lv_village.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //没有滚动的时候
                if (scrollState == SCROLL_STATE_IDLE) {
                    // 判断是否到达底部
                    if (loadCount < totalCount) {
                        if (isListViewReachBottomEdge(lv_village)) {// 如果到底。加载下一页
                            // The next page index comes from the count already loaded; e.g. with
                            // 40 items loaded and limit 20 it asks for page 2, the items 40 to 59.
                            page = loadCount / limit;
                            loadVillage();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Offsets are recorded on each scroll so loadVillage can restore them with
                // scrollTo after the adapter changes.
                scrollX = lv_village.getScrollX();
                scrollY = lv_village.getScrollY();
            }
        });
        sr_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as onResume: clearing the counters and the list before loading keeps
                // page 0 from being appended after older items.
                totalCount = 0;
                loadCount = 0;
                page = 0;
                scrollX = 0;
                scrollY = 0;
                limit = 20;
                village.clear();
                villageAdapter.notifyDataSetChanged();
                loadVillage();
            }
        });

        tv_village_nick = findViewById(R.id.tv_village_nick);
        tv_village_msg_num = findViewById(R.id.tv_village_msg_num);
        im_village_photo = findViewById(R.id.im_village_photo);
    }

    @Override
    public void initData() {
        tv_village_nick.setText(SPUtils.getString("nick_name", ""));

        Glide.with(this)
                .load(ImageUtils.getPhotoUrl())
                .error(R.mipmap.default_photo)
                .centerCrop()
                .transform(new GlideCircleTransform(this))
                .into(im_village_photo);

    }

    private void loadVillage() {
        // Missing ids are sent as "0", because the int defaults are concatenated into strings.
        String countyid = "" + SPUtils.getInt("county_id", 0);
        String townid = "" + SPUtils.getInt("town_id", 0);
        String villageid = "" + SPUtils.getInt("village_id", 0);
        String listUrl = MIO.villageList(countyid, townid, villageid, limit, page);
        StringUtils.logE(TAG, listUrl);
        // The loading overlay and the swipe spinner are hidden again in both callbacks, on success
        // and on error.
        view_loading_layout.setVisibility(View.VISIBLE);

        OkHttp3.getAsync(listUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(VillageActivity.this, e.getMessage());
                sr_main.setRefreshing(false);
                view_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                sr_main.setRefreshing(false);
                view_loading_layout.setVisibility(View.GONE);
                Village villageList = FastJson.parseObject(response, Village.class);
                // A failed parse or a response that is not successful only hides the indicators;
                // the list and counters keep their previous values.
                if (villageList != null) {
                    if (villageList.isSuccess()) {
                        List<Village.BodyBean> bb = villageList.getBody();
                        village.addAll(bb);
                        villageAdapter.notifyDataSetChanged();
                        lv_village.scrollTo(scrollX, scrollY);
                        // loadCount grows by the number of items actually returned, so a short
                        // last page (e.g. 7 of 20) brings loadCount up to totalCount and stops
                        // further page requests.
                        loadCount += bb.size();

                        // The empty-text view depends only on this page's size, not on the whole
                        // list.
                        if (bb.size() > 0) {
                            tv_message.setVisibility(View.GONE);
                        } else {
                            tv_message.setVisibility(View.VISIBLE);
                        }
                        totalCount = villageList.getTotalCount();
                    }
                }
            }
        });
    }

    @Override
    public void setData() {
    }

    private void getMsgNum() {
        String countyid = "" + SPUtils.getInt("county_id", 0);
        String townid = "" + SPUtils.getInt("town_id", 0);
        String villageid = "" + SPUtils.getInt("village_id", 0);

        String msgNumUrl = MIO.getTodayMsgNum(countyid, townid, villageid);

        OkHttp3.getAsync(msgNumUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(VillageActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject obj = JSON.parseObject(response);
                if (obj != null) {
                    // getIntValue gives 0 when "body" is absent, so the counter then shows 0.
                    int num = obj.getIntValue("body");
                    tv_village_msg_num.setText(String.valueOf(num));
                }
            }
        });
    }

    /**
     * Returns true only when the last adapter item is on screen and its bottom edge lies within
     * the list's height. getChildAt takes an index among the visible children, hence the
     * subtraction; e.g. with items 5 to 19 visible out of 20, it reads child 14.
     */
    public boolean isListViewReachBottomEdge(final ListView listView) {
        boolean result = false;
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            result = (listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tbb_back:
                onBackPressed();
                break;
            case R.id.tv_village:
                startActivity(new Intent(this, ReleaseVillageActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list is reloaded from scratch each time the screen comes to the front, so returning
        // from ReleaseVillageActivity or VillageDetailActivity shows fresh data, and the message
        // count is fetched again.
        totalCount = 0;
        loadCount = 0;
        page = 0;
        scrollX = 0;
        scrollY = 0;
        limit = 20;
        village.clear();
        villageAdapter.notifyDataSetChanged();
        loadVillage();
        getMsgNum();
    }
}
