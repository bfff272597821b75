package com.tb.tech.testbest.activity;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * Start of a practice test.
 */
public class StartPracticeTestActivity extends BaseActivity<IBasePresenter> {
    private PracticeTestEntity mPracticeTestEntity;

    @Override
    protected void onCreated() {
        mPracticeTestEntity = (PracticeTestEntity) getIntent().getSerializableExtra("PRACTICE_TEST");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_start_practice_test;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_start_practice_test);
    }
}
