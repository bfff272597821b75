package com.tb.tech.testbest.activity;

import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * Goal step two: the target score of a test, out of 120. When adding, goes on to
 * AddGoalActivityFinal; when editing, returns the score under "ADD_GOAL_SCORE".
 */
public class AddGoalActivityTwo extends BaseActivity<IBasePresenter> {
    private int mTestType;
    private int mScore;
    private boolean mIsEdit;
    private NumberPicker mScorePicker;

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
        mScorePicker = (NumberPicker) findViewById(R.id.add_goal_two_score);
        mScorePicker.setMaxValue(120);
        mScorePicker.setValue(mScore);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.add_goal_two_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int score = mScorePicker.getValue();
                if (mIsEdit) {
                    setResult(ActivityHelper.RESULT_EDIT_GOAL_CODE, new Intent().putExtra("ADD_GOAL_SCORE", score));
                } else {
                    // The last step starts without a result, so the add result goes back from here
                    // and reaches the dashboard once the last step closes.
                    ActivityHelper.startAddGaolActivityFinal(AddGoalActivityTwo.this, ActivityHelper.GOAL_TITLE_TYPE_ADD,
                            mTestType, 0, score);
                    setResult(ActivityHelper.RESULT_ADD_GOAL_CODE);
                }
                finish();
            }
        });
    }
}
