package com.tb.tech.testbest.activity;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * Study speaking screen.
 */
public class StudySpeakingActivity extends BaseActivity<IBasePresenter> {
    private PracticeTestEntity mPracticeTestEntity;
    private int mSpeakingIndex;

    @Override
    protected void onCreated() {
        mPracticeTestEntity = (PracticeTestEntity) getIntent().getSerializableExtra("PRACTICE_TEST");
        mSpeakingIndex = getIntent().getIntExtra("SPEAKING_INDEX", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_study_speaking;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_study_speaking);
    }
}
