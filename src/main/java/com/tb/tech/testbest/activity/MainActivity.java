/*
 * Dashboard for the signed-in user. initData loads the dashboard through MainInteractor, and
 * showGoals rebuilds one row per goal. Each row, and its holder's own edit control, opens that
 * goal for editing. Every id in ENTRIES shares onClick, which maps it to a screen.
 * onActivityResult acts on the result code alone: the settings result returns to sign-in, and an
 * add-goal or edit-goal result reloads the dashboard.
 */
package com.tb.tech.testbest.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.adapter.viewholder.GoalStudyViewHoler;
import com.tb.tech.testbest.entity.ADEntity;
import com.tb.tech.testbest.entity.StudyGoalEntity;
import com.tb.tech.testbest.entity.UserDashBoardEntity;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.interactor.MainInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.presenter.IBasePresenter;

import java.util.List;

/**
 * Dashboard: the signed-in user's goals with their current scores, and the entries to the other
 * screens. A goal opens for editing; the dashboard reloads when a goal is added or edited.
 */
public class MainActivity extends BaseActivity<IBasePresenter> implements View.OnClickListener {
    /**
     * Every id here must exist in activity_main, or findViewById returns null and initListener
     * throws. An id added here also needs a case in onClick.
     */
    private static final int[] ENTRIES = {R.id.main_add_goal, R.id.main_study_reading, R.id.main_study_listening,
            R.id.main_study_speaking, R.id.main_study_writing, R.id.main_practice_test, R.id.main_graded_tests,
            R.id.main_graded_questions, R.id.main_test_history, R.id.main_study_history, R.id.main_products,
            R.id.title_bar_right};

    /**
     * Read from extra "ad" and handed on to the sign-in screen after a sign-out.
     */
    private ADEntity mAd;
    /**
     * Holds the goal rows, which showGoals rebuilds on each successful load.
     */
    private LinearLayout mGoalList;
    private MainInteractor mInteractor = new MainInteractor();

    @Override
    protected void onCreated() {
        mAd = (ADEntity) getIntent().getSerializableExtra("ad");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        showTitleBar(false, true, true);
        mCenterTitle.setText(R.string.screen_title_main);
        mRightButton.setText(R.string.screen_title_setting);
        mGoalList = (LinearLayout) findViewById(R.id.main_goal_list);
    }

    @Override
    protected void initListener() {
        for (int id : ENTRIES) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        loadDashBoard();
    }

    private void loadDashBoard() {
        // The empty text shows the indicator with no message.
        showLoading("");
        mInteractor.getUserDashBoard(new RequestListener<UserDashBoardEntity>() {
            @Override
            public void onSuccess(UserDashBoardEntity data, Object tag) {
                dismissLoading();
                showGoals(data.getGoalEntities());
            }

            @Override
            public void onError(TestBestException exception, Object tag) {
                dismissLoading();
                String error = exception.getMessage();
                // When the exception's message is null or empty, the network error text is shown
                // instead.
                if (TextUtils.isEmpty(error)) {
                    error = getString(R.string.net_work_error);
                }
                showDialog(null, error, getString(R.string.dialog_btn_ok), null);
            }
        });
    }

    private void showGoals(List<StudyGoalEntity> goals) {
        // Clearing first keeps a reload from doubling the rows. An empty goal list leaves the
        // container empty.
        mGoalList.removeAllViews();
        for (final StudyGoalEntity goal : goals) {
            // The row is inflated against the container but not attached, so addView below
            // attaches it once with the container's layout params.
            View item = getLayoutInflater().inflate(R.layout.item_goal_study, mGoalList, false);
            // goal is final, so each listener keeps the goal of its own row.
            View.OnClickListener edit = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The goal opens for a result with the edit request code, so saving the edit
                    // reloads the dashboard through onActivityResult.
                    ActivityHelper.startAddGaolActivityFinal(MainActivity.this, ActivityHelper.GOAL_TITLE_TYPE_EDIT,
                            goal, ActivityHelper.REQUEST_EDIT_GOAL_CODE);
                }
            };
            new GoalStudyViewHoler(this, item).render(goal, edit);
            // render leaves the row's clicks to its caller
            item.setOnClickListener(edit);
            mGoalList.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_add_goal:
                // The add-goal flow opens for a result, and its RESULT_ADD_GOAL_CODE makes
                // onActivityResult reload the goals.
                ActivityHelper.startActivityForResult(this, AddGoalActivityOne.class, ActivityHelper.REQUEST_ADD_GOAL_CODE);
                break;
            // study categories: reading 1, listening 2, speaking 3, writing 4
            case R.id.main_study_reading:
                ActivityHelper.startStudyActivity(this, 1);
                break;
            case R.id.main_study_listening:
                ActivityHelper.startStudyActivity(this, 2);
                break;
            case R.id.main_study_speaking:
                ActivityHelper.startStudyActivity(this, 3);
                break;
            case R.id.main_study_writing:
                ActivityHelper.startStudyActivity(this, 4);
                break;
            case R.id.main_practice_test:
                // the practice test screen fetches the test itself
                ActivityHelper.startStartPracticeTestActivity(this, null);
                break;
            case R.id.main_graded_tests:
                ActivityHelper.startGradedTestsActivity(this);
                break;
            case R.id.main_graded_questions:
                // -1: every graded question, of any test
                ActivityHelper.startGradedQuestionsActivity(this, -1, null, false);
                break;
            case R.id.main_test_history:
                ActivityHelper.startTestHistoryActivity(this);
                break;
            case R.id.main_study_history:
                ActivityHelper.startStudyHistoryActivity(this);
                break;
            case R.id.main_products:
                ActivityHelper.startProductActivity(this);
                break;
            case R.id.title_bar_right:
                // Settings opens for a result, so a sign-out there comes back here as
                // RESULT_SETTING_CODE.
                ActivityHelper.startSettingActivity(this, ActivityHelper.REQUEST_SETTING_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, whatever the request code was. Any other result, a
        // cancel included, does nothing.
        if (resultCode == ActivityHelper.RESULT_SETTING_CODE) {
            // signed out: back to sign-in
            ActivityHelper.startLoginActivity(this, mAd);
            finish();
        } else if (resultCode == ActivityHelper.RESULT_ADD_GOAL_CODE || resultCode == ActivityHelper.RESULT_EDIT_GOAL_CODE) {
            loadDashBoard();
        }
    }
}
