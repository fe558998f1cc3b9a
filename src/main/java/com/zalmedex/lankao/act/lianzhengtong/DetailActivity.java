/*
 * Shows the detail page for either a meeting or a notice, chosen by the "detail_type" extra. It
 * lets the user switch between two people lists and open the pictures full screen. initView reads
 * the ids from the intent and binds the views. initData creates the shared lists and adapters and
 * starts the network chain: a meeting fetches its detail at once, while an unread notice is first
 * marked read through setYidu, which fetches the detail from its own callback. huiyiData and
 * tongzhiData fill the text views, append picture paths and people to the shared lists, then call
 * setListData to show the first list.
 */
package com.zalmedex.lankao.act.lianzhengtong;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.bumptech.glide.Glide;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.lianzhengtong.HuiyiDetail;
import com.zalmedex.lankao.bean.lianzhengtong.PeopleBean;
import com.zalmedex.lankao.bean.lianzhengtong.TongzhiDetail;
import com.zalmedex.lankao.custom.widget.MGridView;
import com.zalmedex.lankao.custom.widget.MyListView;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.DateUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.Jackson;
import com.zalmedex.lankao.utils.LZTIO;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final static String TAG = DetailActivity.class.getSimpleName();
    @Override
    public int getLayoutResource() {
        return R.layout.activity_huiyi_detail;
    }

    private String topTitle;
    /**
     * True for a meeting; false for a notice or when detail_type matches neither. It decides which
     * URL, parser, people lists and tab labels are used.
     */
    private boolean isHuiyi;
    private TextView tv_huiyi_title;
    private TextView tv_huiyi_time;
    private TextView tv_huiyi_bumen;
    private TextView tv_huiyi_type;
    private TextView tv_huiyi_place;
    private TextView tv_huiyi_content;
    private TextView tv_list_title_left;
    private TextView tv_list_title_right;
    private Button btn_meet_state;
    private MyListView lv_detail_people;
    private MGridView mgv_huiyi_detail;

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            topTitle = intent.getStringExtra("detail_type");
            // "会议" (meeting) brings meetingid and meetState, and "通知" (notice) brings msgid and
            // myReadStatus. The fields of the other kind stay null.
            if ("会议".equals(topTitle)){
                meetingid = intent.getStringExtra("meetingid");
                meetState = intent.getStringExtra("meetState");
                isHuiyi = true;
            } else if ("通知".equals(topTitle)){
                msgid = intent.getStringExtra("msgid");
                myReadStatus = intent.getStringExtra("myReadStatus");
                isHuiyi = false;
            }
        }
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_huiyi_detail);
        topbarBlack.setOnClick(this);
        // The title is the detail type followed by "详情", e.g. "会议详情".
        topbarBlack.visiable(true, true, topTitle +"详情" , false, true);

        
        tv_huiyi_title = (TextView) findViewById(R.id.tv_huiyi_title);
        tv_huiyi_time = (TextView) findViewById(R.id.tv_huiyi_time);
        tv_huiyi_bumen = (TextView) findViewById(R.id.tv_huiyi_bumen);
        tv_huiyi_type = (TextView) findViewById(R.id.tv_huiyi_type);
        tv_huiyi_place = (TextView) findViewById(R.id.tv_huiyi_place);
        tv_huiyi_content = (TextView) findViewById(R.id.tv_huiyi_content);
        tv_list_title_left = (TextView) findViewById(R.id.tv_list_title_left);
        tv_list_title_left.setOnClickListener(this);
        tv_list_title_right = (TextView) findViewById(R.id.tv_list_title_right);
        tv_list_title_right.setOnClickListener(this);
        btn_meet_state = (Button) findViewById(R.id.btn_meet_state);
        btn_meet_state.setOnClickListener(this);
        lv_detail_people = (MyListView) findViewById(R.id.lv_detail_people);
        mgv_huiyi_detail = (MGridView) findViewById(R.id.mgv_huiyi_detail);
        mgv_huiyi_detail.setOnItemClickListener(this);
    }
    /**
     * Read status of the notice from the intent; "0" makes initData mark the notice read before
     * loading it.
     */
    private String myReadStatus;
    /**
     * Picture paths as returned by the server, in slot order 1 to 9 with empty slots skipped. Both
     * the grid and the viewer index into this list, so its order ties grid positions to viewer
     * pages.
     */
    private List<String> picLists;
    /**
     * Full URLs built from picLists on each grid tap and handed to the picture viewer.
     */
    private ArrayList<String> bigPicLists;
    private List<PeopleBean> yiduArrays; // 已读(已参加) 人列表
    private List<PeopleBean> weiduArrays; // 未读(未参加) 人列表
    /**
     * Filled only by huiyiData; the two lists above are filled only by tongzhiData.
     */
    private List<PeopleBean> yicanjiaArrays; // 已读(已参加) 人列表
    private List<PeopleBean> weicanjiaArrays; // 未读(未参加) 人列表
    private RenAdapter renAdapter;
    private GridAdapter gridAdapter;

    @Override
    public void initData() {
        // Lists and adapters are created before any request, so the callbacks and click handlers
        // never meet a null list.
        picLists = new ArrayList<>();
        bigPicLists = new ArrayList<>();
        yiduArrays = new ArrayList<>();
        weiduArrays = new ArrayList<>();
        yicanjiaArrays = new ArrayList<>();
        weicanjiaArrays = new ArrayList<>();
        renAdapter = new RenAdapter();
        gridAdapter = new GridAdapter();
        mgv_huiyi_detail.setAdapter(gridAdapter);
        lv_detail_people.setAdapter(renAdapter);
        // Loaded before the requests because setYidu and requestCanjia put it in their URLs.
        lztUid = ConsUtils.getLztUid();
        // For a meeting, the button reflects the meetState extra at once, before the detail
        // arrives.
        if (isHuiyi) {
            setStateView();
            getDetail();
        } else {
            // For an unread notice, setYidu calls getDetail from its response, so the two requests
            // run one after the other and never in parallel.
            if ("0".equals(myReadStatus)){
                setYidu();
            } else {
                getDetail();
            }
        }
    }

    @Override
    public void setData() {
    }


    private String lztUid;
    private String meetingid;
    private String msgid;
    /**
     * Attendance state as a string: "0" not yet confirmed, "1" attending, "2" cancelled, as
     * setStateView reads it.
     */
    private String meetState;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only reachable while the button is clickable, which setStateView allows only when
            // meetState is "0".
            case R.id.btn_meet_state: // 参加会议
                requestCanjia(lztUid,meetingid);
                break;
            case R.id.tv_list_title_left: // 已读 人列表
                // The left tab shows attendees for a meeting and readers for a notice; the right
                // tab shows the other list of the same kind.
                if (isHuiyi){
                    setListData(true,yicanjiaArrays);
                } else {
                    setListData(true,yiduArrays);
                }
                break;
            case R.id.tv_list_title_right: // 未读 人列表
                if (isHuiyi){
                    setListData(false,weicanjiaArrays);
                } else {
                    setListData(false,weiduArrays);
                }
                break;
            // Back button id inside TopbarBlack, whose clicks reach here through setOnClick in
            // initView.
            case R.id.tbb_back:
                finish();
                break;
        }
    }

    /**
     * Sends attendance status "1" for this user and meeting; on success the button and the whole
     * page are reloaded.
     */
    private void requestCanjia(String uid, String meetid) {
        String url = LZTIO.canhuiState(uid,meetid,"1");
        OkHttp3.getAsync(url, DetailActivity.this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(DetailActivity.this,e);
            }

            @Override
            public void onResponse(String response, int id) {
                // A response without a "success" field, such as an error body, counts as a
                // failure: path gives a missing node, which reads as false.
                boolean success = Jackson.getInstance().toJsonNode(response).path("success")
                        .asBoolean();
                if (success) {
                    // getDetail appends to these lists, so they are emptied first; otherwise every
                    // picture and person would appear twice after the reload.
                    picLists.clear();
                    yicanjiaArrays.clear();
                    weicanjiaArrays.clear();
                    // Set locally so the button turns to "已参加" and stops taking clicks without
                    // waiting for the reloaded detail.
                    meetState = "1";
                    setStateView();
                    getDetail();
                }
                // The result is set on every response, failed or not, and carries the outcome in
                // "isRefreshHuiyi" for the calling screen.
                Intent intent = new Intent();
                intent.putExtra("isRefreshHuiyi", success);
                setResult(RESULT_OK, intent);
            }
        });
    }

    /**
     * Maps meetState to button text and clickability. Any other value, including null, still shows
     * the button but leaves its text and clickability as they were.
     */
    private void setStateView() {
        btn_meet_state.setVisibility(View.VISIBLE);
        if ("0".equals(meetState)) {
            btn_meet_state.setClickable(true);
            btn_meet_state.setText("确认参加");
        } else if ("1".equals(meetState)) {
            btn_meet_state.setClickable(false);
            btn_meet_state.setText("已参加");
        } else if ("2".equals(meetState)) {
            btn_meet_state.setClickable(false);
            btn_meet_state.setText("已取消");
        }
    }

    /**
     * Sends one GET for either kind and passes the response to the parser that matches isHuiyi.
     * Errors are only toasted, so the views keep their layout content.
     */
    private void getDetail() {
        String url = "";
        if (isHuiyi) {
            url = LZTIO.huiyiDetail(meetingid);
        } else {
            url = LZTIO.tongzhiDetail(msgid);
        }
        OkHttp3.getAsync(url, DetailActivity.this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(DetailActivity.this,e);
            }

            @Override
            public void onResponse(String response, int id) {
                if (isHuiyi) {
                    huiyiData(response);
                } else {
                    tongzhiData(response);
                }
            }
        });
    }

    /**
     * Parses a notice detail and shows nothing when parsing gives null, success is false, or the
     * body or message is missing. Notices have no type or place, so those two views are left as
     * laid out.
     */
    private void tongzhiData(String response) {
        TongzhiDetail tongzhiDetail = FastJson.parseObject(response, TongzhiDetail.class);
        if (tongzhiDetail != null && tongzhiDetail.isSuccess()) {
            TongzhiDetail.BodyBean body = tongzhiDetail.getBody();
            if (body != null && body.getMessage() != null) {
                TongzhiDetail.BodyBean.MessageBean message = body.getMessage();
                tv_huiyi_title.setText(message.getTitle());
                tv_huiyi_time.setText(DateUtils.yyyy_MM_dd_HH_mm(message.getCreatetime()));
                tv_huiyi_bumen.setText(message.getDepId());
                tv_huiyi_content.setText(message.getContent());
                // Up to nine picture slots, and setPics drops empty ones. For example, if only
                // slots 1 and 5 are filled, picLists has size 2 and the pictures sit at grid
                // positions 0 and 1.
                setPics(message.getPic1url());
                setPics(message.getPic2url());
                setPics(message.getPic3url());
                setPics(message.getPic4url());
                setPics(message.getPic5url());
                setPics(message.getPic6url());
                setPics(message.getPic7url());
                setPics(message.getPic8url());
                setPics(message.getPic9url());
                // Needed because setPics only changes the list; the grid redraws only when
                // notified.
                gridAdapter.notifyDataSetChanged();
                // Each entry is copied field by field into a PeopleBean, so notices and meetings
                // share one list adapter.
                List<TongzhiDetail.BodyBean.UserReadListBean> userReadList = body.getUserReadList();
                if (userReadList != null) {
                    for (int i = 0; i < userReadList.size(); i++) {
                        PeopleBean peopleBean = new PeopleBean();
                        peopleBean.setUid(userReadList.get(i).getUid());
                        peopleBean.setName(userReadList.get(i).getName());
                        peopleBean.setPhone(userReadList.get(i).getPhone());
                        peopleBean.setDepid(userReadList.get(i).getDepid());
                        peopleBean.setDepLevel(userReadList.get(i).getDepLevel());
                        peopleBean.setChiefFlag(userReadList.get(i).getChiefFlag());
                        peopleBean.setDepName(userReadList.get(i).getDepName());
                        peopleBean.setPosition(userReadList.get(i).getPosition());
                        yiduArrays.add(peopleBean);
                    }
                }
                List<TongzhiDetail.BodyBean.UserNoreadListBean> userNoreadList = body.getUserNoreadList();
                if (userNoreadList != null) {
                    for (int j = 0; j < userNoreadList.size(); j++) {
                        PeopleBean peopleBean = new PeopleBean();
                        peopleBean.setUid(userNoreadList.get(j).getUid());
                        peopleBean.setName(userNoreadList.get(j).getName());
                        peopleBean.setPhone(userNoreadList.get(j).getPhone());
                        peopleBean.setDepid(userNoreadList.get(j).getDepid());
                        peopleBean.setDepLevel(userNoreadList.get(j).getDepLevel());
                        peopleBean.setChiefFlag(userNoreadList.get(j).getChiefFlag());
                        peopleBean.setDepName(userNoreadList.get(j).getDepName());
                        peopleBean.setPosition(userNoreadList.get(j).getPosition());
                        weiduArrays.add(peopleBean);
                    }
                }
                // Opens on the left (read) tab; this call also writes both counts into the tab
                // labels.
                setListData(true,yiduArrays);
            }
        }
    }

    /**
     * Same flow as tongzhiData but for a meeting: it also sets type and place, and fills the
     * attendee and non-attendee lists.
     */
    private void huiyiData(String response) {
        HuiyiDetail huiyiDetail = FastJson.parseObject(response, HuiyiDetail.class);
        if (huiyiDetail != null && huiyiDetail.isSuccess()) {
            HuiyiDetail.BodyBean body = huiyiDetail.getBody();
            if (body != null && body.getMeeting() != null) {
                HuiyiDetail.BodyBean.MeetingBean meeting = body.getMeeting();
                tv_huiyi_title.setText(meeting.getTitle());
                tv_huiyi_time.setText(DateUtils.yyyy_MM_dd_HH_mm(meeting.getMTime()));
                tv_huiyi_bumen.setText(meeting.getDepId());
                tv_huiyi_type.setText(meeting.getMType());
                tv_huiyi_content.setText(meeting.getContent());
                tv_huiyi_place.setText(meeting.getAddress());
                setPics(meeting.getPic1url());
                setPics(meeting.getPic2url());
                setPics(meeting.getPic3url());
                setPics(meeting.getPic4url());
                setPics(meeting.getPic5url());
                setPics(meeting.getPic6url());
                setPics(meeting.getPic7url());
                setPics(meeting.getPic8url());
                setPics(meeting.getPic9url());
                gridAdapter.notifyDataSetChanged();
                List<HuiyiDetail.BodyBean.CanhuiListBean> canhuiList = body.getCanhuiList();
                if (canhuiList != null) {
                    for (int i = 0; i < canhuiList.size(); i++) {
                        PeopleBean peopleBean = new PeopleBean();
                        peopleBean.setUid(canhuiList.get(i).getUid());
                        peopleBean.setName(canhuiList.get(i).getName());
                        peopleBean.setPhone(canhuiList.get(i).getPhone());
                        peopleBean.setDepid(canhuiList.get(i).getDepid());
                        peopleBean.setDepLevel(canhuiList.get(i).getDepLevel());
                        peopleBean.setChiefFlag(canhuiList.get(i).getChiefFlag());
                        peopleBean.setDepName(canhuiList.get(i).getDepName());
                        peopleBean.setPosition(canhuiList.get(i).getPosition());
                        yicanjiaArrays.add(peopleBean);
                    }
                }
                List<HuiyiDetail.BodyBean.NoCanhuiListBean> noCanhuiList = body.getNoCanhuiList();
                if (noCanhuiList != null) {
                    for (int j = 0; j < noCanhuiList.size(); j++) {
                        PeopleBean peopleBean = new PeopleBean();
                        peopleBean.setUid(noCanhuiList.get(j).getUid());
                        peopleBean.setName(noCanhuiList.get(j).getName());
                        peopleBean.setPhone(noCanhuiList.get(j).getPhone());
                        peopleBean.setDepid(noCanhuiList.get(j).getDepid());
                        peopleBean.setDepLevel(noCanhuiList.get(j).getDepLevel());
                        peopleBean.setChiefFlag(noCanhuiList.get(j).getChiefFlag());
                        peopleBean.setDepName(noCanhuiList.get(j).getDepName());
                        peopleBean.setPosition(noCanhuiList.get(j).getPosition());
                        weicanjiaArrays.add(peopleBean);
                    }
                }
                // Opens on the attendee tab with both counts filled in.
                setListData(true,yicanjiaArrays);
            }
        }
    }

    /**
     * Marks the notice read for this user. The result intent is set only when the body parses as
     * JSON with a boolean "success"; getDetail runs after the try block, so the detail loads even
     * when parsing fails.
     */
    private void setYidu() {
        String url = LZTIO.setYidu(lztUid, msgid);
        OkHttp3.getAsync(url, DetailActivity.this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(DetailActivity.this,e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Intent intent = new Intent();
                    intent.putExtra("isRefreshTongzhi", success);
                    setResult(RESULT_OK, intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getDetail();
            }
        });
    }

    /**
     * Skips paths that StringUtils.isEmptyString rejects, so grid positions stay contiguous.
     */
    private void setPics(String url) {
        if (!StringUtils.isEmptyString(url)) {
            picLists.add(url);
        }
    }

    /**
     * isLeft picks which tab label turns red (selected) and which turns black. The counts always
     * come from the two lists of the current kind, not from lists; e.g. a meeting with 3 attendees
     * and 5 absentees shows "已参加(3)人" and "未参加(5)人" whichever tab is chosen.
     */
    private void setListData(boolean isLeft,List<PeopleBean> lists) {
        if (isLeft){
            tv_list_title_left.setTextColor(getResources().getColor(R.color.app_red));
            tv_list_title_right.setTextColor(getResources().getColor(R.color.app_black));
        } else {
            tv_list_title_left.setTextColor(getResources().getColor(R.color.app_black));
            tv_list_title_right.setTextColor(getResources().getColor(R.color.app_red));
        }
        if (isHuiyi){
            tv_list_title_left.setText("已参加(" + yicanjiaArrays.size() + ")人");
            tv_list_title_right.setText("未参加(" + weicanjiaArrays.size() + ")人");
        } else {
            tv_list_title_left.setText("已读(" + yiduArrays.size() + ")人");
            tv_list_title_right.setText("未读(" + weiduArrays.size() + ")人");
        }
        // The adapter keeps this list object itself, so later adds to it appear after the next
        // notify.
        renAdapter.setData(lists);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rebuilt from picLists on each tap, so it does not keep URLs from an earlier load or grow
        // with repeated taps.
        bigPicLists.clear();
        for (int i = 0; i < picLists.size(); i++) {
            // For example, the path "a.jpg" becomes MIO.IP + "/digitalID/file?url=a.jpg", the same
            // URL form the grid loads.
            bigPicLists.add(MIO.IP + "/digitalID/file?url="+picLists.get(i));
        }
        // position is the tapped grid cell, so the viewer opens on that same picture.
        PictureConfig config = new PictureConfig.Builder().setListData(bigPicLists)
                .setPosition(position)
                .setDownloadPath("pictureviewer")
                .setIsShowNumber(true)
                .needDownload(true)
                .setPlacrHolder(R.mipmap.icon_loading)
                .build();
        ImagePagerActivity.startActivity(this, config);
    }

    /**
     * Grid of thumbnails with one cell per entry in picLists; cell views are reused through a
     * holder stored as the view tag.
     */
    class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return picLists.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridHolder gridHolder = null;
            if (convertView == null) {
                convertView = View.inflate(DetailActivity.this, R.layout.item_village_grid, null);
                gridHolder = new GridHolder();
                gridHolder.iv_village = (ImageView) convertView.findViewById(R.id.iv_village);
                convertView.setTag(gridHolder);
            } else {
                gridHolder = (GridHolder) convertView.getTag();
            }
            // Built the same way as in onItemClick, so the thumbnail and the full-screen view
            // point at the same file.
            String picUrl = MIO.IP + "/digitalID/file?url="+picLists.get(position);
            Glide.with(DetailActivity.this).load(picUrl).into(gridHolder.iv_village);
            return convertView;
        }


        class GridHolder {
            ImageView iv_village;
        }
    }

    /**
     * Shows name and position for each person; setListData swaps the list it shows through
     * setData.
     */
    class RenAdapter extends BaseAdapter {
        /**
         * Starts empty so getCount works before setListData first runs.
         */
        private List<PeopleBean> lists = new ArrayList<>();

        public void setData(List<PeopleBean> lists) {
            this.lists = lists;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return lists.size();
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
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(DetailActivity.this, R.layout.item_huiyi_detail_people, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_zhiwei = (TextView) convertView.findViewById(R.id.tv_zhiwei);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_name.setText(lists.get(position).getName());
            viewHolder.tv_zhiwei.setText(lists.get(position).getPosition());
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            TextView tv_zhiwei;
        }
    }
}
