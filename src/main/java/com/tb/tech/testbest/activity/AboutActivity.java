/*
 * Plain about screen: the base class builds the layout, and this only shows the back button and
 * the about title in the bar.
 */
package com.tb.tech.testbest.activity;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * About screen.
 */
public class AboutActivity extends BaseActivity<IBasePresenter> {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.setting_about);
    }
}
