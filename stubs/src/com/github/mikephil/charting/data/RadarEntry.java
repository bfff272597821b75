// A stand-in for the MPAndroidChart library (com.github.mikephil.charting), which is not served here,
// holding only the members this app calls.
package com.github.mikephil.charting.data;

/**
 * One value on a spoke of a radar chart.
 */
public class RadarEntry extends Entry {

    public RadarEntry(float value) {
        super(value);
    }
}
