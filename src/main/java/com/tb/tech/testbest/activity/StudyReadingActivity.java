package com.tb.tech.testbest.activity;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * Study reading screen.
 */
public class StudyReadingActivity extends BaseActivity<IBasePresenter> {
    private PracticeTestEntity mPracticeTestEntity;
    private int mReadingIndex;
    private int mCurrentIndex;

    @Override
    protected void onCreated() {
        mPracticeTestEntity = (PracticeTestEntity) getIntent().getSerializableExtra("PRACTICE_TEST");
        mReadingIndex = getIntent().getIntExtra("READING_INDEX", 0);
        mCurrentIndex = getIntent().getIntExtra("READING_CURRENTINDEX", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_study_reading;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_study_reading);
    }
}
