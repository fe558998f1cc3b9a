/*
 * Shows the user's village posts in a paged, pull-to-refresh list, and lets the user pick one row
 * in an edit mode to pin it, unpin it or delete it. loadMyVillage fetches one page and appends it
 * to the shared village list, while page, loadCount and totalCount track paging across calls.
 * Reaching the bottom while the list is idle fetches the next page. onResume, pull-to-refresh and
 * every successful pin, unpin or delete reset that state, clear the list and fetch again from page
 * 0. The picked row index lives in check, and each action refuses to run until it is set.
 */
package com.zalmedex.lankao.act.personal;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.others.VillageDetailActivity;
import com.zalmedex.lankao.adapter.MyVillageAdapter;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.Village;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyVillageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rows behind the adapter. The list is passed to the adapter at creation and is only cleared
     * or appended in place; it is never reassigned.
     */
    List<Village.BodyBean> village = new ArrayList<Village.BodyBean>();
    private ListView lv_village;
    private SwipeRefreshLayout sr_main;
    private MyVillageAdapter villageAdapter;
    private RelativeLayout view_loading_layout;
    private LinearLayout ll_village_my;
    private TextView tv_top, tv_no_top, tv_delete, tv_message;
    /**
     * Counts taps on the edit toggle. An odd value means edit mode is on, so 1 or 3 shows the
     * action bar and 2 or 4 hides it. Successful actions reset it to 0.
     */
    int flag = 0;
    /**
     * Index into village of the row picked in edit mode, set through notifyData. A value of -1
     * means none, and top, noTop and deleteMessage show a toast instead of sending a request.
     */
    int check = -1;
    private static final String TAG = MyVillageActivity.class.getSimpleName();
    /**
     * Paging state: page is the page index sent with each request, loadCount counts the rows
     * appended so far, and totalCount is the server's total from the last response. scrollX and
     * scrollY are the list's scroll offsets saved in onScroll and reapplied after each append.
     * vhead holds the stored vheadFlag.
     */
    private int vhead = 0, totalCount = 0, loadCount = 0, page = 0, scrollX = 0, scrollY = 0;
    private TextView tv_village;
    /**
     * Page size sent with each list request. Every reset sets it back to 20, and nothing else
     * changes it.
     */
    private int limit = 20;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_my_village;
    }

    @Override
    public void initView() {
        topbarBlack = findViewById(R.id.tbb_feedback);
        topbarBlack.setOnClick(this);
        // The title comes from the stored Village string and is empty if none was saved.
        topbarBlack.visiable(true, true, SPUtils.getString("Village", ""), false, true);

        tv_village = (TextView) this.findViewById(R.id.tv_village);
        tv_village.setOnClickListener(this);
        sr_main = (SwipeRefreshLayout) this.findViewById(R.id.sr_main);
        lv_village = (ListView) this.findViewById(R.id.lv_village);
        ll_village_my = (LinearLayout) this.findViewById(R.id.ll_village_my);
        view_loading_layout = (RelativeLayout) this.findViewById(R.id.view_loading_layout);
        tv_top = (TextView) this.findViewById(R.id.tv_top);
        tv_top.setOnClickListener(this);
        tv_no_top = (TextView) this.findViewById(R.id.tv_no_top);
        tv_no_top.setOnClickListener(this);
        tv_delete = (TextView) this.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        tv_message = (TextView) this.findViewById(R.id.tv_message);
        villageAdapter = new MyVillageAdapter(village, this);
        lv_village.setAdapter(villageAdapter);
        lv_village.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen for the tapped row, passing its id as messageId and its
                // delectcontent value under the same key.
                String messageId = village.get(position).getId();
                String delectcontent = village.get(position).getDelectcontent();
                startActivity(new Intent(MyVillageActivity.this, VillageDetailActivity.class).putExtra("messageId", messageId).putExtra("delectcontent", delectcontent));
            }
        });
        lv_village.setOnScrollListener(new AbsListView.OnScrollListener() {
            /**
             * @param view
             * @param scrollState
             *
             *   0.OnScrollListener.SCROLL_STATE_IDLE表示停止
             *   1.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL表示正在滚动
             *   2.OnScrollListener.SCROLL_STATE_FLING表示手指做了抛的动作（手指离开屏幕前，由于惯性，ListView还会继续滚动）
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fetches the next page only when scrolling has stopped, the server reported more
                // rows than are loaded, and the last row is fully on screen. With totalCount 45
                // and 20 rows per page, loadCount goes 20, then 40, then 45. After that loadCount
                // < totalCount fails, and scrolling loads nothing more.
                if (scrollState == SCROLL_STATE_IDLE && loadCount < totalCount && isListViewReachBottomEdge(lv_village)) {
                    page++;
                    loadMyVillage();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Saved so that onResponse can put the list back at the same offset after
                // notifyDataSetChanged.
                scrollX = lv_village.getScrollX();
                scrollY = lv_village.getScrollY();
            }
        });
        sr_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every reset path clears paging state and the list together. loadMyVillage appends,
                // so skipping the clear would duplicate rows.
                totalCount = 0;
                loadCount = 0;
                page = 0;
                scrollX = 0;
                scrollY = 0;
                limit = 20;
                village.clear();
                // Keeps the edit mode and clears the pick.
                villageAdapter.isEdit(flag % 2 != 0);
                loadMyVillage();
            }
        });
        // A vheadFlag of 0 hides the pin and unpin buttons and 1 shows them; any other value
        // leaves the visibility set by the layout.
        vhead = SPUtils.getInt("vheadFlag", 0);
        if (vhead == 0) {
            tv_top.setVisibility(View.GONE);
            tv_no_top.setVisibility(View.GONE);
        } else if (vhead == 1) {
            tv_top.setVisibility(View.VISIBLE);
            tv_no_top.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void setData() {

    }

    private void loadMyVillage() {
        // Shown here and hidden in both callbacks, so every finished request leaves the overlay
        // gone.
        view_loading_layout.setVisibility(View.VISIBLE);
        // Area ids are stored as ints with a default of 0 and sent as strings; uid defaults to an
        // empty string.
        String countyid = "" + SPUtils.getInt("county_id", 0);
        String townid = "" + SPUtils.getInt("town_id", 0);
        String villageid = "" + SPUtils.getInt("village_id", 0);
        String uid = SPUtils.getString("uid", "");
        String listUrl = MIO.myVillageList(uid, countyid, townid, villageid, limit, page);
        StringUtils.logE(TAG, listUrl);
        OkHttp3.getAsync(listUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(MyVillageActivity.this, e.getMessage());
                sr_main.setRefreshing(false);
                view_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                // Spinner and overlay are cleared before parsing, so a null parse result or a
                // failed response still leaves the list usable and unchanged.
                sr_main.setRefreshing(false);
                view_loading_layout.setVisibility(View.GONE);
                Village villageList = FastJson.parseObject(response, Village.class);
                if (villageList != null) {
                    if (villageList.isSuccess()) {
                        List<Village.BodyBean> bb = villageList.getBody();
                        // The empty message and the edit toggle follow only the size of this page,
                        // not the size of the whole list.
                        if (bb.size() > 0) {
                            tv_message.setVisibility(View.GONE);
                            tv_village.setVisibility(View.VISIBLE);
                        } else {
                            tv_message.setVisibility(View.VISIBLE);
                            tv_village.setVisibility(View.GONE);
                        }
                        village.addAll(bb);
                        villageAdapter.notifyDataSetChanged();
                        lv_village.scrollTo(scrollX, scrollY);
                        // loadCount grows by the rows received, while totalCount is overwritten
                        // with the server's latest figure; the scroll listener compares the two.
                        loadCount += bb.size();
                        totalCount = villageList.getTotalCount();
                    }
                }
            }
        });
    }

    private void top() {
        if (check == -1) {
            ToastUtil.showShort(this, "您没有选择任何一项");
            return;
        }
        String countyid = "" + SPUtils.getInt("county_id", 0);
        String townid = "" + SPUtils.getInt("town_id", 0);
        String villageid = "" + SPUtils.getInt("village_id", 0);
        // check must still index a row of the current list. Every reload and every change of edit
        // mode clears it through MyVillageAdapter.isEdit.
        Village.BodyBean bb = village.get(check);
        // Pinning sends the row's id plus the stored area ids; unpin and delete send only the id.
        String topUrl = MIO.myVillageTop(bb.getId(), countyid, townid, villageid);
        StringUtils.logE(TAG, topUrl);
        view_loading_layout.setVisibility(View.VISIBLE);
        OkHttp3.getAsync(topUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(MyVillageActivity.this, e.getMessage());
                sr_main.setRefreshing(false);
                view_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                sr_main.setRefreshing(false);
                view_loading_layout.setVisibility(View.GONE);
                JSONObject json = JSON.parseObject(response);
                // On success the screen leaves edit mode, resets paging and empties the list. It
                // notifies the adapter so that stale rows disappear before the page-0 fetch
                // returns.
                if (json != null && json.getBoolean("success")) {
                    ToastUtil.showShort(MyVillageActivity.this, "置顶成功");
                    villageAdapter.isEdit(false);
                    ll_village_my.setVisibility(View.GONE);
                    tv_village.setText("编辑");
                    flag = 0;
                    totalCount = 0;
                    loadCount = 0;
                    page = 0;
                    scrollX = 0;
                    scrollY = 0;
                    limit = 20;
                    village.clear();
                    villageAdapter.notifyDataSetChanged();
                    loadMyVillage();
                } else {
                    // A failure keeps edit mode and the pick, so the user can retry the same row.
                    ToastUtil.showShort(MyVillageActivity.this, "置顶失败");
                }
            }
        });
    }

    private void noTop() {
        if (check == -1) {
            ToastUtil.showShort(this, "您没有选择任何一项");
            return;
        }
        Village.BodyBean bb = village.get(check);
        String noTopUrl = MIO.myVillageNoTop(bb.getId());
        StringUtils.logE(TAG, noTopUrl);
        view_loading_layout.setVisibility(View.VISIBLE);
        OkHttp3.getAsync(noTopUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(MyVillageActivity.this, e.getMessage());
                sr_main.setRefreshing(false);
                view_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                sr_main.setRefreshing(false);
                view_loading_layout.setVisibility(View.GONE);
                JSONObject json = JSON.parseObject(response);
                // Same reset and reload as after a successful pin.
                if (json != null && json.getBoolean("success")) {
                    ToastUtil.showShort(MyVillageActivity.this, "取消置顶成功");
                    villageAdapter.isEdit(false);
                    ll_village_my.setVisibility(View.GONE);
                    tv_village.setText("编辑");
                    flag = 0;
                    totalCount = 0;
                    loadCount = 0;
                    page = 0;
                    scrollX = 0;
                    scrollY = 0;
                    limit = 20;
                    village.clear();
                    villageAdapter.notifyDataSetChanged();
                    loadMyVillage();
                } else {
                    ToastUtil.showShort(MyVillageActivity.this, "取消置顶失败");
                }
            }
        });
    }

    private void deleteMessage() {
        if (check == -1) {
            ToastUtil.showShort(this, "您没有选择任何一项");
            return;
        }
        Village.BodyBean bb = village.get(check);
        String deleteUrl = MIO.deleteMyVillage(bb.getId());
        StringUtils.logE(TAG, deleteUrl);
        view_loading_layout.setVisibility(View.VISIBLE);
        OkHttp3.getAsync(deleteUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(MyVillageActivity.this, e.getMessage());
                sr_main.setRefreshing(false);
                view_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                sr_main.setRefreshing(false);
                view_loading_layout.setVisibility(View.GONE);
                JSONObject json = JSON.parseObject(response);
                if (json != null && json.getBoolean("success")) {
                    // The picked row is removed, then the whole list is cleared and fetched again
                    // from page 0, so the rows shown afterwards come from the server.
                    village.remove(check);
                    ToastUtil.showShort(MyVillageActivity.this, "删除成功");
                    villageAdapter.isEdit(false);
                    ll_village_my.setVisibility(View.GONE);
                    tv_village.setText("编辑");
                    flag = 0;
                    totalCount = 0;
                    loadCount = 0;
                    page = 0;
                    scrollX = 0;
                    scrollY = 0;
                    limit = 20;
                    village.clear();
                    villageAdapter.notifyDataSetChanged();
                    loadMyVillage();

                    // This check runs before the reload's response arrives; loadMyVillage's
                    // onResponse sets these two views again from the page it receives.
                    if (village.size() > 0) {
                        tv_message.setVisibility(View.GONE);
                        tv_village.setVisibility(View.VISIBLE);
                    } else {
                        tv_message.setVisibility(View.VISIBLE);
                        tv_village.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showShort(MyVillageActivity.this, "删除失败");

                }
            }
        });
    }

    /**
     * Stores the picked row index used by top, noTop and deleteMessage, then redraws the list.
     */
    public void notifyData(int check) {
        this.check = check;
        villageAdapter.notifyDataSetChanged();
    }

    public boolean isListViewReachBottomEdge(final ListView listView) {

        boolean result = false;

        // True only when the last adapter row is on screen and its bottom edge lies within the
        // list's height. getChildAt indexes on-screen children, so the child index is lastVisible
        // minus firstVisible: with rows 10 to 14 visible, row 14 is child 4.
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
            case R.id.tv_delete:
                deleteMessage();
                break;
            case R.id.tv_village:
                // Each tap flips edit mode by the parity of flag, and the action bar ll_village_my
                // is shown only while editing.
                flag++;
                if (flag % 2 == 0) {
                    villageAdapter.isEdit(false);
                    ll_village_my.setVisibility(View.GONE);
                    tv_village.setText("编辑");
                } else {
                    villageAdapter.isEdit(true);
                    ll_village_my.setVisibility(View.VISIBLE);
                    tv_village.setText("取消");
                }
                villageAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_top:
                top();
                break;
            case R.id.tv_no_top:
                noTop();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches from page 0 each time the screen returns to the foreground, for example after
        // the detail screen. Any pick is cleared, as the rows it pointed at are gone.
        totalCount = 0;
        loadCount = 0;
        page = 0;
        scrollX = 0;
        scrollY = 0;
        limit = 20;
        village.clear();
        // Edit mode survives the reset because it follows flag, which onResume does not touch.
        villageAdapter.isEdit(flag % 2 != 0);
        loadMyVillage();
    }
}
