/*
 * A validity-period row with a label, a middle text and start and end date fields. Tapping the
 * start date always opens a date picker. Tapping the end date opens the date picker while flag is
 * true. After setFlag(false) it opens a bottom ScanPopupWindow offering "长期" (written as literal
 * text) or the date picker. The popup is created on first use and reused, and its two listeners
 * are set again each time it opens. The getters and setters read and write the dates as plain
 * text.
 */
package com.zalmedex.lankao.custom.edit_info;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.custom.widget.ScanPopupWindow;
import com.zalmedex.lankao.utils.PickerUtils;

public class VldLayout extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private TextView left_text, mid_text, over_date;
    private TextView start_date;

    private String leftText, minText;
    private ScanPopupWindow scanPopupWindow;
    /**
     * true (default) sends end-date taps straight to the date picker; false routes them through
     * showSelectIDCardDate.
     */
    private boolean flag = true;

    public VldLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context, attrs);
    }

    public VldLayout(Context context) {
        this(context, null);
    }

    public VldLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflate = inflater.inflate(R.layout.vld_layout, this);

        left_text = (TextView) inflate.findViewById(R.id.left_text);
        mid_text = (TextView) inflate.findViewById(R.id.mid_text);
        start_date = (TextView) inflate.findViewById(R.id.start_date);
        // Both date fields share this class as listener; onClick tells them apart by view id.
        start_date.setOnClickListener(this);
        over_date = (TextView) inflate.findViewById(R.id.over_date);
        over_date.setOnClickListener(this);

        //get  arr
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VldLayout);

        try {
            //get data from arr
            leftText = ta.getString(0);
            // Indices 0 and 1 in R.styleable.VldLayout hold the label and the middle text.
            minText = ta.getString(1);
        } finally {
            //always need to recycle
            ta.recycle();
        }

        //set data to view
        left_text.setText(leftText);
        mid_text.setText(minText);

    }

    public String getStartDate() {
        return start_date.getText().toString();
    }

    public void setStartDate(String text) {
        start_date.setText(text);
    }

    public String getOverDate() {
        return over_date.getText().toString();
    }


    public void setOverDate(String text) {
        over_date.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_date:
                PickerUtils.pickDate((Activity) mContext, start_date);
                break;
            case R.id.over_date:
                if (flag) {
                    PickerUtils.pickDate((Activity) mContext, over_date);
                } else {
                    showSelectIDCardDate();
                }
                break;
        }
    }

    /**
     * 有效期限选择
     */
    public void showSelectIDCardDate() {

        // Built once per layout and reused for later taps.
        if (scanPopupWindow == null) {
            scanPopupWindow = new ScanPopupWindow((Activity) mContext);
        }

        // The setters overwrite the stored listener, so repeated calls just replace it with an
        // equivalent one.
        scanPopupWindow.setOnOneListener(new ScanPopupWindow.onOneListener() {
            @Override
            public void onOneClick() {
                // getOverDate then returns "长期" rather than a date, so callers must handle that
                // value.
                over_date.setText("长期");
            }
        });
        scanPopupWindow.setOnTwoListener(new ScanPopupWindow.onTwoListener() {
            @Override
            public void onTwoClick() {
                PickerUtils.pickDate((Activity) mContext, over_date);
            }
        });
        scanPopupWindow.setButton(true, "长期", true, "从日期选择器选择");
        // show toggles the popup: if it is already open this call closes it.
        scanPopupWindow.show(over_date);
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
