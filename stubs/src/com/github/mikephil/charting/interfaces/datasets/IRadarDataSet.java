// A stand-in for the MPAndroidChart library (com.github.mikephil.charting), which is not served here,
// holding only the members this app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.RadarEntry;

/**
 * A data set a radar chart draws: one entry per spoke.
 */
public interface IRadarDataSet {

    int getEntryCount();

    RadarEntry getEntryForIndex(int index);
}
