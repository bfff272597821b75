package com.tb.tech.testbest.activity;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * Goal for one section.
 */
public class AddGoalActivitySection extends BaseActivity<IBasePresenter> {
    private int mScore;
    private boolean mIsEdit;
    private String mSection;

    @Override
    protected void onCreated() {
        mScore = getIntent().getIntExtra("ADD_GOAL_SCORE", 0);
        mIsEdit = getIntent().getBooleanExtra("GOAL_IS_EDIT", false);
        mSection = getIntent().getStringExtra("GOAL_SECTION");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_goal_section;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_add_goal_section);
    }
}
