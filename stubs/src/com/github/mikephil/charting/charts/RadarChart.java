// A stand-in for the MPAndroidChart library (com.github.mikephil.charting), which is not served here,
// holding only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;

/**
 * A radar (spider web) chart. It keeps its data, web colour and web line width; it draws only the
 * outline of the web: a polygon with one corner per spoke, in the web colour. The other settings
 * are not kept.
 */
public class RadarChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RadarData data;
    private float webLineWidth = 1f;
    private int webColor = Color.LTGRAY;

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public void setData(RadarData data) {
        this.data = data;
    }

    public RadarData getData() {
        return data;
    }

    public void setDrawWeb(boolean enabled) {
    }

    public void setWebLineWidth(float width) {
        this.webLineWidth = width;
    }

    public void setWebColor(int color) {
        this.webColor = color;
    }

    public void setWebLineWidthInner(float width) {
    }

    public void setWebColorInner(int color) {
    }

    public void setWebAlpha(int alpha) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    /**
     * Does not animate: the chart is redrawn at once.
     */
    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingOption easingX,
            Easing.EasingOption easingY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        int spokes = data.getDataSets().get(0).getEntryCount();
        if (spokes < 3) {
            return;
        }
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setColor(webColor);
        webPaint.setStrokeWidth(webLineWidth);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        // The first spoke points straight up; the others follow clockwise.
        float[] lines = new float[spokes * 4];
        for (int i = 0; i < spokes; i++) {
            double a1 = -Math.PI / 2 + 2 * Math.PI * i / spokes;
            double a2 = -Math.PI / 2 + 2 * Math.PI * (i + 1) / spokes;
            lines[i * 4] = cx + (float) (radius * Math.cos(a1));
            lines[i * 4 + 1] = cy + (float) (radius * Math.sin(a1));
            lines[i * 4 + 2] = cx + (float) (radius * Math.cos(a2));
            lines[i * 4 + 3] = cy + (float) (radius * Math.sin(a2));
        }
        canvas.drawLines(lines, webPaint);
    }
}
