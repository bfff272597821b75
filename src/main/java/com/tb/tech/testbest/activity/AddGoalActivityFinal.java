package com.tb.tech.testbest.activity;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.StudyGoalEntity;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * Last goal step: add, edit or confirm a goal. ADD_GOAL_TYPE is one of ActivityHelper's
 * GOAL_TITLE_TYPE_* values.
 */
public class AddGoalActivityFinal extends BaseActivity<IBasePresenter> {
    private int mTitleType;
    private int mTestType;
    private int mCategory;
    private int mScore;
    private StudyGoalEntity mGoalEntity;
    private int mGoalIndex;
    private int mDefaultTitle;

    @Override
    protected void onCreated() {
        mTitleType = getIntent().getIntExtra("ADD_GOAL_TYPE", 0);
        mTestType = getIntent().getIntExtra("ADD_GOAL_TEST_TYPE", 0);
        mCategory = getIntent().getIntExtra("TEST_CATEGORY_TYPE", 0);
        mScore = getIntent().getIntExtra("ADD_GOAL_SCORE", 0);
        mGoalEntity = (StudyGoalEntity) getIntent().getSerializableExtra("STUDY_GOAL");
        mGoalIndex = getIntent().getIntExtra("EDIT_GOAL_INDEX", -1);
        mDefaultTitle = getIntent().getIntExtra("defaulttitle", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_goal_final;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_add_goal_final);
    }
}
