/*
 * Draws a round progress indicator. Each draw fits a square ring inside the view and paints the
 * whole ring grey. It then paints a green arc from the top whose sweep is progress over max. The
 * setters only store a value and invalidate, so the next draw picks up the change.
 */
package com.tb.tech.testbest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Round progress: a grey ring with a green arc growing clockwise from the top.
 */
public class CircleProgress extends View {
    private static final int COLOR_RING = 0xFFE5E5E5;
    private static final int COLOR_ARC = 0xFF6DB300;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private float mProgress;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics()));
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The oval is inset by half the stroke so that the stroke, centred on the oval's edge,
        // stays inside the square. For example, a 100x60 view with a 6px stroke gets left 23, top
        // 3 and an oval 54 wide.
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        mOval.set(left, top, left + size - stroke, top + size - stroke);

        mPaint.setColor(COLOR_RING);
        canvas.drawOval(mOval, mPaint);

        // A max of 0 or less draws the ring alone; progress past max draws a full circle.
        if (mMax > 0) {
            // Progress is clamped to 0..max before dividing, so max 100 with progress 25 sweeps 90
            // degrees.
            float sweep = 360f * Math.max(0f, Math.min(mProgress, mMax)) / mMax;
            mPaint.setColor(COLOR_ARC);
            canvas.drawArc(mOval, -90f, sweep, false, mPaint);
        }
    }
}
