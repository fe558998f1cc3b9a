/*
 * A row with a label and an editable field, inflated into this RelativeLayout and filled from the
 * EditLayout XML attributes at construction. Callers read the field through getRightText. It
 * rejects any value containing an asterisk by showing a toast and returning a lone "*", so callers
 * must test for that value. addTextListener ties the field's edits to two PickerLayout rows
 * through MTextChangeListener.
 */
package com.zalmedex.lankao.custom.edit_info;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lljjcoder.citylist.Toast.ToastUtils;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.certificates.edit.MTextChangeListener;
import com.zalmedex.lankao.utils.StringUtils;

public class EditLayout extends RelativeLayout {

    private Context mContext;
    private TextView left_text;
    private EditText right_edit;
    private String leftText, rightHint, rightText;


    public EditLayout(Context context) {
        this(context, null);
    }

    public EditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        //get inflater from context
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflate = inflater.inflate(R.layout.edit_layout, this);

        //then you should get view from inflate
        left_text = (TextView) inflate.findViewById(R.id.left_text);
        right_edit = (EditText) inflate.findViewById(R.id.right_edit);

        //get  arr
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditLayout);

        try {
            //get data from arr
            leftText = ta.getString(0);
            rightHint = ta.getString(1);
            rightText = ta.getString(2);
        } finally {
            //always need to recycle
            ta.recycle();
        }

        //set data to view
        left_text.setText(leftText);
        right_edit.setHint(rightHint);
        // A null or empty initial value leaves the field blank so the hint stays visible.
        if (!StringUtils.isEmptyString(rightText)) {
            right_edit.setText(rightText);
        }
    }


    public void addTextListener(PickerLayout birthPL, PickerLayout sexPL) {
        // Each call adds another watcher rather than replacing one, so calling it twice makes both
        // watchers react to every edit.
        right_edit.addTextChangedListener(new MTextChangeListener(birthPL, sexPL));
    }

    public String getRightText() {
        String text = right_edit.getText().toString();
        // Any asterisk anywhere, e.g. "ab*c", triggers the toast and returns "*" instead of the
        // typed text.
        if (text.contains("*")) {
            ToastUtils.showLongToast(getContext(), "填写的项目不能包含*");
            return "*";
        }

        return text;
    }

    public void setRightText(String rightText) {
        right_edit.setText(rightText);
    }

    public void setLeftText(String leftText) {
        left_text.setText(leftText);
    }
}
