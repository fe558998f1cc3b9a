/*
 * Grid adapter over local image file paths, with one cell per path. Glide loads each file with
 * centre-crop. setPath swaps in a new list and redraws at once, and positions map straight onto
 * list indexes.
 */
package com.zalmedex.lankao.adapter.lianzhengtong;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalmedex.lankao.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 发布会议/通知时已选的图片网格，每格一张本地图片，格子下标即图片在 paths 中的下标
 * （点击按下标浏览，长按按下标删除）。添加图片用页面上单独的按钮，不在网格里。
 * 调用方在 Activity 的字段初始化时创建本适配器，那时还不能用 Activity 取系统服务，所以只在 getView 里加载布局。
 */
public class ChoicePicAdapter extends BaseAdapter {

    private Activity context;
    private ArrayList<String> paths = new ArrayList<>();

    public ChoicePicAdapter(Activity context) {
        this.context = context;
    }

    /**
     * 换成新的图片路径列表并刷新网格。保留的是调用方的列表本身。
     */
    public void setPath(ArrayList<String> paths) {
        // Null is accepted and shows as an empty grid, because getCount checks for null before
        // getItem or getView can be reached.
        this.paths = paths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_choice_pic, null);
            holder = new ViewHolder();
            holder.iv_choicePic = (ImageView) convertView.findViewById(R.id.iv_choicePic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each path is wrapped in a File, so entries must be filesystem paths rather than URLs.
        // centerCrop fills the cell and crops whatever overflows.
        Glide.with(context)
                .load(new File(paths.get(position)))
                .centerCrop()
                .into(holder.iv_choicePic);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_choicePic;
    }
}
