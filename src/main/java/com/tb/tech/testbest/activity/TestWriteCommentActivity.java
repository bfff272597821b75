package com.tb.tech.testbest.activity;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.GradedQuestionsEntity;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * Comment on a graded writing answer.
 */
public class TestWriteCommentActivity extends BaseActivity<IBasePresenter> {
    private int mFromType;
    private int mQuestionGradeId;
    private GradedQuestionsEntity.QuestionGrade mQuestionGrade;

    @Override
    protected void onCreated() {
        mFromType = getIntent().getIntExtra("GRADED_QUESTION_FROM_TYPE", -1);
        mQuestionGradeId = getIntent().getIntExtra("GRADED_QUESTION_GRADE_ID", -1);
        mQuestionGrade = (GradedQuestionsEntity.QuestionGrade) getIntent().getSerializableExtra("QUESTION_GRADED");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_test_write_comment;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_test_write_comment);
    }
}
