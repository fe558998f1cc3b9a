/*
 * Lists the user's village posts with title, pin badge, author, time, and comment and like counts,
 * and adds single-choice checkboxes for an edit mode. Two pieces of state drive rendering: isEdit
 * decides whether the checkboxes show, and checkedPosition holds the one selected row, or -1 for
 * none. Both are read only in getView. isEdit(boolean) and a checkbox click change them and then
 * pass the current position to the owning MyVillageActivity's notifyData, so the activity hears of
 * each change of selection.
 */
package com.zalmedex.lankao.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.personal.MyVillageActivity;
import com.zalmedex.lankao.bean.Village;
import com.zalmedex.lankao.utils.DateUtils;

import java.util.List;

public class MyVillageAdapter extends BaseAdapter {

    List<Village.BodyBean> villages;

    /**
     * The field is typed as MyVillageActivity rather than Context because the adapter calls its
     * notifyData; it also serves as the context for inflation.
     */
    private MyVillageActivity context;
    private boolean isEdit = false;
    /**
     * -1 never equals a row index, so no row shows as checked until a box is clicked.
     */
    int checkedPosition = -1;

    public MyVillageAdapter(List<Village.BodyBean> villages, MyVillageActivity context) {
        this.villages = villages;
        this.context = context;
    }

    /**
     * The flag is read only in getView, so the new mode appears after the list is redrawn. Every
     * change of mode clears the checked row, here and in the activity.
     */
    public void isEdit(boolean flag){
        this.isEdit = flag;
        checkedPosition = -1;
        context.notifyData(checkedPosition);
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Village.BodyBean village = villages.get(i);

        ViewHolder viewHolder;
        if (view == null){
            view = View.inflate(context, R.layout.item_my_village, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_news_title = view.findViewById(R.id.tv_news_title);
            viewHolder.btn_news_top= view.findViewById(R.id.btn_news_top);
            viewHolder.tv_news_source = view.findViewById(R.id.tv_news_source);
            viewHolder.tv_news_comment = view.findViewById(R.id.tv_news_comment);
            viewHolder.tv_news_time = view.findViewById(R.id.tv_news_time);
            viewHolder.cb_check = view.findViewById(R.id.cb_check);
            viewHolder.btn_cunwu_delete = view.findViewById(R.id.btn_cunwu_delete);
            viewHolder.tv_news_dianzan = view.findViewById(R.id.tv_news_dianzan);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.tv_news_title.setText(village.getTitle());
        String s = village.getZhiding();
        // Only these two values change the badge; any other value, null included, leaves the
        // visibility the recycled row already had.
        if ("newmess_zd_0".equals(s)){
            viewHolder.btn_news_top.setVisibility(View.GONE);
        }else if ("newmess_zd_1".equals(s)){
            viewHolder.btn_news_top.setVisibility(View.VISIBLE);
        }

        // The delete button appears whenever the record carries non-null delete content.
        if (village.getDelectcontent() != null){
            viewHolder.btn_cunwu_delete.setVisibility(View.VISIBLE);
        }else{
            viewHolder.btn_cunwu_delete.setVisibility(View.GONE);
        }

        s = DateUtils.stampToSFM(village.getTime());
        viewHolder.tv_news_time.setText(s);
        viewHolder.tv_news_source.setText(village.getUsername());
        viewHolder.tv_news_comment.setText(village.getPinlunnum()+"条评论");

        // A null like count is shown as 0 instead of the text null that string concatenation would
        // produce.
        String zanshu = (village.getDianzanshuliang() == null)?"0":village.getDianzanshuliang();

        viewHolder.tv_news_dianzan.setText(zanshu+"赞");

        //动态设置CheckBox显示
        if (isEdit){
            viewHolder.cb_check.setVisibility(View.VISIBLE);
        }else {
            viewHolder.cb_check.setVisibility(View.GONE);
        }


        // The checked state is set both ways on every call, because a recycled CheckBox keeps the
        // state of the row it showed before.
        if (checkedPosition == i){
            viewHolder.cb_check.setChecked(true);
        }else {
            viewHolder.cb_check.setChecked(false);
        }

        //点击获取CheckBox位置
        viewHolder.cb_check.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                checkedPosition = i;
                context.notifyData(checkedPosition);
            }
        });

        return view;
    }

    class ViewHolder {
        TextView tv_news_title;
        TextView btn_news_top;
        TextView tv_news_source;
        TextView tv_news_comment;
        TextView tv_news_time;
        TextView tv_news_dianzan;
        CheckBox cb_check;
        Button btn_cunwu_delete;
    }
}
