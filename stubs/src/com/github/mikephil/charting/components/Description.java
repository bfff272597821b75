// A stand-in for the MPAndroidChart library (com.github.mikephil.charting), which is not served here,
// holding only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * The description text of a chart.
 */
public class Description {

    public void setEnabled(boolean enabled) {
    }
}
