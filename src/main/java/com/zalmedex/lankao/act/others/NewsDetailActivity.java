/*
 * Shows one news item: the header fields come from getNewsDetail, the body is a web page loaded
 * into the WebView, and the comments come from getNewsPinLun. initData starts the page load, the
 * detail request and the comment request at the same time, and only the detail request shows the
 * loading layer. Liking re-runs getDetail so the count comes from the server. Posting a comment
 * clears the input and re-runs getComments. Every request is keyed by messageId from the Intent.
 */
package com.zalmedex.lankao.act.others;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.adapter.CommentAdapter;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.Comment;
import com.zalmedex.lankao.bean.NewsList;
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
 * 新闻详情：标题、来源、时间、点赞数来自 getNewsDetail（body 与新闻列表的一行同形），
 * 正文是 getNewsDetailforHtml 的网页；可以点赞、看评论、发评论，举报交给 ReportActivity（flag "news"）。
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = NewsDetailActivity.class.getSimpleName();

    /**
     * messageId comes from the Intent and is used by every request, the web page and the report
     * screen.
     */
    private String messageId;
    private String title;

    private TextView tv_news_title;
    private TextView tv_news_source;
    private TextView tv_news_time;
    private WebView wv_news;
    private TextView tv_news_dianzan;
    private TextView tv_news_report;
    private TextView tv_news_comment;
    private TextView tv_no_comment;
    private MyListView lv_comment;
    private EditText et_comment;
    private Button btn_send;
    private RelativeLayout view_loading_layout;

    private CommentAdapter commentAdapter;
    /**
     * This same list instance is given to CommentAdapter, so it is changed in place and followed
     * by notifyDataSetChanged rather than replaced.
     */
    private List<Comment.BodyBean> comments = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_news_detail;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        // The extras are read here because the top bar title is set just below.
        messageId = getIntent().getStringExtra("messageId");
        title = getIntent().getStringExtra("title");

        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_news_detail);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, title, false, true);

        tv_news_title = (TextView) findViewById(R.id.tv_news_title);
        tv_news_source = (TextView) findViewById(R.id.tv_news_source);
        tv_news_time = (TextView) findViewById(R.id.tv_news_time);
        wv_news = (WebView) findViewById(R.id.wv_news);
        WebSettings webSettings = wv_news.getSettings();
        // JavaScript is enabled for the generated page, and a plain WebViewClient keeps link
        // navigation inside this WebView instead of handing it to a browser.
        webSettings.setJavaScriptEnabled(true);
        wv_news.setWebViewClient(new WebViewClient());
        tv_news_dianzan = (TextView) findViewById(R.id.tv_news_dianzan);
        tv_news_dianzan.setOnClickListener(this);
        tv_news_report = (TextView) findViewById(R.id.tv_news_report);
        tv_news_report.setOnClickListener(this);
        tv_news_comment = (TextView) findViewById(R.id.tv_news_comment);
        tv_no_comment = (TextView) findViewById(R.id.tv_no_comment);
        lv_comment = (MyListView) findViewById(R.id.lv_comment);
        et_comment = (EditText) findViewById(R.id.et_comment);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        view_loading_layout = (RelativeLayout) findViewById(R.id.view_loading_layout);

        commentAdapter = new CommentAdapter(comments, this);
        lv_comment.setAdapter(commentAdapter);
    }

    @Override
    public void initData() {
        // 正文是服务器生成的网页
        wv_news.loadUrl(MIO.getNewsDetailforHtml(messageId));
        // The detail and comment requests run independently, so either one can fail without
        // affecting the other.
        getDetail();
        getComments();
    }

    @Override
    public void setData() {

    }

    /**
     * 新闻详情：标题、来源、时间、点赞数
     */
    private void getDetail() {
        // The uid comes from SPUtils with an empty-string default, so the request is still sent if
        // it is missing.
        String url = MIO.getNewsDetail(messageId, SPUtils.getString("uid", ""));
        StringUtils.logE(TAG, url);
        view_loading_layout.setVisibility(View.VISIBLE);
        OkHttp3.getAsync(url, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(NewsDetailActivity.this, e.getMessage());
                view_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                view_loading_layout.setVisibility(View.GONE);
                JSONObject obj = JSON.parseObject(response);
                if (obj != null && Boolean.TRUE.equals(obj.getBoolean("success"))) {
                    // The body is mapped onto the same bean type as a row in the news list.
                    NewsList.BodyBean news = obj.getObject("body", NewsList.BodyBean.class);
                    if (news != null) {
                        tv_news_title.setText(news.getTitle());
                        tv_news_source.setText(news.getLaiyuan());
                        tv_news_time.setText(DateUtils.stampToSFM(news.getTime()));
                        // The count is shown followed by "赞". For example, 12 likes are shown as
                        // "12赞".
                        tv_news_dianzan.setText(news.getDianzanshuliang() + "赞");
                    }
                } else if (obj != null && !StringUtils.isEmptyString(obj.getString("msg"))) {
                    ToastUtil.showShort(NewsDetailActivity.this, obj.getString("msg"));
                }
            }
        });
    }

    /**
     * 评论列表
     */
    private void getComments() {
        String url = MIO.getNewsPinLun(messageId);
        StringUtils.logE(TAG, url);
        OkHttp3.getAsync(url, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On an error the existing comments and the count stay as they were.
                ToastUtils.showShortToast(NewsDetailActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Comment comment = FastJson.parseObject(response, Comment.class);
                // A failed reply leaves the list, the count and the empty hint unchanged.
                if (comment != null && comment.isSuccess()) {
                    // The list is replaced rather than appended to, so refreshing after a new post
                    // does not duplicate comments.
                    comments.clear();
                    if (comment.getBody() != null) {
                        comments.addAll(comment.getBody());
                    }
                    commentAdapter.notifyDataSetChanged();
                    // For example, with 3 comments the header shows "评论(3)" and the empty hint is
                    // hidden; with 0 it shows "评论(0)" and the hint appears.
                    tv_news_comment.setText("评论(" + comments.size() + ")");
                    tv_no_comment.setVisibility(comments.size() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * 点赞，成功后重新取点赞数
     */
    private void dianZan() {
        String url = MIO.getNewsDianZan(messageId, SPUtils.getString("uid", ""));
        StringUtils.logE(TAG, url);
        OkHttp3.getAsync(url, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(NewsDetailActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject obj = JSON.parseObject(response);
                if (obj != null && Boolean.TRUE.equals(obj.getBoolean("success"))) {
                    ToastUtil.showShort(NewsDetailActivity.this, "点赞成功");
                    // The new like count is fetched again from the server rather than incremented
                    // locally, which also shows the loading layer again.
                    getDetail();
                } else if (obj != null && !StringUtils.isEmptyString(obj.getString("msg"))) {
                    ToastUtil.showShort(NewsDetailActivity.this, obj.getString("msg"));
                } else {
                    ToastUtil.showShort(NewsDetailActivity.this, "点赞失败");
                }
            }
        });
    }

    /**
     * 发表评论，成功后清空输入框并刷新评论
     */
    private void submitComment() {
        String content = et_comment.getText().toString().trim();
        // Input that is blank after trimming is rejected before any request is made.
        if (StringUtils.isEmptyString(content)) {
            ToastUtil.showShort(this, "请输入评论内容");
            return;
        }
        try {
            // The comment travels inside a GET URL, so it is encoded as UTF-8: a space becomes "+"
            // and each Chinese character becomes its %XX byte sequence. Java always supports
            // UTF-8, so the catch is never reached.
            content = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = MIO.submitNewsPinLun(messageId, SPUtils.getString("uid", ""), content);
        StringUtils.logE(TAG, url);
        view_loading_layout.setVisibility(View.VISIBLE);
        OkHttp3.getAsync(url, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(NewsDetailActivity.this, e.getMessage());
                view_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                view_loading_layout.setVisibility(View.GONE);
                JSONObject obj = JSON.parseObject(response);
                if (obj != null && Boolean.TRUE.equals(obj.getBoolean("success"))) {
                    ToastUtil.showShort(NewsDetailActivity.this, "评论成功");
                    // The input is cleared only on success, so the text remains for another try
                    // after a failure.
                    et_comment.setText("");
                    getComments();
                } else {
                    // Every failure, including an unparsable reply, shows the same generic message
                    // and ignores the server's msg.
                    ToastUtil.showShort(NewsDetailActivity.this, "评论失败");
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
            case R.id.tv_news_dianzan:
                dianZan();
                break;
            case R.id.tv_news_report:
                // ReportActivity receives flag "news" and the messageId, which tell it what kind
                // of item is reported and which one.
                startActivity(new Intent(this, ReportActivity.class)
                        .putExtra("flag", "news")
                        .putExtra("messageId", messageId));
                break;
            case R.id.btn_send:
                submitComment();
                break;
            default:
                break;
        }
    }
}
