/*
 * Shows a paged list of news items for the daima code, loading limit items per request and
 * appending them to newsItems, which backs the adapter. initData and pull-to-refresh both reset
 * the paging counters and the list before calling loadNews. Scrolling to the bottom while fewer
 * than totalCount items are loaded requests the next page. loadCount and totalCount decide when
 * more pages exist, and scrollX and scrollY restore the list position after each append. Tapping
 * an item opens NewsDetailActivity with its id and this fragment's title.
 */
package com.zalmedex.lankao.fragment.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lljjcoder.citylist.Toast.ToastUtils;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.others.NewsDetailActivity;
import com.zalmedex.lankao.adapter.NewsAdapter;
import com.zalmedex.lankao.base.BaseFragment;
import com.zalmedex.lankao.bean.NewsList;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@SuppressLint("ValidFragment")
public class NewsFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = NewsFragment.class.getSimpleName();
    private TextView tv_empty;
    private ListView lv_news;
    private SwipeRefreshLayout sr_main;
    private NewsAdapter newsAdapter;
    private RelativeLayout view_loading_layout;
    /**
     * Passed to MIO.getNewsList on every request and fixed for the fragment's life.
     */
    private final String daima;
    private int totalCount = 0;//总条数
    private int loadCount = 0;//已加载条数
    private int page = 0;//页数
    private int scrollX = 0;//x位置
    private int scrollY = 0;//y位置
    private int limit = 20;//一页加载个数
    private String title;

    @SuppressLint("ValidFragment")
    public NewsFragment(String daima, String title) {
        this.daima = daima;
        this.title = title;
    }

    @Override
    public int inflateView() {
        return R.layout.fragment_news;
    }

    @Override
    public void initView(View view) {
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        lv_news = (ListView) view.findViewById(R.id.lv_news);
        sr_main = (SwipeRefreshLayout) view.findViewById(R.id.sr_main);
        view_loading_layout = (RelativeLayout) view.findViewById(R.id.view_loading_layout);

        //下拉刷新
        sr_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging the same way initData does and also notifies the adapter, so the
                // old rows disappear before the reload.
                totalCount = 0;
                loadCount = 0;
                page = 0;
                scrollX = 0;
                scrollY = 0;
                limit = 20;
                newsItems.clear();
                newsAdapter.notifyDataSetChanged();
                loadNews();
            }
        });

        // The adapter wraps newsItems itself, so later changes to that list appear after
        // notifyDataSetChanged.
        newsAdapter = new NewsAdapter(newsItems, getContext());
        lv_news.setAdapter(newsAdapter);
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes newsItems directly, the same list the adapter shows.
                String messageId = newsItems.get(i).getId();
                startActivity(new Intent(getContext(), NewsDetailActivity.class).putExtra("messageId", messageId).putExtra("title", title));
            }
        });


        //加载更多
        lv_news.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Loads more only after scrolling stops, items remain and the last row is
                    // fully shown.
                    if ((loadCount < totalCount) && isListViewReachBottomEdge(lv_news)) {
                        // Derives the page from the rows already loaded: with limit 20 and 40
                        // loaded, page is 2, the third page.
                        page = loadCount / limit;
                        loadNews();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Records the list's scroll offsets so loadNews can restore them after appending.
                scrollX = lv_news.getScrollX();
                scrollY = lv_news.getScrollY();
            }
        });

    }

    /**
     * 判断Listview是否滑到底部
     */
    public boolean isListViewReachBottomEdge(ListView listView) {
        // True only when the last visible position is the final item and that child's bottom lies
        // within the list's height.
        boolean result = false;
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            // getChildAt takes an index among the visible children, hence the subtraction of the
            // first visible position.
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            if (listView.getHeight() >= bottomChildView.getBottom()) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Shared by the adapter, the click listener and the loaders; it is cleared on reset and grows
     * only by whole pages.
     */
    List<NewsList.BodyBean> newsItems = new ArrayList<>();

    @Override
    public void initData() {
        // Reset so each initData starts from page 0 with an empty list.
        totalCount = 0;
        loadCount = 0;
        page = 0;
        scrollX = 0;
        scrollY = 0;
        limit = 20;
        newsItems.clear();
        loadNews();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {

    }

    private void loadNews() {
        String newsUrl = MIO.getNewsList(page, limit, daima);
        StringUtils.logE(TAG, newsUrl);
        // Shown on every request; both callbacks hide it together with the refresh spinner.
        view_loading_layout.setVisibility(View.VISIBLE);
        OkHttp3.getAsync(newsUrl, (Activity) getContext(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(getContext(), e.getMessage());
                sr_main.setRefreshing(false);
                view_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                sr_main.setRefreshing(false);
                view_loading_layout.setVisibility(View.GONE);
                NewsList newsList = FastJson.parseObject(response, NewsList.class);
                if (newsList != null && newsList.isSuccess()) {
                    List<NewsList.BodyBean> bb = newsList.getBody();
                    // Items are appended and loadCount grows by the page size, which then sets the
                    // next page when more rows are needed.
                    newsItems.addAll(bb);
                    newsAdapter.notifyDataSetChanged();
                    lv_news.scrollTo(scrollX, scrollY);
                    loadCount = loadCount + bb.size();
                    // Empty view visibility follows the size of the page just received.
                    if (bb.size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                    // totalCount comes from the server with each page and limits further scroll
                    // loads.
                    totalCount = newsList.getTotalCount();
                }
            }
        });
    }

}
