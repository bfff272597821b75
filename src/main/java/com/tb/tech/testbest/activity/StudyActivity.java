package com.tb.tech.testbest.activity;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * Study entry for one category.
 */
public class StudyActivity extends BaseActivity<IBasePresenter> {
    private int mCategoryType;

    @Override
    protected void onCreated() {
        mCategoryType = getIntent().getIntExtra("TEST_CATEGORY_TYPE", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_study;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_study);
    }
}
