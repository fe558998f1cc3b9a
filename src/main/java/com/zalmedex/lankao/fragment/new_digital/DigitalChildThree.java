/*
 * Shows the user's certificate documents under one category row, where the row holds a grid of
 * documents with state-coloured icons. Data is reloaded on every resume and on swipe-to-refresh.
 * The stored uid is used to fetch the document list; on success refreshData filters it into
 * allList, and the parent NewDigitalFragment receives the full list for its counters. Outer row
 * positions index into allList, so certi_types and allList have to stay in step. Tapping a grid
 * item opens it directly, or first asks for the password when the last login is older than the
 * configured interval. Opening also requires the ID card review state in idStatus to be "1".
 */
package com.zalmedex.lankao.fragment.new_digital;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.MainFragmentActivity;
import com.zalmedex.lankao.act.certificates.applied.DocumentListActivity;
import com.zalmedex.lankao.base.BaseFragment;
import com.zalmedex.lankao.bean.user.Document;
import com.zalmedex.lankao.custom.widget.MGridView;
import com.zalmedex.lankao.utils.DialogButtonListener;
import com.zalmedex.lankao.utils.DialogUtil;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

@SuppressLint("ValidFragment")
public class DigitalChildThree extends BaseFragment {
    private ListView lv_digital_one;
    /**
     * Password re-check interval in seconds. MOnItemClick multiplies it by 1000 to compare it with
     * millisecond timestamps.
     */
    private int config;
    /**
     * One entry per outer list row. Its length sets the row count, and each index needs a matching
     * sublist in allList.
     */
    private String[] certi_types
            = new String[]{"公安局证明"};
    private SwipeRefreshLayout swipe_digital;
    /**
     * Review state of the ID card entry from the last load. It is null before any load, and
     * CertiItem treats null the same as not approved.
     */
    private String idStatus;

    ListAdapter adapter = new ListAdapter();
    private RelativeLayout view_loading_layout;
    /**
     * Grid documents for the single category row. The same list object is cleared and refilled on
     * each refresh.
     */
    private List<Document.BodyBean> bodyBeans1 = new ArrayList<>();
    /**
     * One sublist per category row, indexed by outer list position. It is empty before the first
     * successful load, which makes every grid count zero.
     */
    private List<List> allList = new ArrayList<>();

    @Override
    protected int inflateView() {
        return R.layout.fragment_digital_one;
    }

    @Override
    protected void initView(View view) {
        lv_digital_one = (ListView) view.findViewById(R.id.lv_digital_one);
        lv_digital_one.setAdapter(adapter);
        swipe_digital = (SwipeRefreshLayout) view.findViewById(R.id.swipe_digital);
        // Pulling down runs the same load as onResume. Both load callbacks stop the refresh
        // spinner.
        swipe_digital.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDigitalData();
            }
        });
        view_loading_layout = (RelativeLayout) view.findViewById(R.id.view_loading_layout);
    }

    @Override
    protected void initData() {
        // Value is in seconds and falls back to 300 when the key is absent.
        config = SPUtils.getInt("config_time", 300);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the grid and the parent's counters follow the latest server
        // state.
        loadDigitalData();
    }

    /**
     * Requests the current user's documents and hands the result to the given callback. The stored
     * uid has to parse as an integer, or Integer.valueOf throws before any request is sent.
     */
    public void getDocument(StringCallback stringCallback) {
        String uid = SPUtils.getString("uid", "");
        String locateUrl = MIO.getDocument(Integer.valueOf(uid));
        OkHttp3.getAsync(locateUrl, getActivity(), stringCallback);
    }

    public void loadDigitalData() {
        // The loading overlay shown here is hidden again in both onError and onResponse.
        view_loading_layout.setVisibility(View.VISIBLE);
        getDocument(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                view_loading_layout.setVisibility(View.GONE);
                ErrorU.toastError(getContext(), e);
                swipe_digital.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                view_loading_layout.setVisibility(View.GONE);
                swipe_digital.setRefreshing(false);
                Document document = FastJson.parseObject(response, Document.class);
                // A null parse result or a missing list is handled like a failed request instead
                // of throwing.
                String code = document == null ? null : document.getCode();
                List<Document.BodyBean> body1 = document == null ? null : document.getJsonarray();
                // Success needs code "0" and a non-null list. An empty list still counts as
                // success and empties the grid.
                if ("0".equals(code) && body1 != null) {
                    refreshData(body1);
                    // The parent gets the unfiltered list, so its counters include documents this
                    // fragment does not show. The cast assumes the host activity is
                    // MainFragmentActivity.
                    NewDigitalFragment newDigitalFragment = (NewDigitalFragment) ((MainFragmentActivity) getActivity()).getNDFragment();
                    newDigitalFragment.updateCounts(body1);

                } else {
                    ToastUtil.showShort(getContext(), "获取数据失败");
                }
            }
        });
    }

    /**
     * Rebuilds allList from scratch in one pass over the response, then notifies the outer
     * adapter. For example, entries (type_one "02", type_two "10"), (type_one "02", type_two "11")
     * and (type_one "01", id_type "01", state3 "1") leave one document in the grid and set
     * idStatus to "1".
     */
    public void refreshData(List<Document.BodyBean> body1) {
        if (body1 != null) {
            // Clearing both lists first keeps repeated loads from duplicating entries.
            bodyBeans1.clear();
            allList.clear();
            for (int i = 0; i < body1.size(); i++) {
                // An entry with type_one "02" goes to the grid only when its type_two is "10".
                // Other entries are checked for the ID card (id_type "01"), and if several match,
                // the last one's state3 wins.
                if (body1.get(i).getType_one().equals("02")) {
                    if (body1.get(i).getType_two().equals("10")) {
                        bodyBeans1.add(body1.get(i));
                    }

                } else if ("01".equals(body1.get(i).getId_type())) {
                    // the ID card entry carries the identity review state
                    idStatus = body1.get(i).getState3();
                }
            }
            // Adding after the loop leaves allList with exactly one sublist, which matches the
            // single certi_types row.
            allList.add(bodyBeans1);
            // Notifying the outer adapter reruns getView, which creates a fresh GridAdapter per
            // row, so the grids show the new data.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Outer list adapter: one row per certi_types entry, each showing the title and a grid of that
     * row's documents.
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
            // The listener and grid adapter are replaced on every bind, so a recycled row view
            // always carries the position it now shows.
            viewHolder.mgv_childOne.setOnItemClickListener(new MOnItemClick(position));
            viewHolder.mgv_childOne.setAdapter(new GridAdapter(position));
            return convertView;
        }

        class ViewHolder {
            TextView tv_typeName;
            MGridView mgv_childOne;
        }
    }

    /**
     * Remembers the outer row, so a grid tap resolves to allList.get(listPosition).get(position).
     */
    class MOnItemClick implements AdapterView.OnItemClickListener {
        int listPosition;

        protected MOnItemClick(int position) {
            this.listPosition = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Date dt = new Date();
            Long time = dt.getTime();
            // A missing key gives 0, which makes the gap larger than any limit. With config 300
            // the limit is 300000 ms: a gap of 400000 ms opens the password dialog, and a gap of
            // 200000 ms opens the item directly.
            long recordTime = SPUtils.getLong("login_time", 0L);
            // ask for the password again once the configured time has passed
            if ((time - recordTime) > (config * 1000)) {
                onCreateDialog(listPosition, position);
            } else {
                CertiItem(listPosition, position);
            }
        }
    }

    /**
     * Grid adapter for one outer row. It reads items live from allList, so it reflects whatever
     * refreshData last stored.
     */
    class GridAdapter extends BaseAdapter {
        private int listPosition;

        public GridAdapter(int position) {
            this.listPosition = position;
        }

        @Override
        public int getCount() {
            // Guard for the time before the first successful load, when allList has no sublist
            // yet.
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
            gridHolder.tv_certifiName.setText(bean.getId_name());
            setImage(gridHolder.iv_certifi_icon, bean);
            String status = bean.getState3();
            // The state3 codes "0" to "3" and "9" each pick a dot image. Any other code sets
            // nothing, so a recycled view keeps its previous dot.
            switch (status) {
                case "9":
                    gridHolder.iv_state.setImageResource(R.mipmap.dian_hui);
                    break;
                case "0":
                    gridHolder.iv_state.setImageResource(R.mipmap.dian_huang);
                    break;
                case "2":
                case "3":
                    gridHolder.iv_state.setImageResource(R.mipmap.dian_hong);
                    break;
                case "1":
                    gridHolder.iv_state.setImageResource(R.mipmap.dian_lan);
                    break;
            }
            return convertView;
        }

        /**
         * Only id_type "61" gets an icon here, coloured by the same state codes as the dot in
         * getView. Other types leave the icon view unchanged.
         */
        public void setImage(ImageView image, Document.BodyBean bean) {
            String idtype = bean.getId_type();
            String status = bean.getState3();
            switch (idtype) {
                case "61":
                    if (status.equals("9")) {
                        image.setImageResource(R.mipmap.icon_hukou_gray);
                    } else if (status.equals("0")) {
                        image.setImageResource(R.mipmap.icon_hukou_yellow);
                    } else if (status.equals("1")) {
                        image.setImageResource(R.mipmap.icon_hukou_blue);
                    } else if (status.equals("2") || status.equals("3")) {
                        image.setImageResource(R.mipmap.icon_hukou_red);
                    }
                    break;
            }

        }

        class GridHolder {
            TextView tv_certifiName;
            ImageView iv_certifi_icon;
            ImageView iv_state;
        }
    }

    /**
     * Asks for the stored password before opening an item. On a match the item opens and
     * login_time is reset, so taps within the next config seconds skip this dialog.
     */
    public void onCreateDialog(final int listPosition, final int position) {
        /**
         * 创建对话框
         */

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = getActivity().getLayoutInflater().inflate(R.layout.item_coonfig_pwd, null);
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText et_config_pwd = (EditText) view.findViewById(R.id.et_config_pwd);
                String pwd = et_config_pwd.getText().toString().trim();
                // Empty input and a wrong password only show a message; nothing is opened and
                // login_time stays unchanged.
                if (!pwd.isEmpty()) {
                    if (pwd.equals(SPUtils.getString("pwd", ""))) {
                        CertiItem(listPosition, position);
                        Date dt = new Date();
                        SPUtils.putLong("login_time", dt.getTime());
                    } else {
                        et_config_pwd.setText("");
                        ToastUtil.showShort(getContext(), "您输入的密码有误，请重新输入");
                    }
                } else {
                    ToastUtil.showShort(getContext(), "密码不能为空");
                }
            }
        });

        builder.create().show();
    }

    /**
     * Opens a grid item only when the ID card review state is "1"; otherwise it shows the
     * not-approved notice. For approved users, only id_type "61" opens DocumentListActivity,
     * passing the type, display name and gd_id as extras. Any other type gets a coming-soon toast.
     */
    public void CertiItem(int listPosition, int position) {
        // Uses the same index pair as the grid tap, so it reads the entry that was tapped.
        Document.BodyBean bb = (Document.BodyBean) allList.get(listPosition).get(position);
        String status = bb.getState3();
        String gd_id = bb.getGd_id();
        String id_type = bb.getId_type();
        String num_state = bb.getNum_state();
        String name = bb.getId_name();

        if (!"1".equals(idStatus)) {
            showDialog();
        } else {
            switch (id_type) {
                case "61":
                    startActivity(new Intent(getActivity(), DocumentListActivity.class).putExtra("id_type", id_type).putExtra("bName", name).putExtra("gd_id", gd_id));
                    break;
                default:
                    ToastUtil.showShort(getContext(), "敬请期待");
                    break;

            }
        }
    }

    /**
     * Shows the notice that the ID card is not yet approved. Neither button callback does anything
     * more.
     */
    public void showDialog() {

        DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.show(getActivity(), "您的身份证尚未审核通过，请先提交您的身份证信息", new DialogButtonListener() {
            @Override
            public void sure() {

            }

            @Override
            public void cancel() {

            }
        });
    }


}
