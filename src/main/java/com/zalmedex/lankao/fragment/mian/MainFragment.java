/*
 * Drives the home screen, which has a grid of the user's certificate documents loaded from the
 * server, a fixed grid of service entries, a scrolling news ticker and a credit-score panel.
 * onResume reloads the documents and the news, and pull-to-refresh reloads the documents.
 * refreshData appends a "更多" cell before the document adapter redraws. Drawing the document grid
 * also records the ID-card status in idStatus and in the host activity, and that status later
 * gates taps in both grids. Document taps also need a recent password entry, checked through
 * login_time and sclogintime, and an OCR access token, tracked in hasToken.
 */
package com.zalmedex.lankao.fragment.mian;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.MainFragmentActivity;
import com.zalmedex.lankao.act.application.traffic.TrafficActivity;
import com.zalmedex.lankao.act.certificates.applied.CommonDocumentActivity;
import com.zalmedex.lankao.act.certificates.applied.DocumentListActivity;
import com.zalmedex.lankao.act.certificates.edit.DocumentUp;
import com.zalmedex.lankao.act.finance.PuhuidaiActivity;
import com.zalmedex.lankao.act.others.NewsActivity;
import com.zalmedex.lankao.act.others.VillageActivity;
import com.zalmedex.lankao.base.BaseFragment;
import com.zalmedex.lankao.bean.InfoInvate;
import com.zalmedex.lankao.bean.News;
import com.zalmedex.lankao.bean.user.Document;
import com.zalmedex.lankao.custom.VerticalTextview;
import com.zalmedex.lankao.custom.widget.MGridView;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.DateUtils;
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

import org.json.JSONException;

/**
 * 主页面
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = MainFragment.class.getSimpleName();
    private ImageView iv_banner;
    private TextView credit_score;
    private TextView credit_level;
    private TextView tv_credit_date;
    private RelativeLayout top_credit;
    private RelativeLayout rl_news;
    private MGridView gv_certi;
    private MGridView mGv_main;
    /**
     * Document grid adapter. It reads dataBody directly, so every change to that list must be
     * followed by notifyDataSetChanged, as refreshData does.
     */
    private GridAdapter adapter = new GridAdapter();
    /**
     * Backing list of the document grid, replaced as a whole by refreshData. After a successful
     * load its last element is always the "更多" cell.
     */
    private List<Document.BodyBean> dataBody = new ArrayList<>();
    private SwipeRefreshLayout sr_main;
    private VerticalTextview tv_news_title;
    private String level;
    //名字
    private String[] names = new String[]{"农商行", "中国银行", "普惠通", "村务公开", "链政通", "交通违章"};
    //图标
    private int[] icons = new int[]{R.mipmap.button_nongshanghang, R.mipmap.button_zhonghang, R.mipmap.button_puhuitong,
            R.mipmap.button_cunwu, R.mipmap.button_zhengwu, R.mipmap.button_traffic};
    /**
     * Set only by setImage while it draws the id_type "01" cell. It stays null until that cell has
     * been drawn, so CertiItem treats the ID card as not approved until then.
     */
    private String idStatus;
    /**
     * Becomes true when either OCR token request succeeds. CertiItem refuses to open documents
     * while it is false.
     */
    private boolean hasToken;
    /**
     * Message code the handler uses to run getCreditScore after the delay started in onClick.
     */
    private static final int GET_CREDIT = 10000;
    /**
     * Marker id_type for the appended "更多" cell. It must remain a final String with a literal
     * initializer, because setImage uses it as a switch case label.
     */
    private final String moreId = "123456";
    /**
     * Ticker titles. Once the list is non-empty, getNewsList stops refetching and only restarts
     * scrolling.
     */
    private ArrayList<String> titleList = new ArrayList<>();
    /**
     * Seconds a password entry stays valid for document taps. The default of 300 gives a 300000 ms
     * window until initConfigTime overwrites it.
     */
    private int sclogintime = 300;//默认时间
    @Override
    public int inflateView() {
        return R.layout.fragment_main;
    }

    @Override
    public void initView(View view) {
        iv_banner = (ImageView) view.findViewById(R.id.iv_banner);
        iv_banner.setOnClickListener(this);
        credit_score = (TextView) view.findViewById(R.id.credit_score);
        credit_level = (TextView) view.findViewById(R.id.credit_level);
        tv_credit_date = (TextView) view.findViewById(R.id.tv_credit_date);
        top_credit = (RelativeLayout) view.findViewById(R.id.top_credit);
        top_credit.setOnClickListener(this);

        gv_certi = (MGridView) view.findViewById(R.id.gv_certi);
        mGv_main = (MGridView) view.findViewById(R.id.mGv_main);

        sr_main = (SwipeRefreshLayout) view.findViewById(R.id.sr_main);
        // A pull only reloads the documents. Both callbacks in loadMainData clear the spinner.
        sr_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMainData();
            }
        });
        rl_news = (RelativeLayout) view.findViewById(R.id.rl_news);
        rl_news.setOnClickListener(this);
        tv_news_title = (VerticalTextview) view.findViewById(R.id.tv_news_title);

        //设置item的点击事件
        tv_news_title.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startActivity(new Intent(getContext(), NewsActivity.class));
            }
        });
        // Runs on every view creation, so the password window follows the server value from then
        // on.
        initConfigTime();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with getNewsList, which restarts scrolling on every resume.
        tv_news_title.stopAutoScroll();
    }

    /**
     * Fetches the document list for the stored uid. Only a response code of "0" reaches
     * refreshData. Other codes show a toast, and an unparsable response only stops the spinner.
     */
    public void loadMainData() {
        getMainDocument(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                sr_main.setRefreshing(false);
                StringUtils.logE(TAG, "获取数据失败");
                ErrorU.toastError(getContext(), e);
            }

            @Override
            public void onResponse(String response, int id) {
                sr_main.setRefreshing(false);
                // The spinner is cleared before parsing so it stops even when parsing yields null.
                Document document = FastJson.parseObject(response, Document.class);
                if(document != null){
                    String code = document.getCode();
                    List<Document.BodyBean> body = document.getJsonarray();
                    if ("0".equals(code)) {
                        refreshData(body);
                    } else {
                        StringUtils.logE(TAG, "获取数据失败");
                        ToastUtil.showShort(getActivity(), "获取数据失败");
                    }
                }
            }
        });
    }
    /**
     * Reads the server config and replaces sclogintime with its "sclogintime" value. The value is
     * also persisted under "config_time". On failure the previous value, 300 by default, stays in
     * force.
     */
    private void initConfigTime() {
        String url = MIO.getConfigTime();
        OkHttp3.getAsync(url, getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(getContext(), e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonobj = JSON.parseObject(response);
                Boolean success = jsonobj.getBoolean("success");
                if (success) {
                    String body = jsonobj.getString("body");
                    JSONObject config = JSON.parseObject(body);
                    // getIntValue yields 0 when the key is absent. That makes every later document
                    // tap ask for the password.
                    sclogintime = config.getIntValue("sclogintime");
                    SPUtils.putInt("config_time", sclogintime);
                }
            }
        });
    }
    /**
     * Builds the document URL from the stored uid and sends the request asynchronously. Results
     * arrive only through the given callback.
     */
    public void getMainDocument(StringCallback stringCallback) {
        String uid = SPUtils.getString("uid", "");
        // The uid is stored as a string and converted to an int for the URL builder.
        String documentUrl = MIO.getMainDocument(Integer.valueOf(uid));
        StringUtils.logE(TAG, documentUrl);
        OkHttp3.getAsync(documentUrl, getActivity(), stringCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loads run on every return to the screen. getNewsList refetches only while titleList
        // is empty.
        loadMainData();
        getNewsList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the refresh indicator in the host activity, then waits 1500 ms before the
            // handler calls getCreditScore, which hides the indicator again.
            case R.id.top_credit:
                ((MainFragmentActivity) getActivity()).creditRefresh(View.VISIBLE);
                //刷新信用等级
                handler.sendEmptyMessageDelayed(GET_CREDIT, 1500);
                break;
            case R.id.iv_banner:
                ((MainFragmentActivity) getActivity()).change2Digital(3);
                break;
            case R.id.rl_news:
                startActivity(new Intent(getContext(), NewsActivity.class));
                break;
            default:
        }
    }

    @Override
    public void initData() {
        // Both grids get their adapters here. The document grid stays empty until loadMainData
        // delivers data.
        gv_certi.setAdapter(adapter);
        gv_certi.setOnItemClickListener(new CertiItemListener());
        mGv_main.setAdapter(new MGridAdapter());
        mGv_main.setOnItemClickListener(new MainItemListener());
        getUserInfo();
        //初始化百度Token
        initBaiduOCR();
    }
    /**
     * Handles only GET_CREDIT. Other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_CREDIT:
                    getCreditScore();
                    break;
            }
        }
    };
    /**
     * Fetches the recommended news only while no titles are held. On success it fills the ticker,
     * shows each title for 3000 ms with a 300 ms animation, and starts scrolling. With titles
     * already held it just restarts the scroll that onPause stopped.
     */
    private void getNewsList() {
        if (titleList.size() == 0) {
            String newsUrl = MIO.getNewsRecommend();
            StringUtils.logE(TAG, newsUrl);
            OkHttp3.getAsync(newsUrl, getActivity(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showShortToast(getContext(), e.getMessage());
                }
                @Override
                public void onResponse(String response, int id) {
                    News news = FastJson.parseObject(response, News.class);
                    if (news != null) {
                        // An empty body leaves the ticker unchanged, so the next resume fetches
                        // again.
                        if (news.getBody().size() == 0) return;
                        // Cleared before refilling so titles from a parallel response are not
                        // appended twice.
                        titleList.clear();
                        for (int i = 0; i < news.getBody().size(); i++) {
                            titleList.add(news.getBody().get(i).getBiaoti());
                        }
                        tv_news_title.setTextList(titleList);
                        tv_news_title.setTextStillTime(3000);
                        tv_news_title.setAnimTime(300);
                        tv_news_title.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                startActivity(new Intent(getContext(), NewsActivity.class));
                            }
                        });
                        tv_news_title.startAutoScroll();
                    }
                }
            });
        }else{
            tv_news_title.startAutoScroll();
        }
    }
    /**
     * Fetches the user details and saves the village and invite count into preferences for other
     * screens. Failures are ignored silently.
     */
    private void getUserInfo() {
        String detailUrl = MIO.modifyUrlDetail(SPUtils.getString("uid", ""), SPUtils.getString("token", ""));
        OkHttp3.getAsync(detailUrl, getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                InfoInvate userInfo = FastJson.parseObject(response, InfoInvate.class);
                if(userInfo != null){
                    if (userInfo.isSuccess()) {
                        InfoInvate.BodyBean bb = userInfo.getBody();
                        String village = bb.getUserinfo().getVillage();
                        SPUtils.putString("Village", village);
                        SPUtils.putInt("invite_count", bb.getInviteCount());
                    }
                }
            }
        });
    }

    /**
     * Requests the score for ConsUtils.getUid(). Success and failure both hide the activity's
     * refresh indicator.
     */
    private void getCreditScore() {
        String creditUrl = MIO.getCreditScore(ConsUtils.getUid());
        OkHttp3.getAsync(creditUrl, getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(getContext(), e);
                ((MainFragmentActivity) getActivity()).creditRefresh(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                ((MainFragmentActivity) getActivity()).creditRefresh(View.GONE);
                // Parsing happens after the indicator is hidden, so a malformed body still clears
                // it.
                setCredit(response);
            }
        });
    }

    /**
     * Parses the score response with org.json. Only code "0" updates the score, the "class" value
     * shown as the level, and the date set to today. A missing key throws JSONException, which is
     * printed, and the panel stays unchanged.
     */
    private void setCredit(String response) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(response);
            String code = jsonObject.getString("code");
            if ("0".equals(code)) {
                String score = jsonObject.getString("score");
                credit_score.setText(score);
                level = jsonObject.getString("class");
                credit_level.setText(level);
                tv_credit_date.setText(DateUtils.yyyy_MM_dd(new Date()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutates the list passed in, because the "更多" cell is appended to body itself before the
     * copy. For example, 3 server documents give 4 grid cells, with the "更多" cell at position 3.
     */
    public void refreshData(List<Document.BodyBean> body) {
        dataBody.clear();
        Document.BodyBean bodyBean = new Document.BodyBean();
        bodyBean.setId_name("更多");
        bodyBean.setId_type(moreId);
        body.add(bodyBean);
        dataBody.addAll(body);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
    }

    /**
     * View-holder adapter over dataBody. The icon depends on id_type and state3 through setImage.
     */
    class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataBody.size();
        }

        @Override
        public Object getItem(int position) {
            // Clicks never use getItem. CertiItem reads dataBody by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates the item layout once per recycled view and caches its children in a GridHolder
         * tag, so rebinding only sets the text and the icon.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Document.BodyBean body = dataBody.get(position);
            GridHolder gridHolder;
            if (convertView == null) {
                gridHolder = new GridHolder();
                convertView = View.inflate(getContext(), R.layout.item_one_grid_main, null);
                gridHolder.iv_certifi_icon = (ImageView) convertView.findViewById(R.id.iv_certifi_icon);
                gridHolder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);

                gridHolder.tv_certifiName = (TextView) convertView.findViewById(R.id.tv_certifiName);
                convertView.setTag(gridHolder);
            } else {
                gridHolder = (GridHolder) convertView.getTag();
            }
            gridHolder.tv_certifiName.setText(body.getId_name());
            // The state badge is hidden for every cell. The state is shown through the icon colour
            // alone.
            gridHolder.iv_state.setVisibility(View.GONE);//中间隐藏状态角标

            setImage(gridHolder.iv_certifi_icon, body);
            return convertView;
        }
        class GridHolder {
            ImageView iv_certifi_icon;
            ImageView iv_state;
            TextView tv_certifiName;
        }
    }

    /**
     * Requests an OCR token first with initAccessToken and falls back to initAccessTokenWithAkSk
     * on error. hasToken records the outcome of whichever call finishes last.
     */
    private void initBaiduOCR() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                result.getAccessToken();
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
     * Key-based token request. It is also retried from CertiItem whenever hasToken is false.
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
                hasToken = false;
            }
        }, getContext(), "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
    }


    /**
     * Opens the screen for the tapped document. The "更多" cell switches the host activity to tab 3.
     * Without an OCR token the tap only starts a new token request and returns, so the user must
     * tap again.
     */
    public void CertiItem(int position) {
        Document.BodyBean bb = dataBody.get(position);
        String status = bb.getState3();
        if (moreId.equals(bb.getId_type())) {
            ((MainFragmentActivity) getActivity()).change2Digital(3);
        } else {
            if(!hasToken){
                initAccessTokenWithAkSk();
                return;
            }

            Intent intent;
            String gd_id = bb.getGd_id();
            String id_type = bb.getId_type();
            String nState = bb.getNum_state();
            String name = bb.getId_name();
            // The ID-card document itself is not gated by idStatus. States 0 to 3 open the
            // existing document, 9 opens the upload screen, and anything else shows a toast.
            if ("01".equals(id_type)) {
                if ("1".equals(status) || "0".equals(status) || "2".equals(status) || "3".equals(status)) {
                    startActivity(new Intent(getContext(), CommonDocumentActivity.class)
                            .putExtra("id_type", id_type)
                            .putExtra("gd_id", gd_id)
                            .putExtra("position", 0)
                            .putExtra("status", status));
                } else if ("9".equals(status)) {//未申请的文档，去申请
                    intent = new Intent(getContext(), DocumentUp.class);
                    intent.putExtra("id_type", id_type);
                    intent.putExtra("gd_id", gd_id);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(getContext(), "已申请过，不能再次申请！");
                }
            } else {//此处直接判断身份证审核状态
                // Every other document requires ID status "1", which comes from the last draw of
                // the "01" cell in setImage.
                if (!"1".equals(idStatus)) {
                    showDialog();
                    return;
                }
                // An empty or null id_type shows the "敬请期待" toast and returns.
                if (id_type == null || id_type.equals("")) {
                    ToastUtil.showShort(getContext(), "敬请期待");
                    return;
                }
                // When num_state is "0", the document is handled like the ID card, by state. Any
                // other num_state opens a list screen that receives the document name and gd_id.
                if ("0".equals(nState)) {//单张类文档，直接配置本地status
                    if ("1".equals(status) || "0".equals(status) || "2".equals(status) || "3".equals(status)) {
                        startActivity(new Intent(getContext(), CommonDocumentActivity.class)
                                .putExtra("id_type", id_type)
                                .putExtra("gd_id", gd_id)
                                .putExtra("position", 0)
                                .putExtra("status", status));
                    } else if ("9".equals(status)) {//未申请的文档，去申请
                        intent = new Intent(getContext(), DocumentUp.class);
                        intent.putExtra("id_type", id_type);
                        intent.putExtra("gd_id", gd_id);
                        startActivity(intent);
                    } else {
                        ToastUtil.showShort(getContext(), "已申请过，不能再次申请！");
                    }
                } else {//多张类文档的文档列表id_type和gid为文档列表页的gid
                    startActivity(new Intent(getActivity(), DocumentListActivity.class)
                            .putExtra("id_type", id_type)
                            .putExtra("bName", name)
                            .putExtra("gd_id", gd_id));
                }
            }
        }
    }

    /**
     * Asks for the password again when more than sclogintime seconds have passed since login_time.
     * For example, with 300 s a tap 240000 ms after login goes straight to CertiItem, while a tap
     * at 301000 ms opens the dialog.
     */
    class CertiItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Date dt = new Date();
            Long time = dt.getTime();
            // With no stored login_time the default 0 makes the gap huge, so the first tap always
            // prompts.
            long recordTime = SPUtils.getLong("login_time", 0L);
            if((time - recordTime) > sclogintime * 1000){
                onCreateDialog(position);
            }else{
                CertiItem(position);
            }
        }
    }

    /**
     * Only informs the user. Both button callbacks are empty.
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

    /**
     * 根据状态不同，替换CertiItem图标
     *
     * @param image
     * @param bean
     */
    public void setImage(ImageView image, Document.BodyBean bean) {
        // Chooses the icon from id_type and state3. Grey means 9, yellow means 0, blue means 1,
        // and red means 2 or 3. Any other state leaves the image as it was.
        String idtype = bean.getId_type();
        String status = bean.getState3();
        // A switch on a null String would throw, so null is mapped to "", which matches no case
        // and sets no icon.
        switch (idtype == null ? "" : idtype) {
            case "01":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_shenfengzheng_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_shenfengzheng_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_shenfengzheng_blue);
                } else if (status.equals("2")) {
                    image.setImageResource(R.mipmap.icon_shenfengzheng_red);
                } else if (status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_shenfengzheng_red);
                }
                // A side effect of drawing: the ID-card status is copied to idStatus and to the
                // activity. This makes the gates in CertiItem and MainItemListener depend on this
                // cell having been drawn.
                idStatus = status;
                ((MainFragmentActivity) getActivity()).setIdState(idStatus);
                break;
            case "02":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_jiehun_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_jiehun_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_jiehun_blue);
                } else if (status.equals("2")) {
                    image.setImageResource(R.mipmap.icon_jiehun_red);
                } else if (status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_jiehun_red);
                }
                break;
            case "05":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_budong_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_budong_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_budong_blue);
                } else if (status.equals("2")) {
                    image.setImageResource(R.mipmap.icon_budong_red);
                } else if (status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_budong_red);
                }
                break;
            case "06":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_laoren_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_laoren_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_laoren_blue);
                } else if (status.equals("2")) {
                    image.setImageResource(R.mipmap.icon_laoren_red);
                } else if (status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_laoren_red);
                }
                break;
            case "07":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_hukou_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_hukou_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_hukou_blue);
                } else if (status.equals("2")) {
                    image.setImageResource(R.mipmap.icon_hukou_red);
                } else if (status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_hukou_red);
                }
                break;
            case "31":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_jiashi_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_jiashi_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_jiashi_blue);
                } else if (status.equals("2")) {
                    image.setImageResource(R.mipmap.icon_jiashi_red);
                } else if (status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_jiashi_red);
                }
                break;
            case "32":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_xingshi_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_xingshi_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_xingshi_blue);
                } else if (status.equals("2")) {
                    image.setImageResource(R.mipmap.icon_xingshi_red);
                } else if (status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_xingshi_red);
                }
                break;
            // Matches the marker cell appended by refreshData.
            case moreId://当id=123456时，设置“更多”
                image.setImageResource(R.mipmap.icon_more);
                break;
        }
    }

    //首页功能入口列表
    class MGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Fixed size from names. icons must have the same length and order, because getView
            // indexes both arrays by position.
            return names.length;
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
            MGridHolder mGridHolder;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_finance, null);
                mGridHolder = new MGridHolder();
                mGridHolder.tv_finance = (TextView) convertView.findViewById(R.id.tv_finance);
                mGridHolder.iv_finance = (ImageView) convertView.findViewById(R.id.iv_finance);
                convertView.setTag(mGridHolder);
            } else {
                mGridHolder = (MGridHolder) convertView.getTag();
            }
            mGridHolder.tv_finance.setText(names[position]);
            mGridHolder.iv_finance.setImageResource(icons[position]);
            return convertView;
        }

        class MGridHolder {
            TextView tv_finance;
            ImageView iv_finance;
        }
    }

    /**
     * Service-grid taps. They require the activity's ID state to be "1" or "0", a looser gate than
     * CertiItem uses. Positions follow the order of names.
     */
    class MainItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String idState = ((MainFragmentActivity) getActivity()).getIdState();
            if (!"1".equals(idState) && !"0".equals(idState)) {
                ToastUtil.showShort(getContext(), "请先办理数字身份证！");
                return;
            }
            // Positions 0 to 2 open the same screen with different bankid extras and their display
            // names. Position 3 opens the village screen, 5 opens the traffic screen, and 4 and
            // any other position show the "敬请期待" toast.
            switch (position) {
                case 0://农商行
                    Intent intent = new Intent(getContext(), PuhuidaiActivity.class);
                    intent.putExtra("bankid", "LKNS");
                    intent.putExtra("bankName", names[position]);
                    startActivity(intent);
                    break;
                case 1://中国银行
                    intent = new Intent(getContext(), PuhuidaiActivity.class);
                    intent.putExtra("bankid", "ZGYH");
                    intent.putExtra("bankName", names[position]);
                    startActivity(intent);
                    break;
                case 2://普惠通
                    intent = new Intent(getContext(), PuhuidaiActivity.class);
                    intent.putExtra("bankid", "phtProducts");
                    intent.putExtra("bankName", names[position]);
                    startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(getContext(), VillageActivity.class);
                    startActivity(intent);
                    break;
                case 4:
                    ToastUtil.showShort(getContext(), "敬请期待");
                    break;
                case 5:
                    startActivity(new Intent(getContext(), TrafficActivity.class));
                    break;
                default:
                    ToastUtil.showShort(getContext(), "敬请期待");
                    break;
            }
        }
    }

    /**
     * Password prompt before a document opens. A match with the stored "pwd" opens the document
     * and resets login_time to now, which starts a new sclogintime window.
     */
    public void onCreateDialog(final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = getActivity().getLayoutInflater().inflate(R.layout.item_coonfig_pwd, null);
        // The builder's positive button closes the dialog after any outcome, so after a wrong or
        // empty password the user must tap the cell again.
        builder.setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final EditText et_config_pwd = (EditText) view.findViewById(R.id.et_config_pwd);
                String pwd = et_config_pwd.getText().toString().trim();
                if (!pwd.isEmpty()) {
                    // An empty entry is rejected before comparing, so an empty stored password can
                    // never match.
                    if (pwd.equals(SPUtils.getString("pwd", ""))) {
                        CertiItem(position);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the OCR instance when the fragment is destroyed. Any exception is printed
        // rather than propagated, so the destroy sequence completes.
        try {
            if (OCR.getInstance() != null) {
                OCR.getInstance().release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
