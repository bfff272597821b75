package com.tb.tech.testbest.activity;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.BaseEntity;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * End of a study question set.
 */
public class CategoryQuestionCompleteActivity extends BaseActivity<IBasePresenter> {
    private int mCategoryType;
    private StudyEntity mStudyEntity;
    private BaseEntity mCategoryEntity;

    @Override
    protected void onCreated() {
        mCategoryType = getIntent().getIntExtra("TEST_COMPLETE_TYPE", 0);
        mStudyEntity = (StudyEntity) getIntent().getSerializableExtra("STUDY_ENTITY");
        mCategoryEntity = (BaseEntity) getIntent().getSerializableExtra("TEST_CATEGORY_ENTITY");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_category_question_complete;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_category_question_complete);
    }
}
