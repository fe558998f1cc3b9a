/*
 * Builds the first-level credentials screen: a ListView with one row per entry of certi_types,
 * each row holding a grid of that category's documents. onResume and pull-to-refresh both call
 * loadDigitalData, which fetches the user's documents through getDocument. refreshData then sorts
 * them by type_two into six lists held in allList, and each row's GridAdapter reads its list from
 * there. Tapping a grid cell goes through MOnItemClick, which asks for the password again through
 * onCreateDialog once more than config seconds have passed since login_time, then calls CertiItem
 * to choose the destination from id_type, state3 and num_state. CertiItem also relies on hasToken,
 * set by the OCR token setup started in initData, and on idStatus, which setImage records while
 * the identity card cell is drawn.
 */
package com.zalmedex.lankao.fragment.new_digital;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.MainFragmentActivity;
import com.zalmedex.lankao.act.certificates.applied.CommonDocumentActivity;
import com.zalmedex.lankao.act.certificates.applied.DocumentListActivity;
import com.zalmedex.lankao.act.certificates.edit.DocumentUp;
import com.zalmedex.lankao.base.BaseFragment;
import com.zalmedex.lankao.bean.user.Document;
import com.zalmedex.lankao.bean.user.PersonDetail;
import com.zalmedex.lankao.custom.widget.MGridView;
import com.zalmedex.lankao.utils.DialogButtonListener;
import com.zalmedex.lankao.utils.DialogUtil;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 使用说明：
 * 功能：一级页面，获取证件数据，实现点击跳转，
 * 布局：页面含listView，每一个item布局里显示一个标题和一个GridView
 */

@SuppressLint("ValidFragment")
public class DigitalChildOne extends BaseFragment {

    private static final String TAG = DigitalChildOne.class.getSimpleName();

    /**
     * Row titles, indexed by ListView position. Their order must match the order in which
     * refreshData adds bodyBeans1 to bodyBeans6 to allList, because the same row position indexes
     * both; the length (6) is the row count.
     */
    private String[] certi_types = {"身份类", "财产类", "家庭婚姻类",
            "学习工作类", "迁徙旅行类", "其他"};

    /**
     * Filled in initData, but getDocument and getIdNum read uid from SPUtils again rather than
     * from this field.
     */
    private String uid;
    private ListView lv_digital_one;
    /**
     * Becomes true only after one of the OCR access-token callbacks succeeds; while it is false
     * CertiItem opens nothing and starts the AK/SK token request again.
     */
    private boolean hasToken;
    /**
     * Re-authentication window in seconds, read from SPUtils key config_time with a default of
     * 300. MOnItemClick compares it, multiplied by 1000, against elapsed milliseconds, so the
     * default means five minutes.
     */
    private int config;
    /**
     * state3 of the document with id_type "01", recorded by setImage whenever that cell is drawn.
     * A value of "1" unlocks the other documents in CertiItem and makes getSaveIdNum fetch the
     * stored name and id number; it stays null until that cell has been rendered.
     */
    private String idStatus;

    private RelativeLayout view_loading_layout;
    private SwipeRefreshLayout swipe_digital;

    /**
     * The what code for the message that carries the AK/SK token error from the OCR callback to
     * handler.
     */
    private static final int AccessTokenWithAkSk_Error = 10000;

    /**
     * One list per type_two value "01" to "06". refreshData clears and refills these same list
     * objects, so the references already held in allList stay valid across reloads.
     */
    private List<Document.BodyBean> bodyBeans1 = new ArrayList<>();
    private List<Document.BodyBean> bodyBeans2 = new ArrayList<>();
    private List<Document.BodyBean> bodyBeans3 = new ArrayList<>();
    private List<Document.BodyBean> bodyBeans4 = new ArrayList<>();
    private List<Document.BodyBean> bodyBeans5 = new ArrayList<>();
    private List<Document.BodyBean> bodyBeans6 = new ArrayList<>();
    /**
     * One list per ListView row, in certi_types order. It is empty until the first successful
     * load, which is why GridAdapter.getCount checks its size. The lists are raw-typed, so the
     * grid code casts each element back to Document.BodyBean.
     */
    private List<List> allList = new ArrayList<>();

    @Override
    protected int inflateView() {
        return R.layout.fragment_digital_one;
    }

    @Override
    protected void initView(View v) {
        // The adapter is attached at once, so the six titles appear with empty grids until
        // refreshData fills allList.
        lv_digital_one = (ListView) v.findViewById(R.id.lv_digital_one);
        lv_digital_one.setAdapter(adapter);

        swipe_digital = (SwipeRefreshLayout) v.findViewById(R.id.swipe_digital);
        // Pull-to-refresh reruns the same load as onResume; both of its callbacks stop the refresh
        // spinner.
        swipe_digital.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDigitalData();
            }
        });

        view_loading_layout = (RelativeLayout) v.findViewById(R.id.view_loading_layout);
        // Read once when the view is created, so a new config_time value takes effect only the
        // next time initView runs.
        config = SPUtils.getInt("config_time", 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, so coming back from DocumentUp or
        // CommonDocumentActivity shows the updated states and dots.
        loadDigitalData();
    }

    public void loadDigitalData() {
        // Loading overlay shown here; both onError and onResponse hide it again.
        view_loading_layout.setVisibility(View.VISIBLE);
        getDocument(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                view_loading_layout.setVisibility(View.GONE);
                StringUtils.logE(TAG, "获取数据失败");
                ErrorU.toastError(getContext(), e);
                swipe_digital.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                view_loading_layout.setVisibility(View.GONE);

                swipe_digital.setRefreshing(false);
                // A null parse result is treated as a failure by the null checks below, not as an
                // error.
                Document document = FastJson.parseObject(response, Document.class);

                String code = document == null ? null : document.getCode();
                List<Document.BodyBean> body = document == null ? null : document.getJsonarray();

                // Success requires code "0" and a non-null jsonarray. Otherwise a toast is shown
                // and the grids keep their previous contents.
                if ("0".equals(code) && body != null) {

                    // The grid is rebuilt first, then the same body goes to
                    // NewDigitalFragment.updateCounts. That fragment is reached through the host
                    // activity, which this cast requires to be a MainFragmentActivity.
                    refreshData(body);

                    ((NewDigitalFragment) ((MainFragmentActivity) getActivity()).getNDFragment())
                            .updateCounts(body);

                } else {
                    StringUtils.logE(TAG, "获取数据失败");
                    ToastUtil.showShort(getContext(), "获取数据失败");
                }
            }
        });
    }

    /**
     * 请求当前用户的证件资料，
     * 调用okhttp方法
     */
    public void getDocument(final StringCallback stringCallback) {

        // Precondition: uid in SPUtils must be a decimal integer string, because Integer.valueOf
        // throws NumberFormatException for anything else, including an empty string.
        String uid = SPUtils.getString("uid", "");
        //获取拼接url
        String url = MIO.getDocument(Integer.valueOf(uid));

        StringUtils.logE(TAG, url);
        // The response arrives later through stringCallback; loadDigitalData supplies the callback
        // that parses the Document.
        OkHttp3.getAsync(url, getActivity(), stringCallback);
    }

    /**
     * 调用okhttp，请求身份证信息
     */
    public void getIdNum(final StringCallback stringCallback) {
        //获取拼接url
        String personDetail = MIO.getPersonDetail(SPUtils.getString("uid", ""), "01");

        // The request asks for the person-detail record of type "01" for the stored uid;
        // getSaveIdNum is the only caller and parses the reply.
        StringUtils.logE(TAG, personDetail);
        OkHttp3.getAsync(personDetail, getActivity(), stringCallback);
    }

    @Override
    protected void initData() {
        // Cached from SPUtils when the fragment's data is initialised.
        uid = SPUtils.getString("uid", "");

        // Token setup starts early so that hasToken is more likely to be true by the time the user
        // taps a document.
        initBaiduOCR();
    }

    /**
     * Left empty; all loading happens in onResume and on pull-to-refresh instead.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Created when the field is initialised, so the instance already exists when initView attaches
     * it to the ListView.
     */
    ListAdapter adapter = new ListAdapter();

    /**
     * Supplies one row per certi_types entry; each row holds a title and an MGridView that shows
     * the documents for that row position.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return certi_types.length;
        }

        @Override
        public Object getItem(int position) {
            return certi_types[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard holder pattern: child views are looked up once per inflated row and stored
            // in the tag for reuse.
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_one_list, null);

                viewHolder = new ViewHolder();
                viewHolder.tv_typeName = (TextView) convertView.findViewById(R.id.tv_typeName);
                viewHolder.mgv_childOne = (MGridView) convertView.findViewById(R.id.mgv_childOne);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv_typeName.setText(certi_types[position]);
            // The listener and the GridAdapter are created new on every bind. A recycled row
            // therefore never keeps the position of the row it showed before, and its grid reads
            // allList afresh.
            viewHolder.mgv_childOne.setOnItemClickListener(new MOnItemClick(position));
            viewHolder.mgv_childOne.setAdapter(new GridAdapter(position));

            return convertView;
        }

        class ViewHolder {
            MGridView mgv_childOne;
            TextView tv_typeName;
        }
    }


    class MOnItemClick implements AdapterView.OnItemClickListener {

        /**
         * Row index captured when getView binds the row; onItemClick combines it with the tapped
         * cell position to find the bean.
         */
        int listPosition;

        protected MOnItemClick(int position) {
            this.listPosition = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Example: with login_time 1,000,000 ms, now 1,400,000 ms and config 300, the gap of
            // 400,000 exceeds 300,000, so the password dialog is shown. A missing login_time
            // defaults to 0, which makes the gap huge and always triggers the dialog.
            Date dt = new Date();
            Long time = dt.getTime();
            long recordTime = SPUtils.getLong("login_time", 0L);

            if (time - recordTime > config * 1000) {
                onCreateDialog(listPosition, position);
            } else {
                CertiItem(listPosition, position);
            }
        }
    }

    /**
     * Rebuilds the six buckets from a fresh server list and refreshes the ListView. A null body is
     * ignored and the old data stays on screen.
     */
    public void refreshData(List<Document.BodyBean> body) {

        if (body != null) {
            // All buckets and allList are emptied first, so repeated loads replace the data and
            // never append duplicates.
            bodyBeans1.clear();
            bodyBeans2.clear();
            bodyBeans3.clear();
            bodyBeans4.clear();
            bodyBeans5.clear();
            bodyBeans6.clear();
            allList.clear();

            for (int i = 0; i < body.size(); i++) {

                // Only entries with type_one "01" are kept. A type_two outside "01" to "06"
                // matches no case, so that entry is dropped.
                if (body.get(i).getType_one().equals("01")) {
                    switch (body.get(i).getType_two()) {
                        case "01":
                            bodyBeans1.add(body.get(i));
                            break;
                        case "02":
                            bodyBeans2.add(body.get(i));
                            break;
                        case "03":
                            bodyBeans3.add(body.get(i));
                            break;
                        case "04":
                            bodyBeans4.add(body.get(i));
                            break;
                        case "05":
                            bodyBeans5.add(body.get(i));
                            break;
                        case "06":
                            bodyBeans6.add(body.get(i));
                            break;
                    }
                }
            }

            // Buckets are added in certi_types order: bucket n becomes row n.
            allList.add(bodyBeans1);
            allList.add(bodyBeans2);
            allList.add(bodyBeans3);
            allList.add(bodyBeans4);
            allList.add(bodyBeans5);
            allList.add(bodyBeans6);

            // The ListView rebinds its rows, and each bind creates a new GridAdapter that reads
            // the refilled buckets.
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Reads the bucket at listPosition from allList each time it is called, so it always shows the
     * current data rather than a snapshot.
     */
    class GridAdapter extends BaseAdapter {

        private int listPosition;

        public GridAdapter(int position) {
            this.listPosition = position;
        }

        @Override
        public int getCount() {

            // Before the first successful load allList is empty; returning 0 here avoids calling
            // get on an empty list.
            return allList.size() == 0 ? 0 : allList.get(listPosition).size();
        }

        @Override
        public Object getItem(int position) {

            return allList.get(listPosition).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridHolder gridHolder;
            // The bean is taken before the view is inflated or reused; the cast is needed because
            // allList holds raw Lists.
            Document.BodyBean bean = (Document.BodyBean) allList.get(listPosition).get(position);
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_one_grid, null);
                gridHolder = new GridHolder();
                gridHolder.tv_certifiName = (TextView) convertView.findViewById(R.id.tv_certifiName);
                gridHolder.iv_certifi_icon = (ImageView) convertView.findViewById(R.id.iv_certifi_icon);
                gridHolder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);

                convertView.setTag(gridHolder);
            } else {
                gridHolder = (GridHolder) convertView.getTag();
            }

            String name = bean.getId_name();
            // These longer document names get three lines, and the passport name gets two, so the
            // text fits under the icon.
            if ("驾驶证".equals(name) || "工商营业执照".equals(name) || "医师执业证书".equals(name))
                gridHolder.tv_certifiName.setLines(3);
            if ("护照".equals(name))
                gridHolder.tv_certifiName.setLines(2);

            gridHolder.tv_certifiName.setText(name);
            setImage(gridHolder.iv_certifi_icon, bean);

            // Each of the state3 values "0", "9", "1" and "2"/"3" selects its own status dot; any
            // other value leaves the image the reused view already had.
            String status = bean.getState3();
            switch (status) {
                case "0":
                    gridHolder.iv_state.setImageResource(R.mipmap.dian_huang);
                    break;
                case "9":
                    gridHolder.iv_state.setImageResource(R.mipmap.dian_hui);
                    break;
                case "1":
                    gridHolder.iv_state.setImageResource(R.mipmap.dian_lan);
                    break;
                case "2":
                case "3":
                    gridHolder.iv_state.setImageResource(R.mipmap.dian_hong);
                    break;
            }

            return convertView;
        }

        /**
         * Picks the icon set from id_type and the colour variant from state3, using the same
         * mapping as the status dot: "9" gray, "0" yellow, "1" blue, "2" or "3" red. An id_type
         * without a case leaves the ImageView unchanged.
         */
        public void setImage(ImageView image, Document.BodyBean bean) {

            String idtype = bean.getId_type();
            String status = bean.getState3();
            switch (idtype) {
                case "01":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_shenfengzheng_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_shenfengzheng_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_shenfengzheng_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_shenfengzheng_red);
                    // Drawing the identity card cell has side effects: it records idStatus, passes
                    // it to the host activity through setIdState, and asks getSaveIdNum to fetch
                    // the name and number. These run on every redraw of that cell.
                    idStatus = status;
                    ((MainFragmentActivity) getActivity()).setIdState(idStatus);
                    // Sends a request only when the status just recorded is "1".
                    getSaveIdNum();
                    break;
                case "02":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_jiehun_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_jiehun_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_jiehun_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_jiehun_red);
                    break;
                case "05":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_budong_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_budong_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_budong_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_budong_red);
                    break;
                case "06":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_laoren_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_laoren_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_laoren_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_laoren_red);
                    break;
                case "07":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_hukou_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_hukou_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_hukou_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_hukou_red);
                    break;
                case "08":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_canji_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_canji_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_canji_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_canji_red);
                    break;
                case "09":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_zhuansheng_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_zhunsheng_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_zhunsheng_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_zhunsheng_red);
                    break;
                case "10":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_chusheng_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_chusheng_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_chusheng_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_chusheng_red);
                    break;
                case "11":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_yufang_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_yufang_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_yufang_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_yufang_red);
                    break;
                case "12":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_jiankang_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_jiankang_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_jiankang_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_jiankang_red);
                    break;
                case "13":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_lihun_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_lihun_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_lihun_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_lihun_red);
                    break;
                case "14":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_lingyang_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_lingyang_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_lingyang_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_lingyang_red);
                    break;
                case "15":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_shebao_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_shebao_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_shebao_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_shebao_red);
                    break;
                case "16":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_shiye_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_shiye_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_shiye_bule);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_shiye_red);
                    break;
                case "32":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_xingshi_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_xingshi_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_xingshi_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_xingshi_red);
                    break;
                // The id_type values 31, 33, 34, 52 and 53 all share the icon_jiashi set.
                case "31":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_jiashi_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_jiashi_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_jiashi_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_jiashi_red);
                    break;
                case "33":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_jiashi_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_jiashi_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_jiashi_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_jiashi_red);
                    break;
                case "34":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_jiashi_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_jiashi_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_jiashi_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_jiashi_red);
                    break;
                case "41":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_huzhao_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_huzhao_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_huzhao_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_huzhao_red);
                    break;
                case "42":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_tongxing_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_tongxing_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_tongxing_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_tongxing_red);
                    break;
                case "51":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_gongshang_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_gongshang_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_gongshang_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_gongshang_red);
                    break;
                case "52":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_jiashi_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_jiashi_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_jiashi_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_jiashi_red);
                    break;
                case "53":
                    if (status.equals("9"))
                        image.setImageResource(R.mipmap.icon_jiashi_gray);
                    else if (status.equals("0"))
                        image.setImageResource(R.mipmap.icon_jiashi_yellow);
                    else if (status.equals("1"))
                        image.setImageResource(R.mipmap.icon_jiashi_blue);
                    else if (status.equals("2") || status.equals("3"))
                        image.setImageResource(R.mipmap.icon_jiashi_red);
                    break;

            }
        }

        // ViewHolder作为View的tag标签使用，对findviewbyid方法进行优化，
        // 获取到相关view控件，提高效率
        class GridHolder {

            ImageView iv_certifi_icon;
            TextView tv_certifiName;
            ImageView iv_state;
        }

    }

    /**
     * Fetches the person-detail record and saves the name and id number to SPUtils, but only when
     * idStatus is "1". Because setImage calls it, it runs whenever the identity card cell is drawn
     * with that state.
     */
    public void getSaveIdNum() {

        if ("1".equals(idStatus)) {
            getIdNum(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    StringUtils.logE(TAG, "获取数据失败");
                    ErrorU.toastError(getContext(), e);
                }

                @Override
                public void onResponse(String response, int id) {
                    PersonDetail document = FastJson.parseObject(response, PersonDetail.class);

                    String code = document.getCode();
                    List<PersonDetail.JsonarrayBean> body = document.getJsonarray();

                    if ("0".equals(code)) {

                        PersonDetail.JsonarrayBean personInfo = body.get(0);

                        // The detail string is split on literal asterisks; the backslashes are
                        // needed because split takes a regular expression. For "A*B", "A" is saved
                        // as name and "B" as id_num.
                        String[] strings = personInfo.getDetail().split("\\*");
                        // Nothing is saved when the part before the first asterisk is empty.
                        if (strings[0] != null && !strings[0].equals("")) {
                            SPUtils.putString("id_num", strings[1]);
                            SPUtils.putString("name", strings[0]);
                        }
                    } else {
                        StringUtils.logE(TAG, "获取数据失败");
                        ToastUtil.showShort(getContext(), "获取数据失败");
                    }
                }
            });
        }
    }

    /**
     * Asks for the password before opening a document. The trimmed input is compared with the
     * value stored under pwd in SPUtils. On a match the document opens and login_time is reset, so
     * later taps within config seconds skip this dialog. The dialog closes after the button is
     * pressed whether or not the password matched.
     */
    public void onCreateDialog(int listPosition, int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The layout is inflated for each dialog, and v is captured by the button listener so it
        // can read this dialog's EditText.
        final View v = getActivity().getLayoutInflater().inflate(R.layout.item_coonfig_pwd, null);

        builder.setView(v)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        EditText et_config_pwd = (EditText) v.findViewById(R.id.et_config_pwd);

                        String pwd = et_config_pwd.getText().toString().trim();    //获取控件内容

                        if (!pwd.isEmpty()) {
                            if (pwd.equals(SPUtils.getString("pwd", ""))) {
                                // The document opens first, then login_time is set to now, which
                                // starts a new re-authentication window.
                                CertiItem(listPosition, position);

                                Date dt = new Date();
                                SPUtils.putLong("login_time", dt.getTime());
                            } else {
                                // A wrong password clears the field and shows a toast; nothing is
                                // opened and login_time is unchanged.
                                et_config_pwd.setText("");
                                ToastUtil.showShort(getContext(), "您输入的密码有误，请重新输入");
                            }
                        } else {
                            ToastUtil.showShort(getContext(), "密码不能为空");
                        }
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 点击每个item即可跳转，点击事件根据item的证件情况而定，外加身份信息完整性判断
     */

    public void CertiItem(int listPosition, int position) {

        // The bean is looked up again from allList at tap time using the row and cell indexes, so
        // it reflects the most recent refreshData.
        Document.BodyBean bb = (Document.BodyBean) allList.get(listPosition).get(position);
        String status = bb.getState3();

        // Navigation needs an OCR token. Without one, the AK/SK token request is started again and
        // the user is told to retry; nothing opens.
        if (hasToken) {

            String gd_id, id_type, nState, name;

            gd_id = bb.getGd_id();
            id_type = bb.getId_type();
            nState = bb.getNum_state();
            name = bb.getId_name();

            // The identity card is always reachable. Every other document type first requires
            // idStatus to equal "1".
            if ("01".equals(id_type)) {   //点击身份证直接跳转

                // States "0" to "3" open CommonDocumentActivity with position 0 and the status.
                // State "9" opens DocumentUp to submit a new card. Any other state only shows a
                // toast.
                if ("1".equals(status) || "0".equals(status)
                        || "2".equals(status) || "3".equals(status)) { // 已申请

                    startActivity(new Intent(getContext(), CommonDocumentActivity.class)
                            .putExtra("id_type", id_type).putExtra("gd_id", gd_id).putExtra("position", 0)
                            .putExtra("status", status));

                } else if ("9".equals(status)) {//未申请
                    Intent intent = new Intent(getContext(), DocumentUp.class);
                    intent.putExtra("id_type", id_type);
                    intent.putExtra("gd_id", gd_id);
                    startActivity(intent);

                } else {  //其他
                    ToastUtil.showShort(getContext(), "已申请过，不能再次申请！");
                }

            } else {  // 其他证件需先判断身份证是否审核通过

                // idStatus is whatever setImage last recorded; if the identity card cell has not
                // been drawn yet it is null and the dialog is shown.
                if (!"1".equals(idStatus)) {    //身份证未审核通过时弹窗

                    showDialog();

                } else {

                    // A null or empty id_type leads to the "敬请期待" toast instead of any screen.
                    if (id_type != null && !id_type.equals("")) {

                        // num_state "0" follows the same state routing as the identity card. Any
                        // other num_state opens DocumentListActivity with the document name passed
                        // as bName, whatever its state.
                        if ("0".equals(nState)) {   //其他申请证件

                            if ("1".equals(status) || "0".equals(status)
                                    || "2".equals(status) || "3".equals(status)) {

                                startActivity(new Intent(getContext(), CommonDocumentActivity.class)
                                        .putExtra("id_type", id_type).putExtra("gd_id", gd_id).putExtra("position", 0)
                                        .putExtra("status", status));

                            } else if ("9".equals(status)) {

                                Intent intent = new Intent(getContext(), DocumentUp.class);
                                intent.putExtra("id_type", id_type);
                                intent.putExtra("gd_id", gd_id);
                                startActivity(intent);  //去申请页

                            } else {
                                ToastUtil.showShort(getContext(), "已申请过，不能再次申请！");
                            }

                        } else {    //申请类证件
                            startActivity(new Intent(getActivity(), DocumentListActivity.class).putExtra("id_type", id_type)
                                    .putExtra("bName", name).putExtra("gd_id", gd_id));
                        }

                    } else {
                        ToastUtil.showShort(getContext(), "敬请期待");
                    }
                }
            }
        } else {
            initAccessTokenWithAkSk();
            ToastUtil.showShort(getContext(), "Baidu OCR初始化中，请稍后再试！");

        }
    }

    /**
     * Only informs the user: both the sure and cancel callbacks are empty, so closing the dialog
     * has no further effect.
     */
    public void showDialog() {

        final DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.show(getActivity(), "您的身份证尚未审核通过，请先提交您的身份证信息", new DialogButtonListener() {
            @Override
            public void sure() {
            }

            @Override
            public void cancel() {
            }
        });
    }


    /**
     * Receives AccessTokenWithAkSk_Error messages posted by initAccessTokenWithAkSk and shows the
     * error text stored under atwas as a toast; any other what code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            switch (msg.what) {
                case AccessTokenWithAkSk_Error:
                    // A message without data produces no toast.
                    if (bundle != null) {
                        String error_message = bundle.getString("atwas");
                        ToastUtil.showShort(getContext(), error_message);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Two-step token setup: first the context-based initAccessToken; if that fails, the AK/SK
     * variant is tried, and that variant reports its own errors through handler.
     */
    private void initBaiduOCR() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {

                // The token string itself is not kept; only the hasToken flag is used by
                // CertiItem.
                accessToken.getAccessToken();
                hasToken = true;
            }
            @Override
            public void onError(OCRError error) {
                hasToken = false;
                initAccessTokenWithAkSk();
            }
        }, getContext());
    }

    /**
     * Also called from CertiItem whenever hasToken is false, so each tap made without a token
     * starts another request.
     */
    private void initAccessTokenWithAkSk() {
        OCR.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                result.getAccessToken();
                hasToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                String error_message = error.getMessage();
                hasToken = false;
                // The error text travels in a Bundle under atwas with the what code
                // AccessTokenWithAkSk_Error, matching what handler reads.
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("atwas", error_message);
                message.what = AccessTokenWithAkSk_Error;
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }, getContext(), "YOUR_BAIDU_OCR_API_KEY", "YOUR_BAIDU_OCR_SECRET_KEY");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the OCR singleton when the fragment is destroyed; a NullPointerException raised
        // during release is caught and ignored.
        try {
            if (OCR.getInstance() != null) {
                OCR.getInstance().release();
            }
        } catch (NullPointerException e) {
        }
    }
}
