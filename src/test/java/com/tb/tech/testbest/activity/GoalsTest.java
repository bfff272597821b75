/*
 * Exercises the dashboard's goal list and the goal screens: adding a section goal through
 * AddGoalActivityOne, AddGoalActivitySection and AddGoalActivityFinal, editing a test goal through
 * AddGoalActivityFinal and AddGoalActivityTwo, and a save the server refuses. Before each test a
 * new account is signed in. Goals are seeded straight through GoalInteractor.saveGoal in addGoal,
 * and every asynchronous answer is awaited with TestSupport.idleUntil. The tests chain screens by
 * hand: each intent started for a result is read from the shadow activity and built into the next
 * screen. The test then delivers each child's result code back with receiveResult.
 */
package com.tb.tech.testbest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestSupport;
import com.tb.tech.testbest.entity.StudyGoalEntity;
import com.tb.tech.testbest.entity.UserDashBoardEntity;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.interactor.GoalInteractor;
import com.tb.tech.testbest.interactor.MainInteractor;
import com.tb.tech.testbest.listener.RequestListener;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The dashboard and the goal screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoalsTest {

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so each test starts with an account that has no goals.
        TestSupport.signInNewUser();
    }

    /** Adds a goal as the last goal step does. */
    static void addGoal(String section, int score) {
        // A one-element array lets the anonymous listener set a flag that the wait can read.
        final boolean[] done = new boolean[1];
        // A null section makes a test goal, as the dashboard test shows. Only onSuccess is
        // overridden, so a refused save never sets the flag.
        new GoalInteractor().saveGoal(null, section, score, 1, new RequestListener<Void>() {
            @Override
            public void onSuccess(Void data, Object tag) {
                done[0] = true;
            }
        });
        TestSupport.idleUntil(() -> done[0]);
    }

    /** The dashboard, once it shows the given number of goals. */
    static MainActivity dashboard(int goals) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list fills asynchronously, and the wait is for the exact count, so stale rows or a
        // different number of goals keep it waiting.
        TestSupport.idleUntil(() -> goalList(main).getChildCount() == goals);
        return main;
    }

    static ViewGroup goalList(MainActivity main) {
        return (ViewGroup) main.findViewById(R.id.main_goal_list);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String goalRow(MainActivity main, int index) {
        ViewGroup row = (ViewGroup) goalList(main).getChildAt(index);
        // Joins a row's title and current score with " / ", the form the assertions compare
        // against.
        return ((TextView) row.findViewById(R.id.item_goal_title)).getText() + " / "
                + ((TextView) row.findViewById(R.id.item_goal_current)).getText();
    }

    /**
     * The generic return type gives callers the concrete activity without a cast.
     */
    static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    @Test
    public void dashboardShowsGoalsWithScoresAndReturnsToSignInAfterSignOut() throws Exception {
        // Adds a test goal of 100 and a writing goal of 25. With the submitted practice test, the
        // best scores become 47 in total and 24 in writing.
        addGoal(null, 100);
        addGoal("writing", 25);
        TestSupport.submitPracticeTest("An essay.");
        TestSupport.listGrades();
        MainActivity main = dashboard(2);
        // In this test the rows appear in the order the goals were added.
        assertEquals("Test goal: a total score of 100 / Best score so far: 47", goalRow(main, 0));
        assertEquals("Section goal: 25 in writing / Best score so far: 24", goalRow(main, 1));

        // The title bar's right button opens settings for a result.
        main.findViewById(R.id.title_bar_right).performClick();
        ShadowActivity.IntentForResult toSetting = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivityHelper.REQUEST_SETTING_CODE, toSetting.requestCode);
        // Handing the dashboard the code settings returns after sign-out makes it start
        // LoginActivity and finish.
        shadowOf(main).receiveResult(toSetting.intent, ActivityHelper.RESULT_SETTING_CODE, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainInteractorFillsSectionGoalsOutOf30AndTheTestGoalOutOf120() {
        // Speaking 20 is added first and the test goal 90 second, so index 0 below is the section
        // goal and index 1 the test goal.
        addGoal("speaking", 20);
        addGoal(null, 90);
        final UserDashBoardEntity[] board = new UserDashBoardEntity[1];
        new MainInteractor().getUserDashBoard(new RequestListener<UserDashBoardEntity>() {
            @Override
            public void onSuccess(UserDashBoardEntity data, Object tag) {
                board[0] = data;
            }
        });
        TestSupport.idleUntil(() -> board[0] != null);
        List<StudyGoalEntity> goals = board[0].getGoalEntities();
        // Full scores are 30 for a section goal and 120 for a test goal.
        assertEquals(30, goals.get(0).getFullScore());
        assertEquals(120, goals.get(1).getFullScore());
        // no scores earned yet
        assertEquals(0, goals.get(0).getCurrentScore());
        assertEquals(0, goals.get(1).getCurrentScore());
    }

    @Test
    public void addingSectionGoalGoesThroughOneSectionFinalAndReloadsDashboard() {
        // Waits until the dashboard has loaded and shows no goals.
        MainActivity main = dashboard(0);
        main.findViewById(R.id.main_add_goal).performClick();
        // The dashboard starts step one with REQUEST_ADD_GOAL_CODE.
        ShadowActivity.IntentForResult toOne = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivityHelper.REQUEST_ADD_GOAL_CODE, toOne.requestCode);
        AddGoalActivityOne one = open(AddGoalActivityOne.class, toOne.intent);
        one.findViewById(R.id.add_goal_one_section).performClick();
        ShadowActivity.IntentForResult toSection = shadowOf(one).getNextStartedActivityForResult();

        AddGoalActivitySection section = open(AddGoalActivitySection.class, toSection.intent);
        ((RadioButton) ((RadioGroup) section.findViewById(R.id.add_goal_section_group)).getChildAt(1)).setChecked(true);
        ((NumberPicker) section.findViewById(R.id.add_goal_section_score)).setValue(20);
        section.findViewById(R.id.add_goal_section_next).performClick();
        // The section step sets RESULT_ADD_GOAL_CODE and finishes, and it also starts the final
        // step. The test reads that step's intent with getNextStartedActivity.
        assertEquals(ActivityHelper.RESULT_ADD_GOAL_CODE, shadowOf(section).getResultCode());
        assertTrue(section.isFinishing());

        AddGoalActivityFinal last = open(AddGoalActivityFinal.class, shadowOf(section).getNextStartedActivity());
        // A screen opened without an existing goal is titled "Add this goal". The edit flow below
        // shows "Edit your goal".
        assertEquals("Add this goal", text(last, R.id.title_bar_center_title));
        assertEquals("Section goal: 20 in listening", text(last, R.id.add_goal_final_goal));
        last.findViewById(R.id.add_goal_final_save).performClick();
        // Saving waits for the server, and the final screen finishes only after it answers.
        TestSupport.idleUntil(last::isFinishing);

        // the add result goes back through the first step to the dashboard
        shadowOf(one).receiveResult(toSection.intent, ActivityHelper.RESULT_ADD_GOAL_CODE, null);
        // Step one passes the add result on to the dashboard and finishes.
        assertEquals(ActivityHelper.RESULT_ADD_GOAL_CODE, shadowOf(one).getResultCode());
        assertTrue(one.isFinishing());
        shadowOf(main).receiveResult(toOne.intent, ActivityHelper.RESULT_ADD_GOAL_CODE, null);
        // The add result makes the dashboard reload. The new goal shows a best score of 0 because
        // this account has submitted nothing.
        TestSupport.idleUntil(() -> goalList(main).getChildCount() == 1);
        assertEquals("Section goal: 20 in listening / Best score so far: 0", goalRow(main, 0));
    }

    @Test
    public void editingTestGoalChangesItsScoreThroughTwoAndReloadsDashboard() {
        addGoal(null, 90);
        MainActivity main = dashboard(1);
        // Clicking a goal row opens the final screen directly with REQUEST_EDIT_GOAL_CODE,
        // skipping steps one and two.
        goalList(main).getChildAt(0).performClick();
        ShadowActivity.IntentForResult toFinal = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivityHelper.REQUEST_EDIT_GOAL_CODE, toFinal.requestCode);
        AddGoalActivityFinal last = open(AddGoalActivityFinal.class, toFinal.intent);
        assertEquals("Edit your goal", text(last, R.id.title_bar_center_title));

        last.findViewById(R.id.add_goal_final_change).performClick();
        ShadowActivity.IntentForResult toTwo = shadowOf(last).getNextStartedActivityForResult();
        assertEquals(ActivityHelper.REQUEST_EDIT_SCORE_CODE, toTwo.requestCode);
        AddGoalActivityTwo two = open(AddGoalActivityTwo.class, toTwo.intent);
        NumberPicker score = (NumberPicker) two.findViewById(R.id.add_goal_two_score);
        // The score picker starts at the goal's current score of 90.
        assertEquals(90, score.getValue());
        score.setValue(110);
        two.findViewById(R.id.add_goal_two_next).performClick();
        // Step two's result intent carries the new score back. Delivering it switches the final
        // screen's title to "Confirm your goal" and its text to 110.
        shadowOf(last).receiveResult(toTwo.intent, shadowOf(two).getResultCode(), shadowOf(two).getResultIntent());
        assertEquals("Confirm your goal", text(last, R.id.title_bar_center_title));
        assertEquals("Test goal: a total score of 110", text(last, R.id.add_goal_final_goal));

        last.findViewById(R.id.add_goal_final_save).performClick();
        TestSupport.idleUntil(last::isFinishing);
        assertEquals(ActivityHelper.RESULT_EDIT_GOAL_CODE, shadowOf(last).getResultCode());
        shadowOf(main).receiveResult(toFinal.intent, ActivityHelper.RESULT_EDIT_GOAL_CODE, null);
        // Waiting for 110 and then counting a single row shows that the edit replaced the goal and
        // did not add another.
        TestSupport.idleUntil(() -> goalRow(main, 0).contains("110"));
        assertEquals(1, goalList(main).getChildCount());
    }

    @Test
    public void savingGoalTheServerRefusesShowsItsMessage() {
        // Builds a goal with id 999, which this account does not own, through Gson, so the id is
        // set the way a server response would set it. Passing it as STUDY_GOAL opens the final
        // screen on an existing goal.
        StudyGoalEntity unknown = new Gson().fromJson("{\"id\":999,\"score\":100}", StudyGoalEntity.class);
        AddGoalActivityFinal last = open(AddGoalActivityFinal.class,
                new Intent(RuntimeEnvironment.getApplication(), AddGoalActivityFinal.class).putExtra("STUDY_GOAL", unknown));
        last.findViewById(R.id.add_goal_final_save).performClick();
        // the loading dialog is an AlertDialog too
        TestSupport.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The server's refusal text is shown as the dialog message.
        assertEquals("No such goal", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After a refused save the screen stays open.
        assertFalse(last.isFinishing());
    }
}
