// A stand-in for the MPAndroidChart library (com.github.mikephil.charting), which is not served here,
// holding only the members this app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * What the axes of a chart share: label text, offsets, range and label formatter.
 */
public class AxisBase {

    private float textSize;
    private int textColor;
    private float xOffset;
    private float yOffset;
    private IAxisValueFormatter valueFormatter;
    private int labelCount;
    private boolean forceLabels;
    private float axisMinimum;
    private float axisMaximum;
    private boolean drawLabels = true;

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
        this.forceLabels = force;
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }
}
