package com.tb.tech.testbest.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * First step of adding a goal: the exam type, and a goal for the whole test (next step
 * AddGoalActivityTwo) or for one section (next step AddGoalActivitySection).
 */
public class AddGoalActivityOne extends BaseActivity<IBasePresenter> implements View.OnClickListener {
    private RadioGroup mExamType;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_goal_one;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_add_goal_one);
        mExamType = (RadioGroup) findViewById(R.id.add_goal_one_exam_type);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.add_goal_one_test).setOnClickListener(this);
        findViewById(R.id.add_goal_one_section).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_goal_one_test) {
            int examType = mExamType.getCheckedRadioButtonId() == R.id.add_goal_one_exam_2 ? 2 : 1;
            ActivityHelper.startAddGaolActivityTwo(this, 0, examType, false, ActivityHelper.REQUEST_ADD_GOAL_CODE);
        } else {
            ActivityHelper.startAddGaolActivitySection(this, 0, null, false, ActivityHelper.REQUEST_ADD_GOAL_CODE);
        }
    }

    /**
     * Hands the added goal's result on to the screen that started this one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ActivityHelper.RESULT_ADD_GOAL_CODE) {
            setResult(resultCode);
            finish();
        }
    }
}
