package com.tb.tech.testbest.activity;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * List of graded tests.
 */
public class GradedTestsActivity extends BaseActivity<IBasePresenter> {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_graded_tests;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_graded_tests);
    }
}
