/*
 * Black-styled top bar that inflates its own layout and exposes a back button, a title and an info
 * icon for the hosting screen to configure. Both constructors store the context and call initView,
 * which attaches the layout as this LinearLayout's children and looks up the child views. visiable
 * and setOnClick work on those looked-up views.
 */
package com.zalmedex.lankao.custom.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmedex.lankao.R;

public class TopbarBlack extends LinearLayout {

    private View view;
    private Context context;
    public ImageButton tbb_back;
    public TextView tbb_title;
    public ImageView tbb_info;
    private View tbb_line;
    public TopbarBlack(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TopbarBlack(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * One listener serves both the back button and the info icon, so the handler must tell them
     * apart by view id.
     */
    public void setOnClick(View.OnClickListener onClick){
        tbb_back.setOnClickListener(onClick);
        tbb_info.setOnClickListener(onClick);
    }

    private void initView() {

        // With this as root, the layout is attached in place and the returned view is this bar
        // itself, so hiding view in visiable hides the whole bar.
        view = LayoutInflater.from(context).inflate(R.layout.topbar_black, this);
        tbb_back = (ImageButton) view.findViewById(R.id.tbb_back);
        tbb_title = (TextView) view.findViewById(R.id.tbb_title);
        tbb_info = (ImageView) view.findViewById(R.id.tbb_info);
        tbb_line = view.findViewById(R.id.tbb_line);
    }

    public void visiable(boolean isWholeVisiable,boolean isBackVisiable,String title,boolean isInfo,boolean isLine) {
        if(isWholeVisiable){
            view.setVisibility(VISIBLE);
        }else{
            view.setVisibility(GONE);
        }

        if(isBackVisiable){
            tbb_back.setVisibility(VISIBLE);
        }else{
            tbb_back.setVisibility(GONE);
        }

        tbb_title.setText(title);

        // The info icon uses INVISIBLE rather than GONE, so it keeps its layout space when hidden;
        // the back button and the divider give up their space.
        if(isInfo){
            tbb_info.setVisibility(VISIBLE);
        }else{
            tbb_info.setVisibility(INVISIBLE);
        }

        if(isLine){
            tbb_line.setVisibility(VISIBLE);
        }else{
            tbb_line.setVisibility(GONE);
        }
    }


}
