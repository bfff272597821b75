/*
 * Exercises each section studied alone, outside a practice test. answerReadingSet and writeEssay
 * drive a section's screen and keep, in the fields reading and completeIntent, the screen and the
 * intent it started for CategoryQuestionCompleteActivity. finish opens that complete screen and
 * waits until it shows the sent result. The history test uses both helpers, so the study history
 * has a reading and a writing entry to list. The last test signs the user out before the complete
 * screen sends, to get its error dialog.
 */
package com.tb.tech.testbest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestSupport;
import com.tb.tech.testbest.db.UserDb;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.widget.QuestionLayout;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Studying a section alone: start screen, reading and its explanation, writing, the complete screen, history. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {
    /**
     * Typed into the answer box and later compared with the saved file's bytes read as UTF-8.
     */
    private static final String ESSAY = "Teams share the work and check each other.";

    /**
     * Set by the helpers and read by the test that called them. JUnit creates a new instance for
     * each test method, so the values do not carry over between tests.
     */
    private StudyReadingActivity reading;
    private Intent completeIntent;

    @Before
    public void signIn() throws Exception {
        TestSupport.signInNewUser();
    }

    @Test
    public void startOpensTheSectionsStudyScreenWithoutAPracticeTest() {
        Class<?>[] screens = {StudyReadingActivity.class, StudyListeningActivity.class,
                StudySpeakingActivity.class, StudyWritingActivity.class};
        // Types 1 to 4 each open the screen at index type - 1.
        for (int type = 1; type <= 4; type++) {
            StudyActivity study = Robolectric.buildActivity(StudyActivity.class,
                    new Intent().putExtra("TEST_CATEGORY_TYPE", type)).setup().get();
            study.findViewById(R.id.study_start).performClick();
            Intent started = shadowOf(study).getNextStartedActivity();
            assertEquals(screens[type - 1].getName(), started.getComponent().getClassName());
            // No PRACTICE_TEST extra, so the section runs on its own.
            assertEquals(null, started.getSerializableExtra("PRACTICE_TEST"));
        }
    }

    @Test
    public void readingSetIsAnsweredAndItsScoreSent() {
        answerReadingSet();
        assertEquals(1, completeIntent.getIntExtra("TEST_COMPLETE_TYPE", 0));
        // right (1) + wrong (0) + one of the two right choices with a wrong one (2 / 2)
        CategoryQuestionCompleteActivity complete = finish(completeIntent, "Score: 2.0");
        complete.findViewById(R.id.category_complete_done).performClick();
        // Done sets RESULT_QUESTION_COMPLETE_CODE and finishes the complete screen.
        assertEquals(ActivityHelper.RESULT_QUESTION_COMPLETE_CODE, shadowOf(complete).getResultCode());
        assertTrue(complete.isFinishing());
    }

    @Test
    public void explanationRowMarksEachQuestionAndOpensIt() {
        answerReadingSet();
        // Delivers the complete screen's result to the reading screen, after which it shows the
        // number row checked below.
        shadowOf(reading).receiveResult(completeIntent, ActivityHelper.RESULT_QUESTION_COMPLETE_CODE, null);
        LinearLayout row = (LinearLayout) reading.findViewById(R.id.study_reading_number_row);
        // One colour per question number: the first matches the question answered right, the other
        // two match the questions not fully right.
        int[] colors = {0xFF2E7D32, 0xFFC62828, 0xFFC62828};
        for (int i = 0; i < 3; i++) {
            TextView number = (TextView) row.getChildAt(i).findViewById(R.id.item_answer_explanation_gridview_text);
            assertEquals(String.valueOf(i + 1), number.getText().toString());
            // Backgrounds are GradientDrawables, and their colour is read for the default state.
            assertEquals(colors[i], ((GradientDrawable) number.getBackground()).getColor().getDefaultColor());
        }
        // Tapping number 2 opens question 2.
        row.getChildAt(1).findViewById(R.id.item_answer_explanation_gridview_text).performClick();
        assertTrue(text(reading, R.id.study_reading_question).startsWith("According to paragraph 2"));
        LinearLayout passage = (LinearLayout) reading.findViewById(R.id.study_reading_passage);
        // The passage's second row shows its arrow view, matching the paragraph 2 that the
        // question names.
        assertEquals(View.VISIBLE, passage.getChildAt(1).findViewById(R.id.item_reading_explanation_content_arrow).getVisibility());
        // the wrong choice made is red, the right one green, and the choices no longer change
        QuestionLayout choices = (QuestionLayout) reading.findViewById(R.id.study_reading_answer_layout);
        choices.getChildAt(1).performClick();
        assertEquals(0xFFE64A3C, ((ColorDrawable) choices.getChildAt(0).getBackground()).getColor());
        assertEquals(0xFF6DB300, ((ColorDrawable) choices.getChildAt(1).getBackground()).getColor());
        assertEquals(View.GONE, reading.findViewById(R.id.study_reading_handle_answer).getVisibility());
    }

    @Test
    public void writingAnswerIsSavedAndSent() throws Exception {
        StudyWritingActivity writing = writeEssay();
        // The essay is saved to the writing entity's file, and the file reads back as UTF-8 text.
        assertEquals(ESSAY, new String(Files.readAllBytes(
                new File(writing.mPresenter.getWritingEntity().getLocaFilePath()).toPath()), "UTF-8"));
        assertEquals(4, completeIntent.getIntExtra("TEST_COMPLETE_TYPE", 0));
        // For writing the complete screen shows the sent message rather than a score.
        finish(completeIntent, string(R.string.category_complete_answer_sent));
        // Passing the result back finishes the writing screen.
        shadowOf(writing).receiveResult(completeIntent, ActivityHelper.RESULT_QUESTION_COMPLETE_CODE, null);
        assertTrue(writing.isFinishing());
    }

    @Test
    public void historyListsWhatWasSentBySection() {
        answerReadingSet();
        finish(completeIntent, "Score: 2.0");
        writeEssay();
        finish(completeIntent, string(R.string.category_complete_answer_sent));
        TestSupport.listGrades();

        StudyHistoryActivity history = Robolectric.buildActivity(StudyHistoryActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.study_history_list);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2); // one entry and "More"
        assertEquals("Score in reading: 2.0", historyRow(list));
        // writing: the uploaded answer with its evaluation's overall score
        LinearLayout tabs = (LinearLayout) history.findViewById(R.id.study_history_tabs);
        tabs.getChildAt(3).performClick();
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("Score in writing: 4.0", historyRow(list));
        // page 2 is empty: the list stays and "More" goes
        View more = list.getAdapter().getView(1, null, list);
        more.performClick();
        TestSupport.idleUntil(() -> more.getVisibility() == View.GONE);
        assertEquals(2, list.getAdapter().getCount());
        tabs.getChildAt(2).performClick();
        // until the listening page is in: its answer must not reach the next test
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1 && more.getVisibility() == View.GONE
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aResultNotSentShowsTheError() {
        answerReadingSet();
        new UserDb().deleteAllUser(); // signed out: the stand-in refuses the score
        // Only setup is needed: the complete screen sends the score on its own once opened.
        Robolectric.buildActivity(CategoryQuestionCompleteActivity.class, completeIntent).setup();
        // Waits for an alert dialog whose message is the network error string.
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && string(R.string.net_work_error).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    /** Answers the next reading set: question 1 right, 2 wrong, 3 one right and one wrong choice; then Done. */
    private void answerReadingSet() {
        reading = Robolectric.buildActivity(StudyReadingActivity.class).setup().get();
        // The set's question loads asynchronously.
        TestSupport.idleUntil(() -> !text(reading, R.id.study_reading_question).isEmpty());
        QuestionLayout choices = (QuestionLayout) reading.findViewById(R.id.study_reading_answer_layout);
        View handle = reading.findViewById(R.id.study_reading_handle_answer);
        // The answer button stays disabled until a choice is made.
        assertFalse(handle.isEnabled());
        // Choice indexes for each question; question 3 gets two.
        int[][] chosen = {{0}, {0}, {0, 1}};
        for (int[] question : chosen) {
            for (int choice : question) {
                choices.getChildAt(choice).performClick();
            }
            // Each question's choice enables the button, which then checks the answer and moves
            // on.
            assertTrue(handle.isEnabled());
            handle.performClick();
        }
        // After the third answer the screen has started the complete screen, and its intent is
        // kept for the caller.
        completeIntent = shadowOf(reading).getNextStartedActivity();
    }

    private StudyWritingActivity writeEssay() {
        StudyWritingActivity writing = Robolectric.buildActivity(StudyWritingActivity.class).setup().get();
        // The topic loads asynchronously; the wait is for its known opening words.
        TestSupport.idleUntil(() -> text(writing, R.id.study_writing_topic).startsWith("Do you agree"));
        ((EditText) writing.findViewById(R.id.study_writing_answer)).setText(ESSAY);
        writing.findViewById(R.id.study_writing_submit).performClick();
        // The submit's intent for the complete screen is kept in completeIntent.
        completeIntent = shadowOf(writing).getNextStartedActivity();
        return writing;
    }

    /** Opens the complete screen with the intent and waits until it shows that it sent the result. */
    private CategoryQuestionCompleteActivity finish(Intent intent, String result) {
        CategoryQuestionCompleteActivity complete = Robolectric.buildActivity(CategoryQuestionCompleteActivity.class, intent).setup().get();
        // Waits for exactly the expected result text, not just any text.
        TestSupport.idleUntil(() -> text(complete, R.id.category_complete_result).equals(result));
        return complete;
    }

    private static String historyRow(ListView list) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_study_history_dis)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
