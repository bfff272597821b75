package com.tb.tech.testbest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Horizontal progress bar: a grey track, the reached part in green, and an optional goal marker
 * at a pixel offset from the bar's left edge.
 */
public class NumberProgressBar extends View {
    private static final int COLOR_UNREACHED = 0xFFE5E5E5;
    private static final int COLOR_REACHED = 0xFF6DB300;
    private static final int COLOR_LIMIT = 0xFF333333;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mBarHeight;
    private final float mLimitWidth;
    private long mMax = 100;
    private long mProgress;
    /**
     * x of the goal marker in pixels from the bar's left; -1 draws no marker.
     */
    private int mStartLimit = -1;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarHeight = (int) dp(6);
        mLimitWidth = dp(2);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setMax(long max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(long progress) {
        mProgress = progress;
        invalidate();
    }

    /**
     * Places the goal marker at x pixels from the bar's left edge.
     */
    public void setStartLimit(int x) {
        mStartLimit = x;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mBarHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float width = right - left;

        mPaint.setColor(COLOR_UNREACHED);
        canvas.drawRect(left, top, right, bottom, mPaint);

        // A max of 0 or less draws an empty bar; progress past max fills it.
        if (mMax > 0) {
            long progress = Math.max(0, Math.min(mProgress, mMax));
            mPaint.setColor(COLOR_REACHED);
            canvas.drawRect(left, top, left + width * progress / mMax, bottom, mPaint);
        }

        if (mStartLimit >= 0) {
            mPaint.setColor(COLOR_LIMIT);
            float x = left + mStartLimit;
            canvas.drawRect(x - mLimitWidth / 2, top, x + mLimitWidth / 2, bottom, mPaint);
        }
    }
}
