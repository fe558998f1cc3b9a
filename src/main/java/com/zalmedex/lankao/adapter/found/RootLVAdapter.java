/*
 * Shows one row per bank name from a fixed two-name array. Each row contains a nested ListView
 * filled by a ChildLVAdapter built for that row's index. After the child adapter is attached, the
 * nested list's height is set through Utility so the whole child list fits inside the outer row.
 * Tapping the "more" text shows a short toast with the row index.
 */
package com.zalmedex.lankao.adapter.found;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zalmedex.lankao.utils.Utility;

public class RootLVAdapter extends BaseAdapter {

    private Context mContext;
    private String[] yhNames={"兰考农商银行","中原银行"};


    public RootLVAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return yhNames.length;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
               ViewHolder holder;
                if (convertView==null){
                    convertView=View.inflate(mContext, R.layout.item_puhui_root,null);

                    holder=new ViewHolder();
                    holder.lv_puhui_child= (ListView) convertView.findViewById(R.id.lv_puhui_child);
                    holder.tv_yh_name= (TextView) convertView.findViewById(R.id.tv_yh_name);
                    holder.tv_more= (TextView) convertView.findViewById(R.id.tv_more);
                    convertView.setTag(holder);
                }else {
                    holder= (ViewHolder) convertView.getTag();
                }


                // The listener and the child adapter are rebuilt on every bind, so a recycled row
                // always reflects the current position rather than the one it was created for.
                holder.tv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showShort(mContext,"更多产品:"+position);
                    }
                });
                //子条目listview的适配器
                ChildLVAdapter adapter=new ChildLVAdapter(mContext,position);
                holder.lv_puhui_child.setAdapter(adapter);
                // This call comes after setAdapter, so the new adapter's rows are in place when
                // the nested list's height is computed.
                Utility.setListViewHeightBasedOnChildren(holder.lv_puhui_child);
                holder.tv_yh_name.setText(yhNames[position]);

        return convertView;
    }

    class ViewHolder{
        ListView lv_puhui_child;
        TextView tv_yh_name;
        TextView tv_more;
    }


}
