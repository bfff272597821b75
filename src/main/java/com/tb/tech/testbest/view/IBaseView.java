package com.tb.tech.testbest.view;

/**
 * What every screen offers its presenter: a loading indicator, a dialog and a toast.
 */
public interface IBaseView {
    void showLoading(String msg);

    void dismissLoading();

    /**
     * Shows title and msg with up to two buttons; a null title or button is left out.
     */
    void showDialog(String title, String msg, String button1, String button2);

    void showToast(String msg);
}
