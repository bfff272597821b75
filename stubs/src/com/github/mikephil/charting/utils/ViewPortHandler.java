// A stand-in for the MPAndroidChart library (com.github.mikephil.charting), which is not served here,
// holding only the members this app calls.
package com.github.mikephil.charting.utils;

/**
 * The drawing area of a chart, handed to value formatters.
 */
public class ViewPortHandler {
}
