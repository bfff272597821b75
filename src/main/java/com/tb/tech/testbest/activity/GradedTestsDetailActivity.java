package com.tb.tech.testbest.activity;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.GradedTestsEntity;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * One graded test.
 */
public class GradedTestsDetailActivity extends BaseActivity<IBasePresenter> {
    private GradedTestsEntity.TestGrade mTestGrade;
    private String mTestId;
    private boolean mShowHint;

    @Override
    protected void onCreated() {
        mTestGrade = (GradedTestsEntity.TestGrade) getIntent().getSerializableExtra("QUESTION_GRADED");
        mTestId = getIntent().getStringExtra("testid");
        mShowHint = getIntent().getBooleanExtra("from", false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_graded_tests_detail;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_graded_tests_detail);
    }
}
