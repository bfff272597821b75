package com.tb.tech.testbest.activity;

import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.presenter.IBasePresenter;

import java.util.Arrays;

/**
 * Goal for one section: the section and its target score, out of 30. When adding, goes on to
 * AddGoalActivityFinal with the category (reading 1, listening 2, speaking 3, writing 4); when
 * editing, returns the score under "ADD_GOAL_SCORE" and the section under "GOAL_SECTION".
 */
public class AddGoalActivitySection extends BaseActivity<IBasePresenter> {
    /** Section names as the server has them, in category order. */
    static final String[] SECTIONS = {"reading", "listening", "speaking", "writing"};

    private int mScore;
    private boolean mIsEdit;
    private String mSection;
    private RadioGroup mSectionGroup;
    private NumberPicker mScorePicker;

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
        mSectionGroup = (RadioGroup) findViewById(R.id.add_goal_section_group);
        // no section given: reading
        int index = Math.max(0, Arrays.asList(SECTIONS).indexOf(mSection));
        ((RadioButton) mSectionGroup.getChildAt(index)).setChecked(true);
        mScorePicker = (NumberPicker) findViewById(R.id.add_goal_section_score);
        mScorePicker.setMaxValue(30);
        mScorePicker.setValue(mScore);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.add_goal_section_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = mSectionGroup.indexOfChild(findViewById(mSectionGroup.getCheckedRadioButtonId()));
                int score = mScorePicker.getValue();
                if (mIsEdit) {
                    setResult(ActivityHelper.RESULT_EDIT_GOAL_CODE,
                            new Intent().putExtra("ADD_GOAL_SCORE", score).putExtra("GOAL_SECTION", SECTIONS[index]));
                } else {
                    // as in AddGoalActivityTwo: the add result goes back from here
                    ActivityHelper.startAddGaolActivityFinal(AddGoalActivitySection.this,
                            ActivityHelper.GOAL_TITLE_TYPE_ADD, 0, index + 1, score);
                    setResult(ActivityHelper.RESULT_ADD_GOAL_CODE);
                }
                finish();
            }
        });
    }
}
