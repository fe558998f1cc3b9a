/*
 * Always reports zero rows, so the list it backs shows no items. getView only inflates
 * item_authorize when it has no recycled view, and it fills in nothing.
 */
package com.zalmedex.lankao.adapter.wode;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmedex.lankao.R;

/**
 * 授权管理列表。应用里还没有授权记录的来源（没有对应的接口），所以列表没有行，
 * 页面显示 tv_no_authorize；一行的样子（被授权方、授权时间）与 AuthDetailActivity 对应。
 */
public class AuthorizeAdapter extends BaseAdapter {

    private Activity context;

    public AuthorizeAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 0;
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_authorize, null);
        }
        return convertView;
    }
}
