/*
 * Shows a paged, pull-to-refresh list of notices for the current user, with read and unread totals
 * above it. loadData starts an automatic refresh. The refresh handler clears the list, resets the
 * page counter and calls requestTongzhi, while pulling up calls the same request with the current
 * counter. Each non-empty page is appended to tongzhiArrays, which the inner adapter renders; the
 * page also advances initPageNumber and triggers requestCount to fetch both totals again. Tapping
 * a row opens DetailActivity for a result, and a returned refresh flag reloads the list from the
 * first page.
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
import com.zalmedex.lankao.bean.lianzhengtong.TongzhiBean;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.DateUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.Jackson;
import com.zalmedex.lankao.utils.LZTIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TongzhiFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Pull-to-refresh container whose handler starts every list request; each request callback
     * calls refreshComplete on it to end the pull animation.
     */
    private PtrClassicFrameLayout ptrFrame;

    @Override
    protected int inflateView() {
        return R.layout.fragment_tongzhi;
    }

    /**
     * Header totals filled by requestCount: count_left receives the unread number and count_right
     * the read number.
     */
    private TextView count_left;
    private TextView count_center;
    private TextView count_right;
    private ListView lv_tongzhi;

    @Override
    protected void initView(View view) {
        ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptrFrame);
        count_left = (TextView) view.findViewById(R.id.count_left);
        count_center = (TextView) view.findViewById(R.id.count_center);
        count_right = (TextView) view.findViewById(R.id.count_right);
        lv_tongzhi = (ListView) view.findViewById(R.id.lv_tongzhi);
    }

    /**
     * Rows in display order; ListView positions index straight into this list in both the adapter
     * and onItemClick. Only the start of a refresh clears it; every other load appends.
     */
    private List<TongzhiBean.BodyBean> tongzhiArrays;
    /**
     * Read once here and reused for the list URL and both count URLs.
     */
    private String lzt_uid;
    private TongzhiAdapter tongzhiAdapter;

    @Override
    protected void initData() {
        tongzhiArrays = new ArrayList<>();
        lzt_uid = ConsUtils.getLztUid();
        tongzhiAdapter = new TongzhiAdapter();
        lv_tongzhi.setAdapter(tongzhiAdapter);
        lv_tongzhi.setOnItemClickListener(this);

        ptrFrame.setLastUpdateTimeFooterRelateObject(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Uses initPageNumber as left by the last non-empty response, so pulling up asks
                // for the first page not yet shown.
                requestTongzhi(lzt_uid, initPageSize, initPageNumber, frame);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting the counter and emptying the list before the request keeps the
                // reloaded first page from being appended after stale rows.
                initPageNumber = 0;
                tongzhiArrays.clear();
                tongzhiAdapter.notifyDataSetChanged();
                requestTongzhi(lzt_uid, initPageSize, initPageNumber, frame);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Passes lv_tongzhi instead of the content view, so the list's own scroll position
                // decides whether a pull-up gesture may start; the refresh check below does the
                // same.
                return super.checkCanDoLoadMore(frame, lv_tongzhi, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, lv_tongzhi, header);
            }
        });
    }

    @Override
    protected void loadData() {
        // Going through autoRefresh sends the first load down the same reset path as a manual
        // pull-down.
        ptrFrame.autoRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The extras give DetailActivity the notice id, the row's current read status and a fixed
        // detail type; the request code lets onActivityResult recognise the reply.
        Intent intent = new Intent(getContext(), DetailActivity.class);
        intent.putExtra("detail_type", "通知");
        intent.putExtra("msgid", tongzhiArrays.get(position).getMsgid());
        intent.putExtra("myReadStatus", tongzhiArrays.get(position).getMyReadStatus());
        startActivityForResult(intent, NOTIFICATION_REQUEST_CODE);
    }

    private static final int NOTIFICATION_REQUEST_CODE = 300;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the result is OK, the request code matches and the returned
        // extra isRefreshTongzhi is true; any other result leaves the rows as they are.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case NOTIFICATION_REQUEST_CODE:
                    if (data != null) {
                        boolean isRefreshTongzhi = data.getExtras().getBoolean("isRefreshTongzhi", false);
                        if (isRefreshTongzhi)
                            ptrFrame.autoRefresh();
                    }
                    break;
            }
        }
    }

    /**
     * Number of notices requested per page.
     */
    private int initPageSize = 5;
    /**
     * Page index sent with the next request. For example, a refresh sends page 0, and a non-empty
     * reply moves this to 1, so the next pull-up asks for page 1. An empty reply leaves it
     * unchanged, so the same page is asked for again.
     */
    private int initPageNumber = 0;

    /**
     * frame may be null, so both callbacks check it before ending the pull animation.
     */
    private void requestTongzhi(String uid, int pageSize, int pageNumber, final PtrFrameLayout frame) {
        String tongzhiUrl = LZTIO.lztTongzhi(uid, pageSize, pageNumber);
        OkHttp3.getAsync(tongzhiUrl, getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(getContext(), e);
                if (frame != null)
                    frame.refreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                TongzhiBean tongzhiBean = FastJson.parseObject(response, TongzhiBean.class);
                boolean success = tongzhiBean.isSuccess();
                String msg = tongzhiBean.getMsg();
                if (success) {
                    List<TongzhiBean.BodyBean> body = tongzhiBean.getBody();
                    // An empty body is treated as the end of the data: nothing is appended, the
                    // counter stays put and a "no more data" toast is shown.
                    if (body.size() > 0) {
                        initPageNumber++;

                        for (int i = 0; i < body.size(); i++) {
                            tongzhiArrays.add(body.get(i));
                        }
                        tongzhiAdapter.notifyDataSetChanged();
                        // The totals are fetched again after every non-empty page, including pages
                        // from a pull-up.
                        requestCount();
                    } else {
                        ToastUtil.showShort(getContext(), "没有更多数据了");
                    }
                } else {
                    ToastUtil.showShort(getContext(), msg);
                }
                // Runs after success, a server-side failure and an empty page alike, so the pull
                // animation always ends once a reply arrives.
                if (frame != null)
                    frame.refreshComplete();
            }
        });
    }

    /**
     * Sends two independent GET requests in no fixed order, one for the read total and one for the
     * unread total. Each reply sets only its own header field, and an error shows a toast without
     * changing the header text.
     */
    private void requestCount() {
        String yidu = LZTIO.tzYidu(lzt_uid);
        String weidu = LZTIO.tzWeidu(lzt_uid);
        OkHttp3.getAsync(yidu, getActivity(), new StringCallback() {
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
                        // asText("0") returns "0" when readNumber is a JSON null.
                        String readNumber = jsonNode.get("body").get("readNumber").asText("0");
                        count_right.setText(readNumber);
                    }
                }
            }
        });

        OkHttp3.getAsync(weidu, getActivity(), new StringCallback() {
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
                        // Same handling as the read total; the unread number goes to the left
                        // header field.
                        String noReadNumber = jsonNode.get("body").get("noReadNumber").asText("0");
                        count_left.setText(noReadNumber);
                    }
                }
            }
        });
    }

    /**
     * Reads tongzhiArrays directly. getItem returns null and getItemId returns 0, so rows are
     * identified only by position.
     */
    class TongzhiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tongzhiArrays.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            TongzhiHolder tongzhiHolder;
            // A view is inflated only when none is offered for reuse, and the holder is kept in
            // its tag so a recycled row skips the findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_tongzhi, null);
                tongzhiHolder = new TongzhiHolder();
                tongzhiHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                tongzhiHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                tongzhiHolder.tv_count_right = (TextView) convertView.findViewById(R.id.tv_count_right);
                tongzhiHolder.tv_count_left = (TextView) convertView.findViewById(R.id.tv_count_left);
                tongzhiHolder.tv_fabudanwei = (TextView) convertView.findViewById(R.id.tv_fabudanwei);
                tongzhiHolder.tv_fabushijian = (TextView) convertView.findViewById(R.id.tv_fabushijian);
                convertView.setTag(tongzhiHolder);
            } else
                tongzhiHolder = (TongzhiHolder) convertView.getTag();
            TongzhiBean.BodyBean bodyBean = tongzhiArrays.get(position);
            if (bodyBean != null) {
                tongzhiHolder.tv_title.setText(bodyBean.getTitle());
                tongzhiHolder.tv_fabudanwei.setText(bodyBean.getDepName());
                tongzhiHolder.tv_fabushijian.setText(DateUtils.yyyy_MM_dd_HH_mm(bodyBean.getCreatetime()));
                // In each row the right field shows the notice's unread count and the left field
                // its read count.
                tongzhiHolder.tv_count_right.setText(bodyBean.getNoReadCount() + "");
                tongzhiHolder.tv_count_left.setText(bodyBean.getReadedCount() + "");
                String state = bodyBean.getMyReadStatus();
                // Only statuses "1" and "0" set the label; any other value leaves tv_state's text
                // and color from whichever row last used this view.
                if ("1".equals(state)) {// 已读
                    tongzhiHolder.tv_state.setText("已读");
                    tongzhiHolder.tv_state.setTextColor(getContext().getResources().getColor(R.color.app_gray));
                } else if ("0".equals(state)) {// 未读
                    tongzhiHolder.tv_state.setText("未读");
                    tongzhiHolder.tv_state.setTextColor(getContext().getResources().getColor(R.color.app_black));
                }
            }
            return convertView;
        }

        class TongzhiHolder {
            TextView tv_state;
            TextView tv_title;
            TextView tv_fabudanwei;
            TextView tv_fabushijian;
            TextView tv_count_right;
            TextView tv_count_left;
        }
    }
}
