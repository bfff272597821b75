// A stand-in for the MPAndroidChart library (com.github.mikephil.charting), which is not served here,
// holding only the members this app calls.
package com.github.mikephil.charting.animation;

/**
 * Easing curves for chart animations.
 */
public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
