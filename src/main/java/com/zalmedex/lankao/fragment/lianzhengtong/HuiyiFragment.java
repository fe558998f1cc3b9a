/*
 * Shows the user's meetings as a paged list with pull-to-refresh and load-more, along with two
 * summary counters. `loadData` calls `autoRefresh`, which runs `onRefreshBegin`: it resets the
 * page number and the list, then `requestHuiyi` fetches one page. A non-empty page is appended to
 * `huiyiArrays`, advances `initPageNumber` and calls `requestCount` to update the counters.
 * Load-more asks for the current `initPageNumber` without clearing. Tapping a row opens
 * `DetailActivity` for a result that may trigger a refresh. A row's join button calls
 * `requestCanjia`, which marks that entry joined locally and reloads the counters.
 */
package com.zalmedex.lankao.fragment.lianzhengtong;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.lianzhengtong.DetailActivity;
import com.zalmedex.lankao.base.BaseFragment;
import com.zalmedex.lankao.bean.lianzhengtong.HuiyiBean;
import com.zalmedex.lankao.utils.ButtonClickUtils;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.DateUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.Jackson;
import com.zalmedex.lankao.utils.LZTIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Item clicks come to this fragment itself; the list adapter and the refresh handler read and
 * change its fields directly.
 */
public class HuiyiFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = HuiyiFragment.class.getSimpleName();
    private TextView count_left;
    private TextView count_center;
    private TextView count_right;
    private ListView lv_huiyi;
    private PtrClassicFrameLayout ptrFrame;
    /**
     * Backing list for the adapter, whose rows index into it by position. Each non-empty page is
     * appended to it, and a refresh clears it.
     */
    private List<HuiyiBean.BodyBean> huiyiArrays;
    /**
     * Number of meetings requested per page.
     */
    private int initPageSize = 5;
    /**
     * Next page to request, starting at 0. It goes up only when a page returns at least one item,
     * so after an empty page a later load-more asks for the same page again. For example, after
     * pages 0 and 1 both return items it is 2.
     */
    private int initPageNumber = 0;
    /**
     * Read once here and used for the list, join and count requests.
     */
    private String lzt_uid;
    private HuiyiAdapter huiyiAdapter;
    /**
     * Matched in onActivityResult to recognise the return from the meeting detail screen.
     */
    private static final int MEET_REQUEST_CODE = 200;

    @Override
    protected int inflateView() {
        return R.layout.fragment_huiyi;
    }

    @Override
    protected void initView(View view) {
        count_left = (TextView) view.findViewById(R.id.count_left);
        count_center = (TextView) view.findViewById(R.id.count_center);
        count_right = (TextView) view.findViewById(R.id.count_right);
        lv_huiyi = (ListView) view.findViewById(R.id.lv_huiyi);
        ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptrFrame);
    }

    @Override
    protected void initData() {
        // Created before the adapter and handler are attached, because both read and write this
        // list.
        huiyiArrays = new ArrayList<>();
        lzt_uid = ConsUtils.getLztUid();
        huiyiAdapter = new HuiyiAdapter();
        lv_huiyi.setAdapter(huiyiAdapter);
        lv_huiyi.setOnItemClickListener(this);
        ptrFrame.setLastUpdateTimeFooterRelateObject(this);
        // 刷新和加载更多事件监听
        ptrFrame.setPtrHandler(new PtrDefaultHandler2() {
            // Appends the page at the current initPageNumber; the list is not cleared, so new rows
            // follow the old ones.
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                requestHuiyi(lzt_uid, initPageSize, initPageNumber, frame);
                StringUtils.logE(TAG, "onLoadMoreBegin");
            }

            // Resets to page 0 and empties the list before requesting, and notifies the adapter so
            // old rows disappear while the request is pending.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initPageNumber = 0;
                huiyiArrays.clear();
                huiyiAdapter.notifyDataSetChanged();
                requestHuiyi(lzt_uid, initPageSize, initPageNumber, frame);
                StringUtils.logE(TAG, "onRefreshBegin");
            }

            // Checks the ListView rather than the supplied content view, so load-more starts only
            // when the list itself cannot scroll further.
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, lv_huiyi, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, lv_huiyi, header);
            }
        });
    }

    /**
     * Goes through the refresh handler, so the first load follows the same reset path as a manual
     * pull.
     */
    @Override
    protected void loadData() {
        ptrFrame.autoRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //会议查看
        Intent intent = new Intent(getContext(), DetailActivity.class);
        intent.putExtra("detail_type", "会议");
        intent.putExtra("meetingid", huiyiArrays.get(position).getMeetid());
        //传递myCanhuiStatus，状态 1是已参加  0是未参加  2已取消
        intent.putExtra("meetState", huiyiArrays.get(position).getMyCanhuiStatus());
        // The detail screen may send back isRefreshHuiyi, which onActivityResult checks.
        startActivityForResult(intent, MEET_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; anything else leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == MEET_REQUEST_CODE) {
            if (data != null) {
                // The default of false means a result without the extra causes no reload.
                boolean isRefreshHuiyi = data.getExtras().getBoolean("isRefreshHuiyi", false);
                if (isRefreshHuiyi) {
                    ptrFrame.autoRefresh();
                }
            }
        }

    }

    /**
     * Fetches one page for uid, pageSize and pageNumber. Both the error and response paths call
     * refreshComplete on a non-null frame, so the pull header or footer stops spinning either way.
     */
    private void requestHuiyi(String uid, int pageSize, int pageNumber, final PtrFrameLayout frame) {
        StringUtils.logE(TAG, "pageNumber:" + pageNumber);
        String huiyiUrl = LZTIO.lztHuiyi(uid, pageSize, pageNumber);
        OkHttp3.getAsync(huiyiUrl, getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(getContext(), e);
                if (frame != null)
                    frame.refreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                HuiyiBean huiyiBean = FastJson.parseObject(response, HuiyiBean.class);
                boolean success = huiyiBean.isSuccess();
                String msg = huiyiBean.getMsg();
                if (success) {
                    List<HuiyiBean.BodyBean> body = huiyiBean.getBody();
                    // An empty body means no more pages: a toast is shown and initPageNumber stays
                    // unchanged.
                    if (body.size() > 0) {
                        // The page counter advances only here, once a page has actually delivered
                        // items.
                        initPageNumber++;
                        for (int i = 0; i < body.size(); i++) {
                            huiyiArrays.add(body.get(i));
                        }
                        huiyiAdapter.notifyDataSetChanged();
                        // The counters are re-fetched after every non-empty page, including each
                        // load-more.
                        requestCount();
                    } else {
                        ToastUtil.showShort(getContext(), "没有更多数据了");
                    }
                } else {
                    ToastUtil.showShort(getContext(), msg);
                }
                if (frame != null)
                    frame.refreshComplete();
            }
        });
    }

    /**
     * Sends status "1" for the meeting at position. On success it sets that entry to "1" locally
     * instead of reloading the list, then refreshes the counters. The position is the one captured
     * when the row was bound.
     */
    private void requestCanjia(String uid, final int position) {
        String meetid = huiyiArrays.get(position).getMeetid();
        String url = LZTIO.canhuiState(uid, meetid, "1");
        OkHttp3.getAsync(url, getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(getContext(), e);
            }

            @Override
            public void onResponse(String response, int id) {
                // path() is used so a missing "success" field yields a node whose asBoolean() is
                // false, and nothing changes.
                JsonNode jsonNode = Jackson.getInstance().toJsonNode(response);
                boolean success = jsonNode.path("success").asBoolean();
                if (success) {
                    huiyiArrays.get(position).setMyCanhuiStatus("1");
                    huiyiAdapter.notifyDataSetChanged();
                    requestCount();
                }
            }
        });
    }

    /**
     * Issues two independent async requests that may finish in either order. The first updates
     * count_center from canHuiNumber; the second updates count_left from noCanHuiNumber. A failure
     * or unsuccessful reply leaves its counter showing the previous value.
     */
    private void requestCount() {
        String daiCanjia = LZTIO.hyDaiCanjia(lzt_uid);
        String daiQueren = LZTIO.hyDaiQueren(lzt_uid);

        OkHttp3.getAsync(daiCanjia, getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(getContext(), e);
            }

            @Override
            public void onResponse(String response, int id) {
                JsonNode jsonNode = Jackson.getInstance().toJsonNode(response);
                if (!jsonNode.isNull()) {
                    boolean success = jsonNode.get("success").asBoolean();
                    if (success) {
                        // asText("0") shows 0 when the field holds JSON null.
                        String canHuiNumber = jsonNode.get("body").get("canHuiNumber").asText("0");
                        count_center.setText(canHuiNumber);
                    }
                }

            }
        });

        OkHttp3.getAsync(daiQueren, getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(getContext(), e);
            }

            @Override
            public void onResponse(String response, int id) {
                JsonNode jsonNode = Jackson.getInstance().toJsonNode(response);
                if (!jsonNode.isNull()) {
                    boolean success = jsonNode.get("success").asBoolean();
                    if (success) {
                        String noCanHuiNumber = jsonNode.get("body").get("noCanHuiNumber").asText("0");
                        count_left.setText(noCanHuiNumber);
                    }
                }
            }
        });
    }

    /**
     * Builds rows straight from huiyiArrays. getItem returns null and getItemId returns 0, so row
     * data is always taken from the list by position.
     */
    class HuiyiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return huiyiArrays == null ? 0 : huiyiArrays.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HuiyiHolder huiyiHolder = null;
            // A new row is inflated once, its views are looked up into a holder stored as the tag,
            // and recycled rows reuse that holder.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_huiyi, null);
                huiyiHolder = new HuiyiHolder();
                huiyiHolder.tv_canjia = (TextView) convertView.findViewById(R.id.tv_canjia);
                huiyiHolder.tv_huiyizhuti = (TextView) convertView.findViewById(R.id.tv_huiyizhuti);
                huiyiHolder.tv_zhaojidanwei = (TextView) convertView.findViewById(R.id.tv_zhaojidanwei);
                huiyiHolder.tv_huiyididian = (TextView) convertView.findViewById(R.id.tv_huiyididian);
                huiyiHolder.tv_huiyileixing = (TextView) convertView.findViewById(R.id.tv_huiyileixing);
                huiyiHolder.tv_huiyishijian = (TextView) convertView.findViewById(R.id.tv_huiyishijian);
                huiyiHolder.tv_huiyi_state = (TextView) convertView.findViewById(R.id.tv_huiyi_state);
                huiyiHolder.tv_yiqueren = (TextView) convertView.findViewById(R.id.tv_yiqueren);
                huiyiHolder.tv_daiqueren = (TextView) convertView.findViewById(R.id.tv_daiqueren);
                convertView.setTag(huiyiHolder);
            } else {
                huiyiHolder = (HuiyiHolder) convertView.getTag();
            }
            // The listener is set again on every bind so a recycled row's button targets its
            // current position. The join request is sent only when ButtonClickUtils.isFastClick()
            // returns true.
            huiyiHolder.tv_canjia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ButtonClickUtils.isFastClick()) {
                        requestCanjia(lzt_uid, position);
                    }
                }
            });
            HuiyiBean.BodyBean bodyBean = huiyiArrays.get(position);
            String myCanhuiStatus = bodyBean.getMyCanhuiStatus();//1是已参加  0是未参加  2已取消
            // Status "1" hides the join button and shows blue text, "0" shows the button with red
            // text, and "2" hides it with gray text. Any other value leaves the button and state
            // text as a recycled row last had them.
            if ("1".equals(myCanhuiStatus)) {
                huiyiHolder.tv_canjia.setVisibility(View.GONE);
                huiyiHolder.tv_huiyi_state.setText("已参加");
                huiyiHolder.tv_huiyi_state.setTextColor(getContext().getResources().getColor(R.color.app_blue));
            } else if ("0".equals(myCanhuiStatus)) {
                huiyiHolder.tv_canjia.setVisibility(View.VISIBLE);
                huiyiHolder.tv_huiyi_state.setText("未参加");
                huiyiHolder.tv_huiyi_state.setTextColor(getContext().getResources().getColor(R.color.app_red));
            } else if ("2".equals(myCanhuiStatus)) {
                huiyiHolder.tv_canjia.setVisibility(View.GONE);
                huiyiHolder.tv_huiyi_state.setText("已取消");
                huiyiHolder.tv_huiyi_state.setTextColor(getContext().getResources().getColor(R.color.app_gray));
            }
            huiyiHolder.tv_huiyizhuti.setText(bodyBean.getTitle());
            huiyiHolder.tv_zhaojidanwei.setText(bodyBean.getDepName());
            huiyiHolder.tv_huiyileixing.setText(bodyBean.getMeetTypeName());
            huiyiHolder.tv_huiyididian.setText(bodyBean.getMaddress());
            huiyiHolder.tv_huiyishijian.setText(DateUtils.yyyy_MM_dd_HH_mm(bodyBean.getMeetTime()));
            // Concatenation turns the count into a String, so setText receives text rather than an
            // int that would be read as a resource id.
            huiyiHolder.tv_yiqueren.setText(bodyBean.getCanhuiCount() + "");
            huiyiHolder.tv_daiqueren.setText(bodyBean.getNoCanhuiCount() + "");
            return convertView;
        }

        /**
         * Holds one row's views so getView looks them up only when the row is first inflated.
         */
        class HuiyiHolder {
            TextView tv_canjia;
            TextView tv_huiyizhuti;
            TextView tv_zhaojidanwei;
            TextView tv_huiyididian;
            TextView tv_huiyileixing;
            TextView tv_huiyishijian;
            TextView tv_huiyi_state;//状态
            TextView tv_yiqueren;//已确认人数
            TextView tv_daiqueren;//待确认人数
        }
    }
}
