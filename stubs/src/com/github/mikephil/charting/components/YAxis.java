// A stand-in for the MPAndroidChart library (com.github.mikephil.charting), which is not served here,
// holding only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * The value axis of a radar chart, from the centre outwards.
 */
public class YAxis extends AxisBase {
}
