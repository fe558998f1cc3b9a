/*
 * Lists a fixed pair of folder names, one row each, with the row position equal to the array
 * index. Each call fills a recycled or new row's text from that index.
 */
package com.zalmedex.lankao.adapter.found.cloud;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmedex.lankao.R;

/**
 * 云空间的文件夹列表。顺序与 FileActivity 的标题一致：点第 position 行，FileActivity 以同一下标取文件夹名。
 */
public class FoldersAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Fixed at two entries, so getCount is always 2 and position 0 is always the picture folder.
     */
    private String[] folderNames = {"图片文件夹", "视频文件夹"};

    public FoldersAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return folderNames.length;
    }

    @Override
    public Object getItem(int position) {
        return folderNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_folder, null);
            holder = new ViewHolder();
            holder.tv_folderName = (TextView) convertView.findViewById(R.id.tv_folderName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every call, so a recycled row never keeps the other folder's name.
        holder.tv_folderName.setText(folderNames[position]);
        return convertView;
    }

    class ViewHolder {
        TextView tv_folderName;
    }
}
