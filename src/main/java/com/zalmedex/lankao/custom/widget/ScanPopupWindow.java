/*
 * A bottom popup with two configurable action buttons and a cancel button, built like
 * CameraPopupWindow: full screen width, wrapped height, focusable and closable by an outside tap.
 * setButton shows or hides each action and sets its text. An action tap calls its listener and
 * dismisses; without a listener the tap does nothing and the window stays open. Cancel only
 * dismisses. show toggles the window at the bottom of the parent's window.
 */
package com.zalmedex.lankao.custom.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalmedex.lankao.R;

public class ScanPopupWindow extends PopupWindow {

    private Activity mContext;
    private View contentView;
    private onOneListener mOnOneListener;
    private onTwoListener mOnTwoListener;
    private Button btn_one;
    private Button btn_two;
    private Button cancel;
    private RelativeLayout rl_all;

    public ScanPopupWindow(Activity context) {

        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.scan_popup, null);

        int popupHeight = mContext.getWindowManager().getDefaultDisplay()
                .getHeight();
        int popupWidth = mContext.getWindowManager().getDefaultDisplay()
                .getWidth();

        setContentView(contentView);
        setWidth(popupWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        update();
        // The background drawable lets the outside-touch setting dismiss the window.
        setBackgroundDrawable(new ColorDrawable(55000000));
        setOutsideTouchable(true);

        setAnimationStyle(R.style.AnimationPreview);

        btn_one = (Button) contentView.findViewById(R.id.btn_one);
        btn_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The window closes only when a listener is present, after the callback runs.
                if (mOnOneListener != null) {
                    mOnOneListener.onOneClick();
                    ScanPopupWindow.this.dismiss();
                }
            }
        });

        btn_two = (Button) contentView.findViewById(R.id.btn_two);
        btn_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same rule as btn_one: with no listener the tap does nothing and the window stays
                // open.
                if (mOnTwoListener != null) {
                    mOnTwoListener.onTwoClick();
                    ScanPopupWindow.this.dismiss();
                }
            }
        });


        cancel = (Button) contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ScanPopupWindow.this.dismiss();
            }
        });

    }

    /**
     * A hidden button also loses its text; e.g. setButton(true, "A", false, null) shows only "A"
     * and ignores the second label.
     */
    public void setButton(boolean oneEnabled, String text1, boolean twoEnabled, String text2) {

        if (oneEnabled) {
            btn_one.setVisibility(View.VISIBLE);
            btn_one.setText(text1);
        } else {
            btn_one.setVisibility(View.GONE);
            btn_one.setText("");
        }

        if (twoEnabled) {
            btn_two.setVisibility(View.VISIBLE);
            btn_two.setText(text2);
        } else {
            btn_two.setVisibility(View.GONE);
            btn_two.setText("");
        }
    }

    /**
     * A null argument is ignored and keeps the previous listener.
     */
    public void setOnOneListener(onOneListener onOneListener) {
        if (onOneListener != null) {
            this.mOnOneListener = onOneListener;
        }
    }

    /**
     * Same as setOnOneListener: null is ignored and a set listener cannot be cleared.
     */
    public void setOnTwoListener(onTwoListener onTwoListener) {
        if (onTwoListener != null) {
            this.mOnTwoListener = onTwoListener;
        }
    }

    /**
     * Called when btn_one is tapped, before the window dismisses.
     */
    public interface onOneListener {
        public abstract void onOneClick();
    }

    public interface onTwoListener {
        public abstract void onTwoClick();
    }

    /**
     * Toggles the window: opens it at the bottom when hidden and dismisses it when shown.
     */
    public void show(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }
}
