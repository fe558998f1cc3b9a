/*
 * A label row whose right-hand value is chosen from a picker instead of typed. Construction
 * inflates picker_layout and reads the label, hint, initial value, picker type and an autoText
 * flag from XML attributes. Unless autoText is set, a tap on the right area runs onClick, which
 * chooses a picker by pickerType and hands it tv_right for PickerUtils to write the choice into.
 * With autoText the arrow is hidden, the hint is cleared and no listener is attached, so only
 * setRightText changes the value. getRightText returns whatever tv_right currently shows.
 */
package com.zalmedex.lankao.custom.edit_info;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.utils.JsonUtils;
import com.zalmedex.lankao.utils.PickerUtils;
import com.zalmedex.lankao.utils.StringUtils;

public class PickerLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Set from attribute index 4 and defaulting to false, which makes the row tappable.
     */
    private boolean autoText = false;
    private Context mContext;
    /**
     * pickerType picks the branch in onClick; null or empty makes taps do nothing.
     */
    private String leftText, rightHint, rightText, pickerType;
    private TextView text_left, tv_right;
    private ImageView iv_arrow;
    private LinearLayout ll_right;


    public PickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context, attrs);
    }

    public PickerLayout(Context context) {
        this(context, null);
    }

    public PickerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View inflate = inflater.inflate(R.layout.picker_layout, this);

        text_left = (TextView) inflate.findViewById(R.id.text_left);
        tv_right = (TextView) inflate.findViewById(R.id.tv_right);
        iv_arrow = (ImageView) inflate.findViewById(R.id.iv_arrow);
        ll_right = (LinearLayout) inflate.findViewById(R.id.ll_right);

        //get  arr
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PickerLayout);

        try {
            //get data from arr
            leftText = ta.getString(0);
            rightHint = ta.getString(1);
            rightText = ta.getString(2);
            pickerType = ta.getString(3);
            autoText = ta.getBoolean(4, false);
        } finally {
            //always need to recycle
            ta.recycle();
        }

        //set data to view
        text_left.setText(leftText);
        tv_right.setHint(rightHint);
        // A null or empty initial value leaves tv_right blank so the hint shows.
        if (!StringUtils.isEmptyString(rightText)) {
            tv_right.setText(rightText);
        }

        // Only non-auto rows get the click listener, so auto rows never open a picker.
        if (!autoText) {
            //listener
            ll_right.setOnClickListener(this);
            iv_arrow.setVisibility(VISIBLE);
        } else {
            iv_arrow.setVisibility(GONE);
            // The hint is cleared so an empty auto row shows nothing on the right.
            tv_right.setHint("");
        }
    }

    public String getRightText() {
        return tv_right.getText().toString();
    }


    public void setRightText(String rightText) {
        tv_right.setText(rightText);
    }

    @Override
    public void onClick(View v) {
        // Types not listed in the switch fall through and do nothing. Every branch except
        // "address" casts mContext to Activity, so the layout needs an Activity context.
        if (!StringUtils.isEmptyString(pickerType)) {
            switch (pickerType) {
                case "nation":
                    // "nation" is the only list passed with true; all other lists pass false. The
                    // list key is the same string as the picker type.
                    PickerUtils.alertPicker((Activity) mContext, true, JsonUtils.getStrList(mContext, "nation"), tv_right);
                    break;
                case "country":
                    PickerUtils.alertPicker((Activity) mContext, false, JsonUtils.getStrList(mContext, "country"), tv_right);
                    break;
                case "countryall":
                    PickerUtils.alertPicker((Activity) mContext, false, JsonUtils.getStrList(mContext, "countryall"), tv_right);
                    break;
                case "drivetype":
                    PickerUtils.alertPicker((Activity) mContext, false, JsonUtils.getStrList(mContext, "drivetype"), tv_right);
                    break;
                case "nature":
                    PickerUtils.alertPicker((Activity) mContext, false, JsonUtils.getStrList(mContext, "nature"), tv_right);
                    break;
                case "own_state":
                    PickerUtils.alertPicker((Activity) mContext, false, JsonUtils.getStrList(mContext, "own_state"), tv_right);
                    break;
                case "address":
                    // Address picking is the only branch that takes the plain Context without a
                    // cast.
                    PickerUtils.pickAddress(mContext, tv_right);
                    break;
                case "date":
                    PickerUtils.pickDate((Activity) mContext, tv_right);
                    break;
                case "blood":
                    PickerUtils.alertPicker((Activity) mContext, false, JsonUtils.getStrList(mContext, "blood"), tv_right);
                    break;
                case "culture":
                    PickerUtils.alertPicker((Activity) mContext, false, JsonUtils.getStrList(mContext, "culture"), tv_right);
                    break;
                case "marriage":
                    PickerUtils.alertPicker((Activity) mContext, false, JsonUtils.getStrList(mContext, "marriage"), tv_right);
                    break;
                case "military":
                    PickerUtils.alertPicker((Activity) mContext, false, JsonUtils.getStrList(mContext, "military"), tv_right);
                    break;
                case "sex":
                    PickerUtils.alertPicker((Activity) mContext, false, JsonUtils.getStrList(mContext, "sex"), tv_right);
                    break;
                case "police":
                    PickerUtils.alertPicker((Activity) mContext, false, JsonUtils.getStrList(mContext, "police"), tv_right);
                    break;
            }
        }
    }
}
