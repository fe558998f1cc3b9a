/*
 * Shows the user's meetings as a paged list that supports pull-to-refresh and pull-up load-more.
 * Each refresh or load-more fetches one page from the server, appends it to huiyiArrays and
 * redraws the list through HuiyiAdapter. initPageNumber is state shared by these paths: a refresh
 * resets it to 0 and clears the list, and each non-empty page raises it by one, so the next
 * load-more asks for the following page. Tapping a row opens DetailActivity for a result, and a
 * RESULT_OK carrying isRefreshHuiyi reloads the list. A long press on a meeting not yet in the
 * cancel state asks for confirmation, sends that state to the server and marks the row locally on
 * success.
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
import com.zalmedex.lankao.bean.lianzhengtong.HuiyiBean;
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
 * 我的会议
 */
public class MyHuiyiFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private static final String TAG = MyHuiyiFragment.class.getSimpleName();
    /**
     * Matched in onActivityResult so that only results from the detail screen opened here can
     * trigger a reload.
     */
    private static final int MY_MEET_REQUEST_CODE = 100;

    private ListView lv_my_fabu;
    private PtrClassicFrameLayout ptrFrame;
    /**
     * Backing list for HuiyiAdapter. The positions handed to the click handlers index straight
     * into it, so its order must match the rows on screen.
     */
    private List<HuiyiBean.BodyBean> huiyiArrays;
    private HuiyiAdapter huiyiAdapter;

    /**
     * Read once in initData and reused for every page request and for the cancel request.
     */
    private String lzt_uid;

    /**
     * Sent to LZTIO.myHuiyi together with initPageNumber. For example, after two non-empty pages
     * of 5 the list holds 10 rows and the next load-more asks for page 2.
     */
    private int initPageSize = 5;
    private int initPageNumber = 0;

    /**
     * 取消 会议的状态：2
     */
    private String cancelState = "2";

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
        // The list and adapter are created before the refresh handler is attached, because its
        // callbacks write into both.
        huiyiArrays = new ArrayList<>();
        huiyiAdapter = new HuiyiAdapter();
        lv_my_fabu.setAdapter(huiyiAdapter);

        lzt_uid = ConsUtils.getLztUid();

        ptrFrame.setLastUpdateTimeFooterRelateObject(this);

        ptrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

                // Uses initPageNumber as the previous non-empty response left it. An empty
                // response does not advance it, so pulling up again requests the same page.
                getMyHuiyi(lzt_uid, initPageSize, initPageNumber, frame);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // A refresh restarts from page 0 and empties the list first, so the reloaded page
                // does not land after stale rows. Notifying at once clears the visible rows while
                // the request runs.
                initPageNumber = 0;

                huiyiArrays.clear();
                huiyiAdapter.notifyDataSetChanged();

                getMyHuiyi(lzt_uid, initPageSize, initPageNumber, frame);

            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Passes the ListView instead of the given content view, so the library's scroll
                // check is made on the list and load-more starts only when the list cannot scroll
                // further down.
                return super.checkCanDoLoadMore(frame, lv_my_fabu, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Same substitution for the header, so a refresh starts only when the list is
                // scrolled to its top.
                return super.checkCanDoRefresh(frame, lv_my_fabu, header);
            }
        });

    }

    @Override
    protected void loadData() {

        // autoRefresh runs onRefreshBegin, so the first load uses the same reset-and-fetch path as
        // a manual pull.
        ptrFrame.autoRefresh();

    }

    /**
     * Fetches one page asynchronously. It calls refreshComplete on both the error and the response
     * path, so the header or footer animation always stops. pageNumber is used only to build the
     * URL; the counter is advanced in the callback.
     */
    private void getMyHuiyi(String uid, int pageSize, final int pageNumber, final PtrFrameLayout frame) {
        String url = LZTIO.myHuiyi(uid, pageSize, pageNumber);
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
                // The server's success flag decides the branch: success appends the body rows,
                // failure shows the server's msg.
                HuiyiBean huiyiBean = FastJson.parseObject(response, HuiyiBean.class);
                boolean success = huiyiBean.isSuccess();
                String msg = huiyiBean.getMsg();
                if (success) {
                    List<HuiyiBean.BodyBean> body = huiyiBean.getBody();
                    // An empty body is treated as the end of the data: the counter stays put and a
                    // toast says nothing more is available. A non-empty body advances the counter
                    // first and then appends the rows in server order.
                    if (body.size() > 0) {
                        initPageNumber++;
                        for (int i = 0; i < body.size(); i++) {
                            huiyiArrays.add(body.get(i));
                        }
                        huiyiAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showShort(getContext(), "没有更多数据了");
                    }
                } else {
                    ToastUtil.showShort(getContext(), msg);
                }

                // Runs after every branch of the response, including failure and empty pages.
                if (frame != null) {
                    frame.refreshComplete();
                }

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), DetailActivity.class);
        intent.putExtra("detail_type", "会议");
        // position indexes huiyiArrays directly. The meeting id and the user's participation
        // status go to the detail screen as extras.
        intent.putExtra("meetingid", huiyiArrays.get(position).getMeetid());
        intent.putExtra("meetState", huiyiArrays.get(position).getMyCanhuiStatus());
        // Started for a result so that onActivityResult can reload the list when the detail screen
        // reports a change.
        startActivityForResult(intent, MY_MEET_REQUEST_CODE);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

        String myCanhuiStatus = huiyiArrays.get(position).getMyCanhuiStatus();

        // Rows already in cancel state "2" get no dialog, though the press is still consumed
        // below.
        if (!cancelState.equals(myCanhuiStatus)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("取消会议后相关人员将不再接受此会议提醒！");
            builder.setMessage("确认取消？");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Runs only after confirmation. It uses the position captured when the long
                    // press happened.
                    cancelHuiyi(position);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // touch.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only when all of these hold: RESULT_OK, this request code, non-null data, and an
        // isRefreshHuiyi extra set to true. A missing extra defaults to false.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MY_MEET_REQUEST_CODE) {

                if (data != null) {
                    boolean isRefreshHuiyi = data.getExtras().getBoolean("isRefreshHuiyi", false);

                    if (isRefreshHuiyi) {

                        // Goes through onRefreshBegin, which resets the page to 0 and clears the
                        // list before fetching.
                        ptrFrame.autoRefresh();

                    }

                }

            }
        }
    }

    /**
     * Sends cancel state "2" for this user and meeting through LZTIO.canhuiState. The reply is
     * read as raw JSON with success and msg fields. On success only the local row's status changes
     * and no reload happens, so the loaded pages and scroll position stay as they are. An
     * unparsable reply only prints a stack trace.
     */
    private void cancelHuiyi(final int position) {

        String meetId = huiyiArrays.get(position).getMeetid();

        String url = LZTIO.canhuiState(lzt_uid, meetId, cancelState);
        OkHttp3.getAsync(url, getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(getContext(), e);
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
                            ToastUtil.showShort(getContext(), "取消会议成功");

                            // Setting the row to "2" makes getView show the cancelled label and
                            // stops later long presses on this row from offering a cancel.
                            huiyiArrays.get(position).setMyCanhuiStatus(cancelState);

                            huiyiAdapter.notifyDataSetChanged();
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
     * Rows are read by position from huiyiArrays, both here in getView and in the click handlers;
     * getItem and getItemId are not used for lookup.
     */
    class HuiyiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return huiyiArrays.size();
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
            HuiyiHolder huiyiHolder;
            // View-holder pattern: inflation and findViewById run once per new row view, and
            // recycled views bring their holder back through the tag.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_my_fabu_huiyi, null);
                huiyiHolder = new HuiyiHolder();
                huiyiHolder.tv_huiyizhuti = (TextView) convertView.findViewById(R.id.tv_huiyizhuti);
                huiyiHolder.tv_zhaojidanwei = (TextView) convertView.findViewById(R.id.tv_zhaojidanwei);
                huiyiHolder.tv_huiyileixing = (TextView) convertView.findViewById(R.id.tv_huiyileixing);
                huiyiHolder.tv_huiyishijian = (TextView) convertView.findViewById(R.id.tv_huiyishijian);
                huiyiHolder.tv_huiyididian = (TextView) convertView.findViewById(R.id.tv_huiyididian);
                huiyiHolder.tv_huiyi_state = (TextView) convertView.findViewById(R.id.tv_huiyi_state);
                huiyiHolder.tv_yiqueren = (TextView) convertView.findViewById(R.id.tv_yiqueren);
                huiyiHolder.tv_daiqueren = (TextView) convertView.findViewById(R.id.tv_daiqueren);
                convertView.setTag(huiyiHolder);
            } else {
                huiyiHolder = (HuiyiHolder) convertView.getTag();
            }

            HuiyiBean.BodyBean bodyBean = huiyiArrays.get(position);
            if (bodyBean != null) {
                huiyiHolder.tv_huiyizhuti.setText(bodyBean.getTitle());
                huiyiHolder.tv_zhaojidanwei.setText(bodyBean.getDepName() );
                huiyiHolder.tv_huiyileixing.setText(bodyBean.getMeetTypeName());
                huiyiHolder.tv_huiyididian.setText(bodyBean.getMaddress());
                // The raw meeting time goes through DateUtils.yyyy_MM_dd_HH_mm before display.
                huiyiHolder.tv_huiyishijian.setText(DateUtils.yyyy_MM_dd_HH_mm(bodyBean.getMeetTime()));

                String state = bodyBean.getMyCanhuiStatus();
                // The state text is set in both cases, either to the cancelled label or to empty,
                // so a recycled row view never keeps the label of a cancelled meeting it showed
                // before.
                if (cancelState.equals(state)) {
                    huiyiHolder.tv_huiyi_state.setText("已取消");
                } else {
                    huiyiHolder.tv_huiyi_state.setText("");
                }

                // Appending "" turns each count into a String, so setText shows it as text; an int
                // passed directly would select the resource-id overload.
                huiyiHolder.tv_yiqueren.setText(bodyBean.getCanhuiCount() + "");
                huiyiHolder.tv_daiqueren.setText(bodyBean.getNoCanhuiCount() + "");

            }

            return convertView;
        }

        /**
         * Caches the row's text views so getView can skip findViewById when it reuses a row view.
         */
        class HuiyiHolder {
            TextView tv_huiyizhuti;
            TextView tv_zhaojidanwei;
            TextView tv_huiyileixing;
            TextView tv_huiyishijian;
            TextView tv_huiyididian;
            TextView tv_huiyi_state;
            TextView tv_yiqueren;
            TextView tv_daiqueren;
        }
    }
}
