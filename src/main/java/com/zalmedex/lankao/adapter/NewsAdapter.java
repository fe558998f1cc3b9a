/*
 * Binds news list records to item_news rows, showing the title, pin badge, source, formatted time,
 * and comment and like counts. getView fills a recycled row through its ViewHolder or inflates a
 * new one. It reads the list passed to the constructor at each call, so the row count follows that
 * list's current size.
 */
package com.zalmedex.lankao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.bean.NewsList;
import com.zalmedex.lankao.utils.DateUtils;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

    List<NewsList.BodyBean> newsList;
    private Context context;

    public NewsAdapter(List<NewsList.BodyBean> newsList, Context context) {
        this.newsList = newsList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NewsList.BodyBean news = newsList.get(i);

        ViewHolder viewHolder;
        // Inflation and the findViewById lookups run only for a fresh row; after that, the holder
        // stored in the tag is reused.
        if (view == null){
            view = View.inflate(context, R.layout.item_news, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_news_title = view.findViewById(R.id.tv_news_title);
            viewHolder.btn_news_top = view.findViewById(R.id.btn_news_top);
            viewHolder.tv_news_source = view.findViewById(R.id.tv_news_source);
            viewHolder.tv_news_comment = view.findViewById(R.id.tv_news_comment);
            viewHolder.tv_news_time = view.findViewById(R.id.tv_news_time);
            viewHolder.tv_news_dianzan = view.findViewById(R.id.tv_news_dianzan);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.tv_news_title.setText(news.getTitle());
        String s = news.getZhiding();
        // News records use plain 0 and 1 for the pin flag, where village records use prefixed
        // values. Any other value leaves the badge as the recycled row had it.
        if ("0".equals(s)){
            viewHolder.btn_news_top.setVisibility(View.GONE);
        }else if ("1".equals(s)){
            viewHolder.btn_news_top.setVisibility(View.VISIBLE);
        }

        s = DateUtils.stampToSFM(news.getTime());

        // Each text field is set on every call, so no text from a recycled row survives into the
        // new one.
        viewHolder.tv_news_time.setText(s);
        viewHolder.tv_news_source.setText(news.getLaiyuan());
        // Comment and like counts are concatenated directly onto their fixed suffixes.
        viewHolder.tv_news_comment.setText(news.getPinlunnum()+"条评论");
        viewHolder.tv_news_dianzan.setText(news.getDianzanshuliang()+"赞");

        return view;
    }

    class ViewHolder {
        TextView tv_news_title;
        TextView btn_news_top;
        TextView tv_news_source;
        TextView tv_news_comment;
        TextView tv_news_time;
        TextView tv_news_dianzan;
    }
}
