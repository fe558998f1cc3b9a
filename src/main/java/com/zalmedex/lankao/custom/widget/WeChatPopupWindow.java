/*
 * Popup sheet shown at the bottom of the screen with one configurable action button and a cancel
 * button. The constructor inflates scan_popup_wechat, sizes the window to the display width and
 * the content's height, makes it focusable and closable by an outside touch, and wires both
 * buttons. Callers then use setButton to label the action button, setOnTwoListener to handle its
 * taps, and show with a view in the activity's window as anchor. show toggles, so calling it while
 * the popup is open dismisses it instead.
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

public class WeChatPopupWindow extends PopupWindow {
    private View contentView;
    private Activity mContext;
    private Button btn_two;
    private Button cancel;
    /**
     * Listeners stay null until set. The setters skip null arguments, so once a listener is set it
     * can be replaced but not cleared.
     */
    private onOneListener mOnOneListener;
    private onTwoListener mOnTwoListener;
    private RelativeLayout rl_all;

    public interface onOneListener {
        void onOneClick();
    }

    public interface onTwoListener {
        void onTwoClick();
    }

    public WeChatPopupWindow(Activity context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.scan_popup_wechat, null);
        // 窗口高度
        int h = mContext.getWindowManager().getDefaultDisplay().getHeight();
        // 窗口宽度
        int w = mContext.getWindowManager().getDefaultDisplay().getWidth();
        // 设置WeChatPopupWindow的View

        this.setContentView(contentView);
//         设置WeChatPopupWindow弹出窗体的宽
        this.setWidth(w);
//         设置WeChatPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置WeChatPopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.update();

        // 实例化一个ColorDrawable作为背景
        ColorDrawable dw = new ColorDrawable(0x55000000);
        // 设置WeChatPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

//         点击弹出框外部时关闭弹出框
        this.setOutsideTouchable(true);
//         设置WeChatPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);

        btn_two = (Button) contentView.findViewById(R.id.btn_two);
        btn_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissal happens only after the listener runs; with no listener set, a tap
                // leaves the popup open.
                if (mOnTwoListener != null) {
                    mOnTwoListener.onTwoClick();
                    dismiss();
                }
            }
        });
        cancel = (Button) contentView.findViewById(R.id.cancel);
        // 取消按钮
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setButton(boolean one_show_visiable, String one_show_text, boolean two_show_visiable,
                          String two_show_text) {

        // Only the two_ arguments are applied here. Hiding the button also clears its text.
        if (two_show_visiable) {
            btn_two.setVisibility(View.VISIBLE);
            btn_two.setText(two_show_text);
        } else {
            btn_two.setVisibility(View.GONE);
            btn_two.setText("");
        }
    }

    public void setOnOneListener(onOneListener _onOneListener) {
        if (null != _onOneListener) {
            mOnOneListener = _onOneListener;
        }
    }

    public void setOnTwoListener(onTwoListener _onTwoListener) {
        if (null != _onTwoListener) {
            mOnTwoListener = _onTwoListener;
        }
    }

    public void show(View parent) {
        if (!this.isShowing()) {
            // 在底部显示popupwindow
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }


}
