/*
 * Final goal screen that shows the chosen target as formatted text and saves it through
 * GoalInteractor. Intent extras are read in onCreated, which the base calls before initView, so
 * mSection and mScore are set before showGoal first runs. The change button reopens the score or
 * section step for a result, and onActivityResult copies the returned values into mScore and
 * mSection and switches the title to confirm. Save shows a loading dialog. On success it closes
 * with the edit result code; on failure it stays open and shows the server message or a network
 * error.
 */
package com.tb.tech.testbest.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.StudyGoalEntity;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.interactor.GoalInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * Last goal step: add, edit or confirm a goal. ADD_GOAL_TYPE is one of ActivityHelper's
 * GOAL_TITLE_TYPE_* values. A new goal comes as exam type, category (0 for the whole test) and
 * score; a goal to edit comes as STUDY_GOAL, can be changed through AddGoalActivityTwo or
 * AddGoalActivitySection (then the title asks to confirm), and is saved with RESULT_EDIT_GOAL_CODE.
 */
public class AddGoalActivityFinal extends BaseActivity<IBasePresenter> implements View.OnClickListener {
    private int mTitleType;
    private int mTestType;
    private int mCategory;
    private int mScore;
    private StudyGoalEntity mGoalEntity;
    /** The goal's section, null for a goal on the whole test. */
    private String mSection;
    private TextView mGoalText;

    @Override
    protected void onCreated() {
        // Each int extra defaults to 0 when absent, so an intent without ADD_GOAL_TYPE falls
        // through to the add title.
        mTitleType = getIntent().getIntExtra("ADD_GOAL_TYPE", 0);
        mTestType = getIntent().getIntExtra("ADD_GOAL_TEST_TYPE", 0);
        mCategory = getIntent().getIntExtra("TEST_CATEGORY_TYPE", 0);
        mScore = getIntent().getIntExtra("ADD_GOAL_SCORE", 0);
        mGoalEntity = (StudyGoalEntity) getIntent().getSerializableExtra("STUDY_GOAL");
        // An existing goal takes precedence over the category and score extras: its own section
        // and score replace them.
        if (mGoalEntity != null) {
            mSection = mGoalEntity.getSection();
            mScore = mGoalEntity.getScore();
        } else if (mCategory > 0) {
            // The category is one-based into SECTIONS, e.g. category 2 gives index 1, "listening";
            // category 0 leaves mSection null for a whole-test goal.
            mSection = AddGoalActivitySection.SECTIONS[mCategory - 1];
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_goal_final;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        showTitle(mTitleType);
        mGoalText = (TextView) findViewById(R.id.add_goal_final_goal);
        showGoal();
        // Only an existing goal can be changed, so a new goal hides the change button.
        findViewById(R.id.add_goal_final_change).setVisibility(mGoalEntity != null ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.add_goal_final_change).setOnClickListener(this);
        findViewById(R.id.add_goal_final_save).setOnClickListener(this);
    }

    private void showTitle(int titleType) {
        if (titleType == ActivityHelper.GOAL_TITLE_TYPE_EDIT) {
            mCenterTitle.setText(R.string.goal_title_edit);
        } else if (titleType == ActivityHelper.GOAL_TITLE_TYPE_CONFIRM) {
            mCenterTitle.setText(R.string.goal_title_confirm);
        } else {
            mCenterTitle.setText(R.string.goal_title_add);
        }
    }

    private void showGoal() {
        String title;
        // An empty or null section picks the whole-test wording with the score alone; otherwise
        // the section name is passed as a second format argument.
        if (TextUtils.isEmpty(mSection)) {
            title = getString(R.string.goal_test_tile, mScore);
        } else {
            title = getString(R.string.goal_question_tile, mScore, mSection);
        }
        // The string resources are rendered as HTML, so any markup in them shows as styling.
        mGoalText.setText(Html.fromHtml(title));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_goal_final_change) {
            if (TextUtils.isEmpty(mSection)) {
                // A whole-test goal goes back to the score step and a section goal to the section
                // step; the request code tells onActivityResult which one answered.
                ActivityHelper.startAddGaolActivityTwo(this, mScore, mTestType, true, ActivityHelper.REQUEST_EDIT_SCORE_CODE);
            } else {
                ActivityHelper.startAddGaolActivitySection(this, mScore, mSection, true,
                        ActivityHelper.REQUEST_EDIT_SECTION_CODE);
            }
            return;
        }
        showLoading("");
        // mGoalEntity is null for a new goal and set for an edit; the interactor gets it along
        // with the current section, score and test type.
        new GoalInteractor().saveGoal(mGoalEntity, mSection, mScore, mTestType, new RequestListener<Void>() {
            @Override
            public void onSuccess(Void data, Object tag) {
                dismissLoading();
                // only an edit was started for a result; a new goal's result went back from the step before
                setResult(ActivityHelper.RESULT_EDIT_GOAL_CODE);
                finish();
            }

            @Override
            public void onError(TestBestException exception, Object tag) {
                dismissLoading();
                String error = exception.getMessage();
                if (TextUtils.isEmpty(error)) {
                    error = getString(R.string.net_work_error);
                }
                showDialog(null, error, getString(R.string.dialog_btn_ok), null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ActivityHelper.RESULT_EDIT_GOAL_CODE) {
            // The old score is kept if the result carries none. Only the section step returns a
            // section, so mSection is replaced just for REQUEST_EDIT_SECTION_CODE.
            mScore = data.getIntExtra("ADD_GOAL_SCORE", mScore);
            if (requestCode == ActivityHelper.REQUEST_EDIT_SECTION_CODE) {
                mSection = data.getStringExtra("GOAL_SECTION");
            }
            showTitle(ActivityHelper.GOAL_TITLE_TYPE_CONFIRM);
            showGoal();
        }
    }
}
