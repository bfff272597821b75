package com.tb.tech.testbest.listener;

/**
 * Receives the button clicks of a dialog; type tells which dialog it was.
 */
public interface OnDialogButtonClicklistener {

    void onPositiveButtonClick(int type);

    void onNagativeButtonClick(int type);
}
