/*
 * Lists the notices belonging to the user in pages, with pull-to-refresh and pull-up load-more.
 * Each request fetches one page and appends it to tongzhiArrays, and TongzhiAdapter renders it.
 * initPageNumber is shared state: a refresh resets it to 0 and clears the list, and each non-empty
 * page raises it by one. Tapping a row opens DetailActivity for a result and reloads when that
 * screen returns RESULT_OK with isRefreshTongzhi set. Any row can be long-pressed: after
 * confirmation the notice is deleted on the server, and on success the row is removed locally.
 */
package com.zalmedex.lankao.fragment.lianzhengtong;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.lianzhengtong.DetailActivity;
import com.zalmedex.lankao.base.BaseFragment;
import com.zalmedex.lankao.bean.lianzhengtong.TongzhiBean;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.DateUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的通知
 */
public class MyTongzhiFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Matched in onActivityResult so that only the detail screen opened from this list can trigger
     * a reload.
     */
    private static final int MY_NOTIFICATION_REQUEST_CODE = 400;

    private ListView lv_my_fabu;
    private PtrClassicFrameLayout ptrFrame;
    /**
     * Backing list for TongzhiAdapter. Click and long-click positions index straight into it.
     */
    private List<TongzhiBean.BodyBean> tongzhiArrays;
    private TongzhiAdapter tongzhiAdapter;

    /**
     * Read once in initData and used for every page request. The delete request does not use it.
     */
    private String lzt_uid;

    /**
     * Paging parameters for LZTIO.myTongzhi. For example, after three non-empty pages of 5 there
     * are 15 rows and the next load-more asks for page 3.
     */
    private int initPageSize = 5;
    private int initPageNumber = 0;

    @Override
    protected int inflateView() {
        return R.layout.fragment_my_fabu;
    }

    @Override
    protected void initView(View view) {
        lv_my_fabu = (ListView) view.findViewById(R.id.lv_my_fabu);
        ptrFrame = (PtrClassicFrameLayout) view
                .findViewById(R.id.ptrFrame);

        lv_my_fabu.setOnItemClickListener(this);
        lv_my_fabu.setOnItemLongClickListener(this);
    }

    @Override
    protected void initData() {
        // Created before the handler is attached, because the refresh callbacks write into the
        // list and the adapter.
        tongzhiArrays = new ArrayList<>();
        tongzhiAdapter = new TongzhiAdapter();
        lv_my_fabu.setAdapter(tongzhiAdapter);

        lzt_uid = ConsUtils.getLztUid();

        ptrFrame.setLastUpdateTimeFooterRelateObject(this);

        ptrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

                // Requests the page that initPageNumber currently holds. After an empty response
                // it is unchanged, so a further pull asks for the same page again.
                getMyTongzhi(lzt_uid, initPageSize, initPageNumber, frame);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Restarts at page 0 and empties the list before fetching, so refreshed rows are
                // not appended after old ones.
                initPageNumber = 0;

                tongzhiArrays.clear();
                tongzhiAdapter.notifyDataSetChanged();

                getMyTongzhi(lzt_uid, initPageSize, initPageNumber, frame);

            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // The list replaces the content view in the library's scroll check, so load-more
                // begins only when the list cannot scroll further down.
                return super.checkCanDoLoadMore(frame, lv_my_fabu, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Likewise, a refresh begins only when the list sits at its top.
                return super.checkCanDoRefresh(frame, lv_my_fabu, header);
            }
        });
    }

    @Override
    protected void loadData() {
        // Triggers onRefreshBegin, so the first load goes through the reset-and-fetch path.
        ptrFrame.autoRefresh();
    }


    /**
     * Asynchronous page fetch. refreshComplete runs on both the error and the response path, so
     * the pull animation always ends. pageNumber only builds the URL.
     */
    private void getMyTongzhi(String uid, int pageSize, final int pageNumber, final PtrFrameLayout frame) {
        String url = LZTIO.myTongzhi(uid, pageSize, pageNumber);
        OkHttp3.getAsync(url, getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(getContext(),e);
                if (frame != null) {
                    frame.refreshComplete();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                TongzhiBean tongzhiBean = FastJson.parseObject(response, TongzhiBean.class);
                boolean success = tongzhiBean.isSuccess();
                String msg = tongzhiBean.getMsg();
                if (success) {
                    List<TongzhiBean.BodyBean> body = tongzhiBean.getBody();
                    // An empty body means no more data: the counter is not advanced and a toast is
                    // shown. Otherwise the counter is advanced and the rows are appended in server
                    // order.
                    if (body.size() > 0) {
                        initPageNumber++;
                        for (int i = 0; i < body.size(); i++) {
                            tongzhiArrays.add(body.get(i));
                        }
                        tongzhiAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showShort(getContext(), "没有更多数据了");
                    }
                } else {
                    ToastUtil.showShort(getContext(), msg);
                }

                // Runs after success, server failure and empty pages alike.
                if (frame != null) {
                    frame.refreshComplete();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), DetailActivity.class);
        intent.putExtra("detail_type", "通知");
        // The notice id and the user's read status are passed by position from tongzhiArrays.
        intent.putExtra("msgid", tongzhiArrays.get(position).getMsgid());
        intent.putExtra("myReadStatus", tongzhiArrays.get(position).getMyReadStatus());
        // Started for a result so that the detail screen can request a reload on return.
        startActivityForResult(intent, MY_NOTIFICATION_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the result is RESULT_OK, the request code matches, data is non-null
        // and isRefreshTongzhi is true. A missing extra counts as false.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MY_NOTIFICATION_REQUEST_CODE) {

                if (data != null) {
                    boolean isRefreshTongzhi = data.getExtras().getBoolean("isRefreshTongzhi", false);

                    if (isRefreshTongzhi) {

                        // Goes through onRefreshBegin, which resets the page to 0 and clears the
                        // list before fetching again.
                        ptrFrame.autoRefresh();

                    }

                }

            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Every row gets the confirmation dialog; this handler does not check the notice's state
        // first.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("删除通知后相关人员不再接收此通知消息！");
        builder.setMessage("确认删除？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Uses the position captured when the long press happened.
                deleteTongzhi(position);

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
        // Consuming the long press keeps onItemClick from also firing.
        return true;
    }

    /**
     * Deletes the notice by msgid through LZTIO.deleteTongzhi and reads the reply as raw JSON with
     * success and msg fields. An unparsable reply only prints a stack trace.
     */
    private void deleteTongzhi(final int position) {
        String msgid = tongzhiArrays.get(position).getMsgid();
        String url = LZTIO.deleteTongzhi(msgid);
        OkHttp3.getAsync(url, getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(getContext(),e);
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        boolean success = jsonObject.getBoolean("success");
                        String msg = jsonObject.getString("msg");
                        if (success) {
                            ToastUtil.showShort(getContext(), "删除通知成功");
                            // Removing the row shifts later rows up by one. For example, deleting
                            // position 2 of 10 leaves 9 rows, and the former row 3 is now at 2.
                            // initPageNumber is not changed.
                            tongzhiArrays.remove(position);
                            tongzhiAdapter.notifyDataSetChanged();

                        }else {
                            ToastUtil.showShort(getContext(), msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Rows are read by position from tongzhiArrays in getView; getItem and getItemId are not used
     * for lookup.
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
            // View-holder pattern: a new row view is inflated and its views looked up once, and
            // recycled views get their holder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_my_fabu_tongzhi, null);
                tongzhiHolder = new TongzhiHolder();
                tongzhiHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                tongzhiHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                tongzhiHolder.tv_count_right = (TextView) convertView.findViewById(R.id.tv_count_right);
                tongzhiHolder.tv_count_left = (TextView) convertView.findViewById(R.id.tv_count_left);
                tongzhiHolder.tv_fabudanwei = (TextView) convertView.findViewById(R.id.tv_fabudanwei);
                tongzhiHolder.tv_fabushijian = (TextView) convertView.findViewById(R.id.tv_fabushijian);
                convertView.setTag(tongzhiHolder);
            } else {
                tongzhiHolder = (TongzhiHolder) convertView.getTag();
            }

            TongzhiBean.BodyBean bodyBean = tongzhiArrays.get(position);
            if (bodyBean != null) {
                tongzhiHolder.tv_title.setText(bodyBean.getTitle());
                tongzhiHolder.tv_fabudanwei.setText(bodyBean.getDepName() );
                // The creation time goes through DateUtils.yyyy_MM_dd_HH_mm for display.
                tongzhiHolder.tv_fabushijian.setText(DateUtils.yyyy_MM_dd_HH_mm(bodyBean.getCreatetime()));
                // The right counter shows the unread count and the left counter the read count.
                // Appending "" makes setText show each number as text.
                tongzhiHolder.tv_count_right.setText(bodyBean.getNoReadCount() + "");
                tongzhiHolder.tv_count_left.setText(bodyBean.getReadedCount() + "");

                String state = bodyBean.getMyReadStatus();
                // "1" shows the read label in app_gray and "0" the unread label in app_black. Any
                // other value leaves the text and colour the view already had.
                if ("1".equals(state)) {
                    tongzhiHolder.tv_state.setText("已读");
                    tongzhiHolder.tv_state.setTextColor(getContext().getResources().getColor(R.color.app_gray));
                }else if ("0".equals(state)){
                    tongzhiHolder.tv_state.setText("未读");
                    tongzhiHolder.tv_state.setTextColor(getContext().getResources().getColor(R.color.app_black));
                }
            }

            return convertView;
        }

        /**
         * Caches the row's text views so getView can skip findViewById when it reuses a row view.
         */
        class TongzhiHolder {
            TextView tv_state;
            TextView tv_title;
            TextView tv_count_right;
            TextView tv_count_left;
            TextView tv_fabudanwei;
            TextView tv_fabushijian;
        }
    }
}
