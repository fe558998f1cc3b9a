/*
 * Cycles through a list of strings in a TextSwitcher, driven by a single main-thread Handler
 * message. startAutoScroll posts the message, and each handling advances currentId modulo the list
 * size, shows that text and reposts itself after textStillTime; the loop runs until stopAutoScroll
 * removes the message. setTextList replaces the list and resets the index, and the click handler
 * reports currentId only while it points into the list. makeView supplies the two TextViews that
 * the switcher alternates between.
 */
package com.zalmedex.lankao.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zalmedex.lankao.R;

import java.util.ArrayList;

/**
 * 竖向滚动的新闻标题：每条停留 textStillTime 毫秒后，下一条从下方滚入、当前一条向上滚出，循环显示。
 * 点击时把当前显示的那条的下标交给 OnItemClickListener。
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final int FLAG_START_AUTO_SCROLL = 0;

    private Context mContext;
    private ArrayList<String> textList = new ArrayList<>();
    /**
     * 当前显示的下标，-1 表示还没有显示过。
     */
    private int currentId = -1;
    private long textStillTime = 3000;
    private OnItemClickListener itemClickListener;

    /**
     * Bound to the main looper, so showText always runs on the UI thread even if startAutoScroll
     * is called from another thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FLAG_START_AUTO_SCROLL) {
                if (textList.size() > 0) {
                    // Wraps around: with 3 titles the index goes -1, 0, 1, 2, 0, and after
                    // setTextList it starts again at 0.
                    currentId = (currentId + 1) % textList.size();
                    showText(textList.get(currentId));
                }
                // Reposts even when the list is empty, so the loop keeps ticking and starts
                // showing titles once a list is set.
                sendEmptyMessageDelayed(FLAG_START_AUTO_SCROLL, textStillTime);
            }
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // setFactory makes the switcher call makeView for its two children, and showText relies on
        // both existing.
        setFactory(this);
        setAnimTime(300);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range check covers the -1 state, both before the first tick and right after
                // a new list is set.
                if (itemClickListener != null && currentId >= 0 && currentId < textList.size()) {
                    itemClickListener.onItemClick(currentId);
                }
            }
        });
    }

    /**
     * 把文字放到不在显示的那个 TextView 上再切过去（下一个按 getDisplayedChild 取，与 showNext 的计算一致）。
     */
    private void showText(String text) {
        // A TextSwitcher holds exactly two children, so the hidden one is index 1 when 0 is shown,
        // and the other way round.
        TextView next = (TextView) getChildAt(getDisplayedChild() == 0 ? 1 : 0);
        next.setText(text);
        showNext();
    }

    /**
     * 设置滚入滚出动画的时长（毫秒）。
     */
    public void setAnimTime(long animDuration) {
        // The incoming view slides from one view height below up into place (y from 1 to 0) and
        // the outgoing one moves up by one height (y from 0 to -1), so titles scroll upward.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 设置每条标题停留的时间（毫秒）。
     */
    public void setTextStillTime(long time) {
        textStillTime = time;
    }

    /**
     * 换成新的标题列表，下次滚动从第一条开始。
     */
    public void setTextList(ArrayList<String> titles) {
        textList.clear();
        if (titles != null) {
            textList.addAll(titles);
        }
        // The title on screen stays until the next tick, which then shows index 0 of the new list.
        currentId = -1;
    }

    /**
     * 立即显示下一条并开始循环；重复调用不会叠加出更快的滚动。
     */
    public void startAutoScroll() {
        // Removing first drops any pending tick, so the queue never holds more than one message.
        handler.removeMessages(FLAG_START_AUTO_SCROLL);
        handler.sendEmptyMessage(FLAG_START_AUTO_SCROLL);
    }

    public void stopAutoScroll() {
        handler.removeMessages(FLAG_START_AUTO_SCROLL);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(mContext);
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        t.setMaxLines(1);
        // Long titles are cut with an ellipsis instead of wrapping onto a second line.
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        t.setTextColor(ContextCompat.getColor(mContext, R.color.app_black));
        // Each child fills the switcher, so the self-relative slide distance equals the switcher's
        // height.
        t.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return t;
    }

    /**
     * 点击滚动标题的回调，position 是当前显示的标题在列表中的下标。
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
