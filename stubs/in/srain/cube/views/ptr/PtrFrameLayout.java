// Stands in for ultra-ptr's PtrFrameLayout in the load-more fork the app was written against (no registry
// serves that fork). It holds one content child (from XML). Pulling down where the handler's
// checkCanDoRefresh allows it shows the header; released past the header's height it stays there and
// onRefreshBegin runs. Pulling up where a PtrHandler2's checkCanDoLoadMore allows it does the same with the
// footer and onLoadMoreBegin. refreshComplete() puts the content back.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class PtrFrameLayout extends ViewGroup {

    static final int IDLE = 0, PULLING_DOWN = 1, REFRESHING = 2, PULLING_UP = 3, LOADING = 4;
    /** The content moves 1 px for every 1.7 px the finger moves. */
    private static final float RESISTANCE = 1.7f;

    int mStatus = IDLE;
    /** Pull distance of the content while pulling (> 0 down, < 0 up). */
    int mOffset;
    private View mContent;
    private View mHeaderView;
    private View mFooterView;
    private PtrHandler mPtrHandler;
    private float mDownY;
    private final int mTouchSlop;
    /** Release distance when there is no header or footer. */
    private final int mMinDistance;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * None of ultra-ptr's XML attributes, such as ptr_resistance or ptr_duration_to_close, are
     * read here, so attrs and defStyle only reach ViewGroup.
     */
    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMinDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    /** Shows the header and starts a refresh as a pull would. */
    public void autoRefresh() {
        if (mStatus != IDLE || mPtrHandler == null) {
            return;
        }
        mStatus = REFRESHING;
        update();
        mPtrHandler.onRefreshBegin(this);
    }

    /** Ends a refresh or a load-more: the header/footer hides again. */
    public void refreshComplete() {
        if (mStatus != REFRESHING && mStatus != LOADING) {
            return;
        }
        boolean loadMore = mStatus == LOADING;
        mStatus = IDLE;
        // The content jumps straight back to its place, whereas ultra-ptr scrolls it back with an
        // animation.
        mOffset = 0;
        onUIRefreshComplete(loadMore);
        update();
    }

    protected void setHeaderView(View header) {
        mHeaderView = header;
        addView(header);
    }

    protected void setFooterView(View footer) {
        mFooterView = footer;
        addView(footer);
    }

    /** Called whenever the status or the pull distance changes. */
    protected void onUIChange() {
    }

    /** Called when a refresh (loadMore false) or load-more ends. */
    protected void onUIRefreshComplete(boolean loadMore) {
    }

    int refreshHeight() {
        return mHeaderView != null && mHeaderView.getMeasuredHeight() > 0 ? mHeaderView.getMeasuredHeight() : mMinDistance;
    }

    int loadHeight() {
        return mFooterView != null && mFooterView.getMeasuredHeight() > 0 ? mFooterView.getMeasuredHeight() : mMinDistance;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                mContent = child;
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int ph = getPaddingLeft() + getPaddingRight();
        int pv = getPaddingTop() + getPaddingBottom();
        if (mContent != null) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
        }
        int w = resolveSize((mContent == null ? 0 : mContent.getMeasuredWidth()) + ph, widthMeasureSpec);
        int h = resolveSize((mContent == null ? 0 : mContent.getMeasuredHeight()) + pv, heightMeasureSpec);
        setMeasuredDimension(w, h);
        int inner = MeasureSpec.makeMeasureSpec(Math.max(0, w - ph), MeasureSpec.EXACTLY);
        if (mContent != null) {
            mContent.measure(inner, MeasureSpec.makeMeasureSpec(Math.max(0, h - pv), MeasureSpec.EXACTLY));
        }
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mHeaderView != null) {
            mHeaderView.measure(inner, free);
        }
        if (mFooterView != null) {
            mFooterView.measure(inner, free);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        int offset = mStatus == REFRESHING ? refreshHeight() : mStatus == LOADING ? -loadHeight() : mOffset;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (mContent != null) {
            mContent.layout(left, top + offset, left + mContent.getMeasuredWidth(), top + offset + mContent.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            mHeaderView.layout(left, top + offset - mHeaderView.getMeasuredHeight(), left + width, top + offset);
        }
        if (mFooterView != null) {
            mFooterView.layout(left, bottom + offset, left + width, bottom + offset + mFooterView.getMeasuredHeight());
        }
    }

    private void update() {
        onUIChange();
        layoutChildren();
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mContent == null || mPtrHandler == null || mStatus == REFRESHING || mStatus == LOADING) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mStatus == IDLE) {
                    if (dy > mTouchSlop && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
                        mStatus = PULLING_DOWN;
                        mDownY += mTouchSlop;
                        cancelChildren(ev);
                    } else if (dy < -mTouchSlop && mPtrHandler instanceof PtrHandler2
                            && ((PtrHandler2) mPtrHandler).checkCanDoLoadMore(this, mContent, mFooterView)) {
                        mStatus = PULLING_UP;
                        mDownY -= mTouchSlop;
                        cancelChildren(ev);
                    }
                }
                if (mStatus == PULLING_DOWN) {
                    mOffset = (int) Math.max(0, (ev.getY() - mDownY) / RESISTANCE);
                    update();
                    return true;
                }
                if (mStatus == PULLING_UP) {
                    mOffset = (int) Math.min(0, (ev.getY() - mDownY) / RESISTANCE);
                    update();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mStatus == PULLING_DOWN || mStatus == PULLING_UP) {
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release() {
        boolean down = mStatus == PULLING_DOWN;
        // The threshold is the full header or footer height. Ultra-ptr's default asks for 1.2
        // times the header height. Here the content also snaps to its new place rather than
        // animating there.
        boolean reached = down ? mOffset >= refreshHeight() : -mOffset >= loadHeight();
        mOffset = 0;
        mStatus = !reached ? IDLE : down ? REFRESHING : LOADING;
        update();
        if (mStatus == REFRESHING) {
            mPtrHandler.onRefreshBegin(this);
        } else if (mStatus == LOADING) {
            ((PtrHandler2) mPtrHandler).onLoadMoreBegin(this);
        }
    }

    /** The content stops its own scrolling/pressing once the frame takes the gesture. */
    private void cancelChildren(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }
}
