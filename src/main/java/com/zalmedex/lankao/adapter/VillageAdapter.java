/*
 * Shows village posts in a read-only list that uses the same item_news row layout as the news
 * list, filling in title, pin badge, author name, formatted time, and comment and like counts.
 * Village records are rendered as in the user's own village list, but with no checkboxes, no
 * delete button and no selection state. Rows are recycled through a ViewHolder kept in the view's
 * tag.
 */
package com.zalmedex.lankao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.bean.Village;
import com.zalmedex.lankao.utils.DateUtils;

import java.util.List;

public class VillageAdapter extends BaseAdapter {

    List<Village.BodyBean> villages;
    private Context context;

    public VillageAdapter(List<Village.BodyBean> villages, Context context) {
        this.villages = villages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return villages.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Village.BodyBean village = villages.get(i);

        ViewHolder viewHolder;
        // Only a fresh row is inflated and has its six child views looked up; a recycled row
        // brings its holder in the tag.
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

        viewHolder.tv_news_title.setText(village.getTitle());
        String s = village.getZhiding();
        // Village records mark the pin flag with these prefixed values. A value matching neither
        // leaves the badge visibility the recycled row had.
        if ("newmess_zd_0".equals(s)){
            viewHolder.btn_news_top.setVisibility(View.GONE);
        }else if ("newmess_zd_1".equals(s)){
            viewHolder.btn_news_top.setVisibility(View.VISIBLE);
        }

        s = DateUtils.stampToSFM(village.getTime());

        viewHolder.tv_news_time.setText(s);
        // In the shared layout, the source slot shows the poster's username for village records.
        viewHolder.tv_news_source.setText(village.getUsername());
        viewHolder.tv_news_comment.setText(village.getPinlunnum()+"条评论");
        // A null like count falls back to 0, so the row never shows the text null in front of the
        // suffix.
        String zanshu = (village.getDianzanshuliang() == null)?"0":village.getDianzanshuliang();
        viewHolder.tv_news_dianzan.setText(zanshu+"赞");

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
