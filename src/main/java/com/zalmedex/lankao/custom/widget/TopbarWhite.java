/*
 * White-styled top bar that inflates its own layout and exposes a back button, a title and an
 * extra icon. Both constructors store the context and run initView to attach the layout and find
 * the child views. visiable then sets all of them in one call, and setOnClick sends both buttons
 * to one listener, which must check the view id.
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

public class TopbarWhite extends LinearLayout {

    private View view;
    private Context context;
    public ImageButton ib_back;
    public TextView tv_title;
    public ImageView iv_cha;

    public TopbarWhite(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TopbarWhite(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setOnClick(View.OnClickListener onClick) {
        ib_back.setOnClickListener(onClick);
        iv_cha.setOnClickListener(onClick);
    }

    private void initView() {

        // Passing this as root makes view the bar itself, so setting its visibility in visiable
        // shows or hides the entire bar.
        view = LayoutInflater.from(context).inflate(R.layout.topbar_white, this);
        ib_back = (ImageButton) view.findViewById(R.id.tbw_back);
        tv_title = (TextView) view.findViewById(R.id.tbw_title);
        iv_cha = (ImageView) view.findViewById(R.id.tbw_cha);
    }

    public void visiable(boolean isWholeVisiable, boolean isBackVisiable, String title, boolean isCha) {
        if (isWholeVisiable) {
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }

        if (isBackVisiable) {
            ib_back.setVisibility(VISIBLE);
        } else {
            ib_back.setVisibility(GONE);
        }

        tv_title.setText(title);

        // Here the extra icon is removed with GONE, so it frees its space when isCha is false.
        if (isCha) {
            iv_cha.setVisibility(View.VISIBLE);
        } else {
            iv_cha.setVisibility(GONE);
        }
    }


}
