package com.tb.tech.testbest.listener;

/**
 * Implemented by the activity hosting a study fragment, to hear from it.
 */
public interface OnStudyFragmenttListener {

    /**
     * The fragment is done with its introduction and the questions can start.
     */
    void onReady();
}
