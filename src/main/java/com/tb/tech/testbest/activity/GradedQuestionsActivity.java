package com.tb.tech.testbest.activity;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * List of graded questions.
 */
public class GradedQuestionsActivity extends BaseActivity<IBasePresenter> {
    private int mQuestionType;
    private String mExamid;
    private boolean mShowHint;

    @Override
    protected void onCreated() {
        mQuestionType = getIntent().getIntExtra("questiontype", -1);
        mExamid = getIntent().getStringExtra("examid");
        mShowHint = getIntent().getBooleanExtra("from", false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_graded_questions;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_graded_questions);
    }
}
