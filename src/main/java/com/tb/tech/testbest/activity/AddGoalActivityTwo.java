package com.tb.tech.testbest.activity;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * Goal step two: the target score of a test.
 */
public class AddGoalActivityTwo extends BaseActivity<IBasePresenter> {
    private int mTestType;
    private int mScore;
    private boolean mIsEdit;

    @Override
    protected void onCreated() {
        mTestType = getIntent().getIntExtra("ADD_GOAL_TEST_TYPE", 0);
        mScore = getIntent().getIntExtra("GOAL_SCORE", 0);
        mIsEdit = getIntent().getBooleanExtra("GOAL_IS_EDIT", false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_goal_two;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_add_goal_two);
    }
}
