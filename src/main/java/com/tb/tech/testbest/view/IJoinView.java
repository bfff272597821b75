package com.tb.tech.testbest.view;

/**
 * Access-code screen; it needs nothing beyond the common view calls.
 */
public interface IJoinView extends IBaseView {
}
