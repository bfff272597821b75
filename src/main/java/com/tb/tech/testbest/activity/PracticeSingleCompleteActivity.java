package com.tb.tech.testbest.activity;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * End of one section of a practice test.
 */
public class PracticeSingleCompleteActivity extends BaseActivity<IBasePresenter> {
    private PracticeTestEntity mPracticeTestEntity;
    private int mCompleteType;

    @Override
    protected void onCreated() {
        mPracticeTestEntity = (PracticeTestEntity) getIntent().getSerializableExtra("PRACTICE_TEST");
        mCompleteType = getIntent().getIntExtra("TEST_COMPLETE_TYPE", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_practice_single_complete;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_practice_single_complete);
    }
}
