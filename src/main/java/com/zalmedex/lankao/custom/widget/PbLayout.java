/*
 * A loading overlay that inflates layout_pb into itself and starts hidden. setData sets the
 * message and the visibility together. A click listener on the inner root keeps taps from reaching
 * views underneath.
 */
package com.zalmedex.lankao.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmedex.lankao.R;

public class PbLayout extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private View view;
    private TextView textView;
    private ProgressBar progressbar;
    private RelativeLayout rl_layout_pb;

    public PbLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PbLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_pb, this);

        textView = (TextView) view.findViewById(R.id.tv_pb);
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        rl_layout_pb = (RelativeLayout) view.findViewById(R.id.rl_layout_pb);
        // consumes clicks so they do not reach views underneath
        rl_layout_pb.setOnClickListener(this);

        // inflate with a root returns that root, so view is this layout and hiding it hides the
        // whole overlay.
        view.setVisibility(GONE);
    }


    /**
     * visible takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setData(String str, int visible) {
        textView.setText(str);
        view.setVisibility(visible);
    }

    @Override
    public void onClick(View v) {

    }
}
