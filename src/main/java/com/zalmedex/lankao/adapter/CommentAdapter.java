/*
 * Binds a list of comment records to ListView rows: each row shows a circular avatar loaded from
 * the server, the commenter's name, a formatted creation time and the comment text. getCount takes
 * its size from the list given to the constructor. getView reuses the ViewHolder of a recycled row
 * when one is passed in, and inflates item_comment only when none is.
 */
package com.zalmedex.lankao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.bean.Comment;
import com.zalmedex.lankao.custom.image.GlideCircleTransform;
import com.zalmedex.lankao.utils.DateUtils;
import com.zalmedex.lankao.utils.MIO;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    /**
     * The field holds the caller's own list reference, so getCount and getView read that list as
     * it stands at each call.
     */
    List<Comment.BodyBean> comments;
    private Context context;

    public CommentAdapter(List<Comment.BodyBean> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getCount() {
        return comments.size();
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
        Comment.BodyBean comment = comments.get(i);

        ViewHolder viewHolder;
        // A null view means there is no row to recycle, so this inflates one, looks up the four
        // child views once and stores them in the tag; later recycling then skips findViewById.
        if (view == null){
            view = View.inflate(context, R.layout.item_comment, null);
            viewHolder = new ViewHolder();
            viewHolder.im_village_photo = view.findViewById(R.id.im_village_photo);
            viewHolder.tv_village_phone = view.findViewById(R.id.tv_village_phone);
            viewHolder.tv_village_date = view.findViewById(R.id.tv_village_date);
            viewHolder.tv_pinglun = view.findViewById(R.id.tv_pinglun);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        // The avatar URL is MIO.IP plus the file path, with the record's imgurl appended as the
        // url query value. If loading fails the default photo is shown, and a loaded image is
        // center-cropped and then cut to a circle.
        Glide.with(context)
                .load(MIO.IP + "/digitalID/file?url="+comment.getImgurl())
                .error(R.mipmap.default_photo)
                .centerCrop().transform(new GlideCircleTransform(context))
                .into(viewHolder.im_village_photo);

        // Every field is set on each call, so a recycled row never keeps text from the comment it
        // showed before.
        viewHolder.tv_village_phone.setText(comment.getName());
        String s = DateUtils.stampToSFM(comment.getCreatetime());
        viewHolder.tv_village_date.setText(s);
        viewHolder.tv_pinglun.setText(comment.getComment());

        return view;
    }

    class ViewHolder {
        ImageView im_village_photo;
        TextView tv_village_phone;
        TextView tv_village_date;
        TextView tv_pinglun;
    }
}
