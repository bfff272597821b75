// A stand-in for the MPAndroidChart library (com.github.mikephil.charting), which is not served here,
// holding only the members this app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * What the axes of a chart share: label text, offsets, range and label formatter (not kept).
 */
public class AxisBase {

    public void setTextSize(float size) {
    }

    public void setTextColor(int color) {
    }

    public void setXOffset(float xOffset) {
    }

    public void setYOffset(float yOffset) {
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
    }

    public void setLabelCount(int count, boolean force) {
    }

    public void setAxisMinimum(float min) {
    }

    public void setAxisMaximum(float max) {
    }

    public void setDrawLabels(boolean enabled) {
    }
}
