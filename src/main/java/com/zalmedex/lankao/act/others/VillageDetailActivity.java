/*
 * Shows one village-affairs post with its pictures, like count and comments, and lets the user
 * like it, comment on it or, when vheadFlag is 1, open ReportActivity to delete it. initView reads
 * the messageId and delectcontent extras and attaches adapters to empty lists. initData sets the
 * delete-reason banner and the delete entry. onResume starts two independent asynchronous
 * requests, getDetail and getComments, each time the screen comes back. Their callbacks clear and
 * refill the shared lists picLists and comments, then notify the matching adapter. Liking and
 * commenting never edit the views directly; on success they re-fetch the part that changed.
 */
package com.zalmedex.lankao.act.others;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.adapter.CommentAdapter;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.Comment;
import com.zalmedex.lankao.bean.VillageDetail;
import com.zalmedex.lankao.custom.widget.MGridView;
import com.zalmedex.lankao.custom.widget.MyListView;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.DateUtils;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 村务详情：一条村务信息（标题、发布人、时间、浏览数、内容、最多九张图）、点赞和评论。
 * 村长（SP vheadFlag 为 1）可以删除，删除原因在 ReportActivity（cunwu 1）里选。
 * 从“我的村务”进来时带 delectcontent：这条已被村长删除，显示删除原因。
 */
public class VillageDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = VillageDetailActivity.class.getSimpleName();

    /**
     * Id of the post, read from the intent extra. Every request here is keyed on it, and it is
     * passed on to ReportActivity. If the extra is absent it stays null and is handed to MIO as it
     * is.
     */
    private String messageId;
    /**
     * initData checks only null versus non-null. An empty string from the caller still shows the
     * banner, with nothing after the colon.
     */
    private String delectcontent;

    private TextView tv_village_title;
    private TextView tv_village_name;
    private TextView tv_village_date;
    private TextView tv_village_liulan;
    private TextView tv_village_content;
    private TextView tv_delete_reason;
    private MGridView mgv_village_detail;
    private TextView tv_village_dianzan;
    private TextView tv_village_delete;
    private TextView tv_village_comment;
    private TextView tv_no_comment;
    private MyListView lv_comment;
    private EditText et_comment;
    private Button btn_send;
    private RelativeLayout view_loading_layout;

    /**
     * Relative picture paths taken from pic1url to pic9url in that order, with empty ones skipped.
     * The grid and the full-screen viewer both index into it by position. So cell 2 is the third
     * non-empty picture, which is not necessarily pic3url.
     */
    private List<String> picLists = new ArrayList<>();
    /**
     * Full download URLs, rebuilt from picLists on every grid tap just before the viewer opens.
     */
    private ArrayList<String> bigPicLists = new ArrayList<>();
    private GridAdapter gridAdapter;
    private CommentAdapter commentAdapter;
    /**
     * Cleared and refilled in place. This same list object was handed to CommentAdapter in
     * initView, and notifyDataSetChanged follows each refill.
     */
    private List<Comment.BodyBean> comments = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_village_detail;
    }

    @Override
    public void initView() {
        messageId = getIntent().getStringExtra("messageId");
        delectcontent = getIntent().getStringExtra("delectcontent");

        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_village_detail);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "村务详情", false, true);

        tv_village_title = (TextView) findViewById(R.id.tv_village_title);
        tv_village_name = (TextView) findViewById(R.id.tv_village_name);
        tv_village_date = (TextView) findViewById(R.id.tv_village_date);
        tv_village_liulan = (TextView) findViewById(R.id.tv_village_liulan);
        tv_village_content = (TextView) findViewById(R.id.tv_village_content);
        tv_delete_reason = (TextView) findViewById(R.id.tv_delete_reason);
        mgv_village_detail = (MGridView) findViewById(R.id.mgv_village_detail);
        tv_village_dianzan = (TextView) findViewById(R.id.tv_village_dianzan);
        tv_village_dianzan.setOnClickListener(this);
        tv_village_delete = (TextView) findViewById(R.id.tv_village_delete);
        tv_village_delete.setOnClickListener(this);
        tv_village_comment = (TextView) findViewById(R.id.tv_village_comment);
        tv_no_comment = (TextView) findViewById(R.id.tv_no_comment);
        lv_comment = (MyListView) findViewById(R.id.lv_comment);
        et_comment = (EditText) findViewById(R.id.et_comment);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        view_loading_layout = (RelativeLayout) findViewById(R.id.view_loading_layout);

        // Adapters are attached once with empty lists. Later responses only refill the lists and
        // notify, so no adapter is ever recreated.
        gridAdapter = new GridAdapter();
        mgv_village_detail.setAdapter(gridAdapter);
        // Taps on a picture cell go to onItemClick, which opens the full-screen viewer at that
        // position.
        mgv_village_detail.setOnItemClickListener(this);
        commentAdapter = new CommentAdapter(comments, this);
        lv_comment.setAdapter(commentAdapter);
    }

    @Override
    public void initData() {
        // 已被村长删除的显示删除原因
        if (delectcontent != null) {
            tv_delete_reason.setText("该信息已被删除，删除原因：" + delectcontent);
            tv_delete_reason.setVisibility(View.VISIBLE);
        } else {
            tv_delete_reason.setVisibility(View.GONE);
        }
        // 只有村长能删除
        if (SPUtils.getInt("vheadFlag", 0) == 1) {
            tv_village_delete.setVisibility(View.VISIBLE);
        } else {
            tv_village_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public void setData() {

    }

    /**
     * 每次回到前台都重新取详情和评论（从删除页回来时也能看到最新状态）
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDetail();
        getComments();
    }

    /**
     * 村务详情
     */
    private void getDetail() {
        // Location ids are stored as ints and turned into strings for the URL builder. A missing
        // id becomes "0".
        String countyid = "" + SPUtils.getInt("county_id", 0);
        String townid = "" + SPUtils.getInt("town_id", 0);
        String villageid = "" + SPUtils.getInt("village_id", 0);
        String uid = SPUtils.getString("uid", "");
        String url = MIO.villageDetail(countyid, townid, villageid, uid, messageId);
        StringUtils.logE(TAG, url);
        // The overlay stays up until a callback hides it. onError hides it, and onResponse hides
        // it before it parses anything.
        view_loading_layout.setVisibility(View.VISIBLE);
        OkHttp3.getAsync(url, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(VillageDetailActivity.this, e.getMessage());
                view_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                view_loading_layout.setVisibility(View.GONE);
                VillageDetail villageDetail = FastJson.parseObject(response, VillageDetail.class);
                // Views are filled only when the response parses, reports success and has a body.
                // Otherwise the previous content stays on screen, and the server msg is toasted if
                // there is one.
                if (villageDetail != null && villageDetail.isSuccess() && villageDetail.getBody() != null) {
                    VillageDetail.BodyBean bb = villageDetail.getBody();
                    tv_village_title.setText(bb.getTitle());
                    tv_village_name.setText(bb.getName());
                    tv_village_date.setText(DateUtils.stampToSFM(bb.getCreatetime()));
                    // The like count comes from getDianzhan and is shown followed by 赞; for
                    // example, 12 becomes "12赞".
                    tv_village_liulan.setText("浏览" + bb.getLiulan());
                    tv_village_content.setText(bb.getContent());
                    tv_village_dianzan.setText(bb.getDianzhan() + "赞");

                    // Cleared before the refill so that repeated fetches (each onResume, or after
                    // a like) don't duplicate pictures. With pic1url and pic3url set and pic2url
                    // empty, the list holds two entries and the grid shows two cells.
                    picLists.clear();
                    setPics(bb.getPic1url());
                    setPics(bb.getPic2url());
                    setPics(bb.getPic3url());
                    setPics(bb.getPic4url());
                    setPics(bb.getPic5url());
                    setPics(bb.getPic6url());
                    setPics(bb.getPic7url());
                    setPics(bb.getPic8url());
                    setPics(bb.getPic9url());
                    gridAdapter.notifyDataSetChanged();
                } else if (villageDetail != null && !StringUtils.isEmptyString(villageDetail.getMsg())) {
                    ToastUtil.showShort(VillageDetailActivity.this, villageDetail.getMsg());
                }
            }
        });
    }

    /**
     * Adds the path only when it is non-empty. This keeps picLists dense, so grid positions map
     * straight onto list indexes.
     */
    private void setPics(String url) {
        if (!StringUtils.isEmptyString(url)) {
            picLists.add(url);
        }
    }

    /**
     * 评论列表
     */
    private void getComments() {
        // Comments are fetched by messageId alone, with no user or area ids and no loading
        // overlay. A slow comment request therefore never covers the screen.
        String url = MIO.getComment(messageId);
        StringUtils.logE(TAG, url);
        OkHttp3.getAsync(url, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(VillageDetailActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Comment comment = FastJson.parseObject(response, Comment.class);
                // On a failure flag, the old comments, count and hint stay as they were. On
                // success with a null body, the list is emptied, the title reads 评论(0) and the
                // empty hint shows.
                if (comment != null && comment.isSuccess()) {
                    comments.clear();
                    if (comment.getBody() != null) {
                        comments.addAll(comment.getBody());
                    }
                    commentAdapter.notifyDataSetChanged();
                    tv_village_comment.setText("评论(" + comments.size() + ")");
                    tv_no_comment.setVisibility(comments.size() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * 点赞，成功后重新取详情里的点赞数
     */
    private void dianZan() {
        // Only the post id and uid are sent. The server decides whether a repeated like is
        // accepted, and its msg, when present, replaces the generic failure text.
        String url = MIO.getDianZan(messageId, SPUtils.getString("uid", ""));
        StringUtils.logE(TAG, url);
        OkHttp3.getAsync(url, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(VillageDetailActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject obj = JSON.parseObject(response);
                // Boolean.TRUE.equals treats a missing or null success field as failure instead of
                // failing on unboxing.
                if (obj != null && Boolean.TRUE.equals(obj.getBoolean("success"))) {
                    ToastUtil.showShort(VillageDetailActivity.this, "点赞成功");
                    // The new count is not computed here. getDetail re-reads it, which also
                    // reloads the title, content and pictures behind the overlay.
                    getDetail();
                } else if (obj != null && !StringUtils.isEmptyString(obj.getString("msg"))) {
                    ToastUtil.showShort(VillageDetailActivity.this, obj.getString("msg"));
                } else {
                    ToastUtil.showShort(VillageDetailActivity.this, "点赞失败");
                }
            }
        });
    }

    /**
     * 发表评论（评论人用昵称），成功后清空输入框并刷新评论
     */
    private void submitComment() {
        // Trimmed first, so text made only of whitespace counts as empty and no request is sent.
        String content = et_comment.getText().toString().trim();
        if (StringUtils.isEmptyString(content)) {
            ToastUtil.showShort(this, "请输入评论内容");
            return;
        }
        String name = SPUtils.getString("nick_name", "");
        // The text and nick_name are URL-encoded because they go into the query string of a GET
        // URL; a space becomes + and each Chinese character becomes %XX byte groups. UTF-8 is a
        // charset every Java platform must support, so the catch is not expected to run.
        try {
            content = URLEncoder.encode(content, "UTF-8");
            name = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = MIO.submitComment(messageId, content, SPUtils.getString("uid", ""), name);
        StringUtils.logE(TAG, url);
        view_loading_layout.setVisibility(View.VISIBLE);
        OkHttp3.getAsync(url, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(VillageDetailActivity.this, e.getMessage());
                view_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                view_loading_layout.setVisibility(View.GONE);
                JSONObject obj = JSON.parseObject(response);
                if (obj != null && Boolean.TRUE.equals(obj.getBoolean("success"))) {
                    ToastUtil.showShort(VillageDetailActivity.this, "评论成功");
                    // The input is cleared only on success, so a failed post keeps the text for
                    // another try. getComments then refreshes both the list and the count.
                    et_comment.setText("");
                    getComments();
                } else {
                    ToastUtil.showShort(VillageDetailActivity.this, "评论失败");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tbb_back:
                finish();
                break;
            case R.id.tv_village_dianzan:
                dianZan();
                break;
            case R.id.tv_village_delete:
                // ReportActivity gets cunwu 1 and the post id. No result comes back here; instead,
                // onResume re-fetches the details and comments when the user returns.
                startActivity(new Intent(this, ReportActivity.class)
                        .putExtra("cunwu", 1)
                        .putExtra("messageId", messageId));
                break;
            case R.id.btn_send:
                submitComment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rebuilt from the current picLists on every tap, using the same prefix as GridAdapter.
        // This keeps the viewer's page index equal to the tapped grid position.
        bigPicLists.clear();
        for (int i = 0; i < picLists.size(); i++) {
            bigPicLists.add(MIO.IP + "/digitalID/file?url=" + picLists.get(i));
        }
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
     * 图片宫格
     */
    class GridAdapter extends BaseAdapter {

        /**
         * The cell count equals picLists.size(), so a post with no pictures gives an empty grid.
         */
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
            GridHolder gridHolder;
            // A cell is inflated only when there is no recycled view. A recycled cell reuses its
            // tagged holder and just gets a new image.
            if (convertView == null) {
                convertView = View.inflate(VillageDetailActivity.this, R.layout.item_village_grid, null);
                gridHolder = new GridHolder();
                gridHolder.iv_village = (ImageView) convertView.findViewById(R.id.iv_village);
                convertView.setTag(gridHolder);
            } else {
                gridHolder = (GridHolder) convertView.getTag();
            }
            // The stored path is appended unchanged after url=, matching the URLs that onItemClick
            // builds.
            String picUrl = MIO.IP + "/digitalID/file?url=" + picLists.get(position);
            Glide.with(VillageDetailActivity.this).load(picUrl).into(gridHolder.iv_village);
            return convertView;
        }

        class GridHolder {
            ImageView iv_village;
        }
    }
}
