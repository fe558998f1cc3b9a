/*
 * Draws a disc with two paints: the full circle in the principal colour, then a wedge for the
 * interest share on top of it. setInterestMoneyPercent clamps and stores the share, then asks for
 * a redraw; onDraw fits the largest centred square inside the padding and paints the oval and the
 * arc there.
 */
package com.zalmedex.lankao.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zalmedex.lankao.R;

/**
 * 借款构成饼图：整圆是本金，从正上方顺时针画出的扇形是利息所占的比例。
 */
public class PieChartView extends View {

    private Paint moneyPaint;
    private Paint interestPaint;
    /**
     * Reused by every onDraw, so drawing does not allocate.
     */
    private RectF oval = new RectF();
    /**
     * 利息所占比例，0 到 1。
     */
    private float interestMoneyPercent;

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        moneyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        moneyPaint.setColor(ContextCompat.getColor(context, R.color.app_blue));
        interestPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        interestPaint.setColor(ContextCompat.getColor(context, R.color.fe5850));
    }

    /**
     * 设置利息占比并重画；超出 0 到 1 的值按边界画。
     */
    public void setInterestMoneyPercent(float interestMoneyPercent) {
        this.interestMoneyPercent = Math.max(0f, Math.min(1f, interestMoneyPercent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height);
        // When the view is no larger than its padding there is no room left, so nothing is drawn.
        if (diameter <= 0) {
            return;
        }
        // Centres the square in the free area; for example, content of 200 by 120 gives a diameter
        // of 120 and a left inset of 40.
        float left = getPaddingLeft() + (width - diameter) / 2f;
        float top = getPaddingTop() + (height - diameter) / 2f;
        oval.set(left, top, left + diameter, top + diameter);
        canvas.drawOval(oval, moneyPaint);
        // A start of -90 degrees is twelve o'clock; a share of 0.25 sweeps 90 degrees clockwise,
        // and useCenter closes the arc into a wedge at the centre.
        canvas.drawArc(oval, -90f, 360f * interestMoneyPercent, true, interestPaint);
    }
}
