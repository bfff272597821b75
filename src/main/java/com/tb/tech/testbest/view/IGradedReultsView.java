package com.tb.tech.testbest.view;

/**
 * Graded results screen; it needs nothing beyond the common view calls.
 */
public interface IGradedReultsView extends IBaseView {
}
