package com.tb.tech.testbest.activity;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * First step of adding a goal.
 */
public class AddGoalActivityOne extends BaseActivity<IBasePresenter> {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_goal_one;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_add_goal_one);
    }
}
