// A stand-in for the MPAndroidChart library (com.github.mikephil.charting), which is not served here,
// holding only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * The axis along the spokes of a radar chart; its labels name the spokes.
 */
public class XAxis extends AxisBase {
}
