package com.tb.tech.testbest.activity;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * End of a practice test.
 */
public class PracticeTestCompleteActivity extends BaseActivity<IBasePresenter> {
    private PracticeTestEntity mPracticeTestEntity;

    @Override
    protected void onCreated() {
        mPracticeTestEntity = (PracticeTestEntity) getIntent().getSerializableExtra("PRACTICE_TEST");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_practice_test_complete;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_practice_test_complete);
    }
}
