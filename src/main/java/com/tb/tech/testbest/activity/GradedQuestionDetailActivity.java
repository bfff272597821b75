package com.tb.tech.testbest.activity;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.GradedQuestionsEntity;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * One graded speaking or writing answer.
 */
public class GradedQuestionDetailActivity extends BaseActivity<IBasePresenter> {
    private GradedQuestionsEntity.QuestionGrade mQuestionGrade;

    @Override
    protected void onCreated() {
        mQuestionGrade = (GradedQuestionsEntity.QuestionGrade) getIntent().getSerializableExtra("QUESTION_GRADED");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_graded_question_detail;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_graded_question_detail);
    }
}
