/*
 * Exercises the graded-tests list and its detail, the graded-questions list and question detail,
 * and the writing and speaking comment screens, all from a practice test submitted in setup. Each
 * test signs in a new user and submits one essay, and the media player shadow reports 5000 ms of
 * media for any source. After each test the payment service is reset and the app's shared player
 * is stopped, because tests replace the former and start the latter. The openQuestions helpers
 * build GradedQuestionsActivity from examid and questiontype extras and wait for an exact row
 * count. rowIntent clicks a row and returns the intent it started, which the test then builds into
 * the next screen.
 */
package com.tb.tech.testbest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.billing.PaymentService;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.RadarDataSet;
import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestSupport;
import com.tb.tech.testbest.audio.MediaPlayerManager;
import com.tb.tech.testbest.entity.GradedQuestionsEntity;
import com.tb.tech.testbest.util.FileUtil;
import com.tb.tech.testbest.util.Utils;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Graded tests, graded questions and the comments, from a practice test the user submitted. */
@RunWith(RobolectricTestRunner.class)
public class GradedTest {
    /**
     * Later assertions compare screen text against this exact essay, so it must match what setup
     * submits.
     */
    static final String ESSAY = "Teams share the work and check each other.";

    @Before
    public void submitPracticeTest() throws Exception {
        TestSupport.signInNewUser();
        TestSupport.submitPracticeTest(ESSAY);
        // MediaInfo(5000, 0) gives every source a 5000 ms duration and no preparation delay, so
        // players prepare at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    @After
    public void unpaidAgain() {
        // Restores the default payment service, so the paid override set in the speaking test does
        // not carry into other tests.
        PaymentService.current = new PaymentService();
        // the app's one player outlives the test's screens, which are never destroyed
        MediaPlayerManager.getInstace().stopPlaying();
    }

    @Test
    public void eachTryListsItsOwnTotalsAndOpensItsOwnAnswers() throws Exception {
        // A second submission gives this user two tries to list.
        TestSupport.submitPracticeTest("A second try's essay.");
        openQuestions(100); // lists the first try's answers waiting: graded from here on
        GradedTestsActivity tests = Robolectric.buildActivity(GradedTestsActivity.class).setup().get();
        ListView list = (ListView) tests.findViewById(R.id.graded_tests_list);
        // Waits until both tries are listed.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2);
        // newest first: the second try, not graded yet
        assertEquals("0 / 120", text(list.getAdapter().getView(0, null, list), R.id.item_graded_tests_test_score));
        // Row 1 is the older first try, since the list is newest first.
        View row = list.getAdapter().getView(1, null, list);
        // speaking 3 of 4 and writing 4 of 5 give 23 and 24 of 30; nothing was answered in reading and listening
        assertEquals("Practice test: 39%", text(row, R.id.item_graded_tests_title));
        assertEquals("47 / 120", text(row, R.id.item_graded_tests_test_score));
        // The completion time is printed as "yyyy-MM-dd HH:mm".
        assertTrue(text(row, R.id.item_graded_tests_date).matches("Completed \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // Clicking the row starts the detail screen for that try.
        list.performItemClick(row, 1, 1);

        GradedTestsDetailActivity detail = Robolectric.buildActivity(GradedTestsDetailActivity.class,
                shadowOf(tests).getNextStartedActivity()).setup().get();
        ListView sets = (ListView) detail.findViewById(R.id.graded_tests_detail_list);
        // The detail needs both its three section rows and its time text, and they load
        // separately, so the wait covers both.
        TestSupport.idleUntil(() -> sets.getAdapter().getCount() == 3 && !text(detail, R.id.graded_tests_detail_time).isEmpty());
        assertEquals("Reading 0 · Listening 0 · Speaking 23 · Writing 24", text(detail, R.id.graded_tests_detail_sections));
        // 3700 s used of 3720 s allowed, as unpadded hours:minutes
        assertEquals("Time: 1:1/1:2", text(detail, R.id.graded_tests_detail_time));
        View reading = sets.getAdapter().getView(0, null, sets);
        assertEquals("Reading", text(reading, R.id.item_graded_questions_title));
        // Section scores here are printed as floats, so zero reads "0.0".
        assertEquals("Score: 0.0", text(reading, R.id.item_graded_questions_test_score));
        assertEquals("Listening", text(sets.getAdapter().getView(2, null, sets), R.id.item_graded_questions_title));

        // the first try's writing: its own essay, and its scores charted
        detail.findViewById(R.id.graded_tests_detail_writing).performClick();
        TestWriteCommentActivity comment = Robolectric.buildActivity(TestWriteCommentActivity.class,
                rowIntent(openQuestions(shadowOf(detail).getNextStartedActivity(), 2), 1, TestWriteCommentActivity.class)).setup().get();
        RadarDataSet scores = (RadarDataSet) ((RadarChart) comment.findViewById(R.id.test_write_comment_score_chart))
                .getData().getDataSets().get(0);
        // spokes in the order of the labels: scores 3, 1, 2, 0 and 4, times 100
        float[] expected = {60, 70, 75, 80, 85};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], scores.getEntryForIndex(i).getY(), 0.01f);
        }
        // The topic text loads asynchronously and ends with a newline after the essay.
        TestSupport.idleUntil(() -> text(comment, R.id.test_write_comment_topic).equals(ESSAY + "\n"));
    }

    @Test
    public void gradedQuestionsOfATestAreFilteredByTypeAndGradedOnceListedWaiting() {
        // Row 0 is the head text and row 1 the answer, still at 0% on this first open. Opening the
        // list once makes the waiting answer graded, so the second open of the same list shows its
        // score.
        ListView writing = (ListView) openQuestions(100).findViewById(R.id.graded_questions_list);
        assertEquals(string(R.string.graded_questions_head), text(writing.getAdapter().getView(0, null, writing), R.id.item_graded_questions_head_text));
        assertEquals("Score: 0%", text(writing.getAdapter().getView(1, null, writing), R.id.item_graded_questions_test_score));
        writing = (ListView) openQuestions(100).findViewById(R.id.graded_questions_list);
        View row = writing.getAdapter().getView(1, null, writing);
        assertEquals("Writing", text(row, R.id.item_graded_questions_title));
        // 0.80 + 0.70 + 0.75 + 0.60 + 0.85 of 5: the float sum falls just under 3.7 and the percentage is truncated
        assertEquals("Score: 73%", text(row, R.id.item_graded_questions_test_score));
        ListView speaking = (ListView) openQuestions(101).findViewById(R.id.graded_questions_list);
        row = speaking.getAdapter().getView(1, null, speaking);
        assertEquals("Speaking", text(row, R.id.item_graded_questions_title));
        // 0.75 + 0.70 + 0.80 + 0.65 of 4
        assertEquals("Score: 72%", text(row, R.id.item_graded_questions_test_score));
    }

    @Test
    public void anAnswerWaitingForItsGradeOpensItsDetail() {
        // all answers, newest first: the essay, then the recording
        GradedQuestionsActivity waiting = openQuestions(new Intent(), 3);
        GradedQuestionDetailActivity speaking = Robolectric.buildActivity(GradedQuestionDetailActivity.class,
                rowIntent(waiting, 2, GradedQuestionDetailActivity.class)).setup().get();
        View play = speaking.findViewById(R.id.graded_question_detail_play);
        // The play button appears and the question text fills once the recording's details have
        // loaded.
        TestSupport.idleUntil(() -> play.getVisibility() == View.VISIBLE
                && !text(speaking, R.id.graded_question_detail_question).isEmpty());
        assertEquals("Score: 0.0", text(speaking, R.id.graded_question_detail_score));
        assertTrue(text(speaking, R.id.graded_question_detail_question).startsWith("The woman gives her opinion"));
        // The first click starts playback after the player prepares. A second click stops it at
        // once.
        play.performClick();
        TestSupport.idleUntil(() -> MediaPlayerManager.getInstace().isPlaying());
        play.performClick();
        assertFalse(MediaPlayerManager.getInstace().isPlaying());

        // Row 1 is the essay. Its detail shows the submitted text and a writing prompt.
        GradedQuestionDetailActivity writing = Robolectric.buildActivity(GradedQuestionDetailActivity.class,
                rowIntent(waiting, 1, GradedQuestionDetailActivity.class)).setup().get();
        TestSupport.idleUntil(() -> text(writing, R.id.graded_question_detail_answer).equals(ESSAY)
                && text(writing, R.id.graded_question_detail_question).startsWith("Do you agree"));
    }

    @Test
    public void speakingCommentStaysHiddenWithoutCreditAndOpensOnceOneIsBought() {
        // Recording permission is granted before the speaking comment screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TestSupport.listGrades();
        Intent open = rowIntent(openQuestions(101), 1, TestSpeakCommentActivity.class);
        // The row's click passes this value as GRADED_QUESTION_FROM_TYPE to the comment screen.
        assertEquals(17, open.getIntExtra("GRADED_QUESTION_FROM_TYPE", 0));
        TestSpeakCommentActivity comment = Robolectric.buildActivity(TestSpeakCommentActivity.class, open).setup().get();
        View request = comment.findViewById(R.id.activity_test_speak_comment_request_button);
        // The request button is enabled only once the screen has loaded its grade.
        TestSupport.idleUntil(request::isEnabled);
        // 0.75 + 0.70 + 0.80 + 0.65 gives the speaking total of 2.9.
        assertEquals("2.9", text(comment, R.id.study_history_total_score));
        assertEquals(View.GONE, comment.findViewById(R.id.test_comment_text).getVisibility());
        assertEquals(View.GONE, comment.findViewById(R.id.activity_test_speak_comment_linear2).getVisibility());

        // no credit: the dialog leads to the products
        request.performClick();
        // With no credit, the request click shows a dialog, and its positive button leads to the
        // product list.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.check_graded_dialog_no_credit), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog's click posted to the main looper, which starts the product
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent buy = shadowOf(comment).getNextStartedActivity();
        assertEquals(ProductActiivty.class.getName(), buy.getComponent().getClassName());
        assertEquals(View.GONE, comment.findViewById(R.id.test_comment_text).getVisibility());

        // the payment stand-in set to paid, here in the test
        PaymentService.current = new PaymentService() {
            @Override
            public void pay(Activity activity, String orderId, Callback callback) {
                callback.onPayResult(true, "test-receipt-" + orderId);
            }
        };
        ProductActiivty products = Robolectric.buildActivity(ProductActiivty.class, buy).setup().get();
        ListView list = (ListView) products.findViewById(R.id.product_list);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0);
        // Buying the first product pays through the override, and the product screen then finishes
        // with its result.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        TestSupport.idleUntil(products::isFinishing);
        // Handing the product screen's result to the comment screen makes it load the paid
        // comment.
        shadowOf(comment).receiveResult(buy, shadowOf(products).getResultCode(), null);

        // Once paid, the comment text shows and the request button is hidden.
        TestSupport.idleUntil(() -> comment.findViewById(R.id.test_comment_text).getVisibility() == View.VISIBLE);
        assertTrue(text(comment, R.id.test_comment_text).startsWith("A clear answer"));
        assertEquals(View.GONE, request.getVisibility());
        // the answer and the evaluator's comment downloaded, then played
        TestSupport.idleUntil(() -> comment.findViewById(R.id.test_comment_answer_audio_layout).getVisibility() == View.VISIBLE
                && comment.findViewById(R.id.test_comment_detail_info_audio_layout).getVisibility() == View.VISIBLE);
        // Each play button reveals its own play-time view when clicked.
        comment.findViewById(R.id.test_comment_comment_audio_play_btn).performClick();
        assertEquals(View.VISIBLE, comment.findViewById(R.id.test_comment_comment_audio_play_time).getVisibility());
        comment.findViewById(R.id.test_comment_answer_audio_play_btn).performClick();
        assertEquals(View.VISIBLE, comment.findViewById(R.id.test_comment_answer_audio_play_time).getVisibility());
        TestSupport.idleUntil(() -> MediaPlayerManager.getInstace().isPlaying());
        // the answer now counts as paid; the evaluator's audio stays in its cache file
        GradedQuestionsEntity.QuestionGrade grade = grade(101);
        assertTrue(grade.isPaid());
        // The cache file name is "speaking_graded_media" followed by the MD5 of the grade's uuid
        // plus "detailComment".
        assertTrue(FileUtil.generateCacheFile(comment, "speaking_graded_media" + Utils.MD5(grade.getUuid() + "detailComment")).exists());

        // the question's own audio, its cached file gone, plays from a presigned address as it downloads
        TestSupport.idleUntil(() -> comment.findViewById(R.id.test_comment_original_audio_layout).getVisibility() == View.VISIBLE);
        // assertTrue proves the original audio's cache file existed before deleting it, so the
        // next play cannot use it.
        assertTrue(FileUtil.generateCacheFile(comment, "speaking_graded_media" + Utils.MD5(grade.getUuid() + "original")).delete());
        List<DataSource> played = new ArrayList<>();
        // From here on, every source the player is given is recorded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(5000, 0);
        });
        comment.findViewById(R.id.test_comment_original_audio_play_btn).performClick();
        assertEquals(1, played.size());
        // Exactly one source was played, and it is not the grade's stored original_url but another
        // address.
        assertNotEquals(DataSource.toDataSource(grade.getOriginal_url()), played.get(0));
    }

    /** The graded questions screen of the first try's writing (100) or speaking (101), once its row is in. */
    private GradedQuestionsActivity openQuestions(int type) {
        // examid "1" is the first try. The list then holds the head row plus one answer.
        return openQuestions(new Intent().putExtra("questiontype", type).putExtra("examid", "1"), 2);
    }

    private GradedQuestionsActivity openQuestions(Intent intent, int rows) {
        GradedQuestionsActivity questions = Robolectric.buildActivity(GradedQuestionsActivity.class, intent).setup().get();
        ListView list = (ListView) questions.findViewById(R.id.graded_questions_list);
        // The wait is for an exact count, so a list holding a different number of rows keeps
        // waiting.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == rows);
        return questions;
    }

    /** Clicks the answer's row and answers the screen it opens. */
    private Intent rowIntent(GradedQuestionsActivity questions, int position, Class<?> screen) {
        ListView list = (ListView) questions.findViewById(R.id.graded_questions_list);
        // Position and id are passed with the same value for the clicked row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent intent = shadowOf(questions).getNextStartedActivity();
        // Fails fast if the row opened a different screen than the caller expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private GradedQuestionsEntity.QuestionGrade grade(int type) {
        ListView list = (ListView) openQuestions(type).findViewById(R.id.graded_questions_list);
        // Item 1 is the answer, since item 0 is the head. Because openQuestions builds a new list
        // screen, calling this also lists the answers once more.
        return (GradedQuestionsEntity.QuestionGrade) list.getAdapter().getItem(1);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
