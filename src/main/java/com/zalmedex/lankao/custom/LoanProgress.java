/*
 * Four-step progress bar made of four dot images joined by three line views, each dot with a state
 * label. setProgress(n) redraws every one of these views. It marks the first n dots with pb_hong
 * and the lines between them with fe5850, and resets the rest to pb_hui and c4c4c4. The result
 * therefore depends only on n and not on earlier calls. Every constructor ends in the
 * three-argument one, which inflates the layout once.
 */
package com.zalmedex.lankao.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmedex.lankao.R;

public class LoanProgress extends LinearLayout {
    private Context context;
    private ImageView point_1;
    private ImageView point_2;
    private ImageView point_3;
    private ImageView point_4;
    private View line_1;
    private View line_2;
    private View line_3;
    private TextView state_1;
    private TextView state_2;
    private TextView state_3;
    private TextView state_4;

    public LoanProgress(Context context) {
       // Chains through the two- and three-argument constructors, so views created in code and
       // from XML both inflate the layout.
       this(context,null);
    }

    public LoanProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LoanProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        initData();
    }

    //加载布局
    private void initView(){
        // Inflating with this as root attaches the loan_progress children to this LinearLayout and
        // returns this, so the lookups below search this view.
        View view = LayoutInflater.from(context).inflate(R.layout.loan_progress,this);
        point_1 = (ImageView) view.findViewById(R.id.point_1);
        point_2 = (ImageView) view.findViewById(R.id.point_2);
        point_3 = (ImageView) view.findViewById(R.id.point_3);
        point_4 = (ImageView) view.findViewById(R.id.point_4);
        line_1 = view.findViewById(R.id.line_1);
        line_2 = view.findViewById(R.id.line_2);
        line_3 = view.findViewById(R.id.line_3);
        state_1 = (TextView) view.findViewById(R.id.state_1);
        state_2 = (TextView) view.findViewById(R.id.state_2);
        state_3 = (TextView) view.findViewById(R.id.state_3);
        state_4 = (TextView) view.findViewById(R.id.state_4);
    }
    private void initData(){

    }
    /**
     * Valid values are 0 to 4. There is no default branch, so any other number, such as 5 or -1,
     * leaves the bar as the previous call drew it. line_k gets fe5850 exactly when dot k+1 is
     * pb_hong. Example: 3 gives dots 1 to 3 pb_hong and dot 4 pb_hui, line_1 and line_2 fe5850,
     * and line_3 c4c4c4.
     */
    public void setProgress(int progress){
        switch (progress){
            // Same as case 1 except that dot 1 also stays pb_hui, so both 0 and 1 leave all three
            // lines c4c4c4.
            case 0://初始化进度条
                point_1.setImageResource(R.mipmap.pb_hui);
                point_2.setImageResource(R.mipmap.pb_hui);
                point_3.setImageResource(R.mipmap.pb_hui);
                point_4.setImageResource(R.mipmap.pb_hui);
                line_1.setBackgroundResource(R.color.c4c4c4);
                line_2.setBackgroundResource(R.color.c4c4c4);
                line_3.setBackgroundResource(R.color.c4c4c4);
                // Every case writes the same text to all four state labels, so the labels never
                // vary with the progress value.
                state_1.setText("");
                state_2.setText("");
                state_3.setText("");
                state_4.setText("");
                break;
            case 1://第一个点变红
                point_1.setImageResource(R.mipmap.pb_hong);
                point_2.setImageResource(R.mipmap.pb_hui);
                point_3.setImageResource(R.mipmap.pb_hui);
                point_4.setImageResource(R.mipmap.pb_hui);
                line_1.setBackgroundResource(R.color.c4c4c4);
                line_2.setBackgroundResource(R.color.c4c4c4);
                line_3.setBackgroundResource(R.color.c4c4c4);
                state_1.setText("");
                state_2.setText("");
                state_3.setText("");
                state_4.setText("");
                break;
            case 2://第二个点也变红
                point_1.setImageResource(R.mipmap.pb_hong);
                point_2.setImageResource(R.mipmap.pb_hong);
                point_3.setImageResource(R.mipmap.pb_hui);
                point_4.setImageResource(R.mipmap.pb_hui);
                line_1.setBackgroundResource(R.color.fe5850);
                line_2.setBackgroundResource(R.color.c4c4c4);
                line_3.setBackgroundResource(R.color.c4c4c4);
                state_1.setText("");
                state_2.setText("");
                state_3.setText("");
                state_4.setText("");
                break;
            case 3://第三个点也变红
                point_1.setImageResource(R.mipmap.pb_hong);
                point_2.setImageResource(R.mipmap.pb_hong);
                point_3.setImageResource(R.mipmap.pb_hong);
                point_4.setImageResource(R.mipmap.pb_hui);
                line_1.setBackgroundResource(R.color.fe5850);
                line_2.setBackgroundResource(R.color.fe5850);
                line_3.setBackgroundResource(R.color.c4c4c4);
                state_1.setText("");
                state_2.setText("");
                state_3.setText("");
                state_4.setText("");
                break;
            case 4://第四个点也变红
                point_1.setImageResource(R.mipmap.pb_hong);
                point_2.setImageResource(R.mipmap.pb_hong);
                point_3.setImageResource(R.mipmap.pb_hong);
                point_4.setImageResource(R.mipmap.pb_hong);
                line_1.setBackgroundResource(R.color.fe5850);
                line_2.setBackgroundResource(R.color.fe5850);
                line_3.setBackgroundResource(R.color.fe5850);
                state_1.setText("");
                state_2.setText("");
                state_3.setText("");
                state_4.setText("");
                break;
        }
    }



}
