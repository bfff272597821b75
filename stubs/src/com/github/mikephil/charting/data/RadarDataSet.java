// A stand-in for the MPAndroidChart library (com.github.mikephil.charting), which is not served here,
// holding only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

/**
 * A labelled list of radar entries and how they are drawn. The styling is not kept.
 */
public class RadarDataSet implements IRadarDataSet {

    private List<RadarEntry> entries;

    public RadarDataSet(List<RadarEntry> entries, String label) {
        this.entries = entries;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public RadarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setColor(int color) {
    }

    public void setFillColor(int fillColor) {
    }

    public void setDrawFilled(boolean drawFilled) {
    }

    public void setFillAlpha(int fillAlpha) {
    }

    public void setLineWidth(float lineWidth) {
    }

    public void setDrawHighlightCircleEnabled(boolean enabled) {
    }

    public void setDrawHighlightIndicators(boolean enabled) {
    }

    public void setValueFormatter(IValueFormatter valueFormatter) {
    }
}
