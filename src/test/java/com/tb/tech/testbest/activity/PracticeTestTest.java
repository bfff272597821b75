/*
 * Drives a whole practice test through its real screens under Robolectric, and each test signs in
 * a new user first. Screens are opened through open, which records every controller in opened.
 * next finds the controller of the screen being left, destroys it and drops it from the list, then
 * checks and opens the activity that screen started. closeScreens destroys whatever is still in
 * the list after each test. readingSection and completedTest chain these helpers through the
 * sections in order, and the later tests build on where they end: the cached test, the complete
 * screen and the intent sent to UpLoadAnswerService.
 */
package com.tb.tech.testbest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.tb.tech.testbest.activity.StudyListeningActivityTest.tap;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestSupport;
import com.tb.tech.testbest.db.AppDataCacheDb;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.service.UpLoadAnswerService;
import com.tb.tech.testbest.widget.QuestionLayout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A practice test: started, its reading section with a skipped question, resumed, completed, sent and listed. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTestTest {
    /**
     * Controllers of the screens still alive. open adds each one and next removes the one it
     * leaves, so closeScreens destroys only screens that were not destroyed already.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        // The cached practice test is looked up by the current user's id (see the getDataCache
        // calls below), so each test starts as a different user.
        TestSupport.signInNewUser();
    }

    /** Ends the screens' time counting (their presenters listen on the process-wide EventBus). */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
    }

    @Test
    public void readingSectionComesBackToTheSkippedQuestionAndGoesOnToListening() {
        // readingSection has already asserted the order of screens; what is checked here is the
        // state the reading section leaves in the entity handed on to listening.
        Intent listening = readingSection();
        PracticeTestEntity test = (PracticeTestEntity) listening.getSerializableExtra("PRACTICE_TEST");
        // Listening begins at its first set, index 0.
        assertEquals(0, listening.getIntExtra("LISTENING_INDEX", -1));
        // The 2 matches the two seconds readingSection idles the main looper at the first
        // question.
        assertEquals(2, test.getReadingTime());
        // Four answered: questions 1 and 2 of set 1, the one question of set 2, and question 3
        // after coming back to it.
        assertEquals(4, test.getReadingCompleteCount());
        // Answering the skipped question 3 leaves the skip list empty, and reading is marked
        // complete.
        assertTrue(test.isCompleteReading() && test.getSkipReadingTestQueation().isEmpty());
    }

    @Test
    public void theCachedTestResumesAtTheQuestionItWasLeftAt() {
        StudyReadingActivity reading = start();
        // A single answer in the first set is enough for the cached test to hold progress.
        answer(reading, 0);
        // A second start screen for the same user picks up that cached test.
        StartPracticeTestActivity again = open(StartPracticeTestActivity.class, new Intent());
        // nothing to load or download: it can start at once
        assertTrue(again.findViewById(R.id.start_practice_test_start).isEnabled());
        again.findViewById(R.id.start_practice_test_start).performClick();
        Intent resumed = shadowOf(again).getNextStartedActivity();
        // Set 0, question index 1: the question after the one answered.
        assertEquals(0, resumed.getIntExtra("READING_INDEX", -1));
        assertEquals(1, resumed.getIntExtra("READING_CURRENTINDEX", -1));
    }

    @Test
    public void completedTestIsSentAndListedInTestHistory() throws Exception {
        PracticeTestCompleteActivity complete = completedTest();
        assertEquals("Practice Test 1", text(complete, R.id.practice_test_complete_name));
        // Runs the service's work at once, on the intent that Submit started. After it, the cache
        // entry for this user must be gone.
        Robolectric.buildIntentService(UpLoadAnswerService.class, submit(complete)).create().handleIntent();
        assertNull(new AppDataCacheDb().getDataCache("protice_test", MyApplication.getApplication().getCurrentUser().getId()));

        // The history list fills asynchronously, so the adapter is waited for before it is
        // counted.
        ListView list = (ListView) open(TestHistoryActivity.class, new Intent()).findViewById(R.id.test_history_list);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // reading and listening all right (30 each), no recording made here (0), writing not graded yet (0)
        assertEquals("Practice Test 1: 60 / 120", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void aTestNotSentStaysCachedAndResumesAtItsCompleteScreen() throws Exception {
        // The submit intent is captured first, while the token still works, so that only the
        // upload meets the refused token.
        Intent send = submit(completedTest());
        // the token is no longer valid: the stand-in refuses the answers
        HttpURLConnection logout = (HttpURLConnection) new URL("https://api.exam-prep.example/api/logout").openConnection();
        // A DELETE with the current token; the 200 confirms the logout went through before the
        // upload runs.
        logout.setRequestMethod("DELETE");
        logout.setRequestProperty("Authorization", "Token token=" + MyApplication.getApplication().getToken());
        assertEquals(200, logout.getResponseCode());
        Robolectric.buildIntentService(UpLoadAnswerService.class, send).create().handleIntent();
        // A refused upload keeps the test in the cache with its uploading flag set, where a sent
        // one removes it.
        assertTrue(new AppDataCacheDb().getDataCache("protice_test", MyApplication.getApplication().getCurrentUser().getId())
                .contains("\"uploading\":true"));
        // next asserts that the screen Start opens is PracticeTestCompleteActivity, so the resumed
        // test lands on its complete screen rather than on a section.
        StartPracticeTestActivity again = open(StartPracticeTestActivity.class, new Intent());
        again.findViewById(R.id.start_practice_test_start).performClick();
        next(again, PracticeTestCompleteActivity.class);
    }

    @Test
    public void totalTimeIsTimeUsedOverTimeAllowedInHoursAndMinutes() {
        // Time used is 3000 + 600 + 60 = 3660 s, with speaking left at 0; time allowed is 1200 +
        // 600 + 120 + 1800 = 3720 s. 3660 s is 1 h 1 min and 3720 s is 1 h 2 min, which gives
        // 1:1/1:2.
        PracticeTestEntity test = new PracticeTestEntity();
        test.setReadingTime(3000);
        test.setListeningTime(600);
        test.setWritingTime(60);
        test.setReadingTimeLimit(1200);
        test.setListeningTimeLimit(600);
        test.setSpeakingTimeLimit(120);
        test.setWritingTimeLimit(1800);
        PracticeTestCompleteActivity complete = open(PracticeTestCompleteActivity.class,
                new Intent().putExtra("PRACTICE_TEST", test));
        // 3660 s used of 3720: minutes not zero-padded
        assertEquals("Time: 1:1/1:2", text(complete, R.id.practice_test_complete_time));
    }

    /**
     * Answers the reading section right: set 1's questions 1 and 2, question 3 skipped, set 2, then
     * question 3 come back to. Returns the next section's start.
     */
    private Intent readingSection() {
        StudyReadingActivity reading = start();
        // Two simulated seconds of the 20-minute limit pass, so the label reads 19:58, and these
        // same 2 seconds come back as the reading time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Time left: 19:58 · Question 1/4", text(reading, R.id.study_reading_time_limit));
        answer(reading, 0);
        answer(reading, 1);
        // Skipping question 3 ends set 1, so next has to find a new StudyReadingActivity for set
        // 2.
        reading.findViewById(R.id.study_reading_skip).performClick();
        StudyReadingActivity second = next(reading, StudyReadingActivity.class);
        // Index 1 is the second reading set.
        assertEquals(1, second.mPresenter.getReadingIndex());
        // the section's last question can't be skipped
        second.findViewById(R.id.study_reading_skip).performClick();
        assertNull(shadowOf(second).getNextStartedActivity());
        // Answering the single question of set 2 ends the sets, and the screen then returns to the
        // skipped question.
        answer(second, 1);
        StudyReadingActivity back = next(second, StudyReadingActivity.class);
        // Back in set 0 at question index 2, which is the question that was skipped.
        assertEquals(0, back.mPresenter.getReadingIndex());
        assertEquals(2, back.mPresenter.getCurrentQuestion());
        // Question 3 takes two choices: 0 here and 2 inside answer, both before the answer button
        // is pressed.
        choices(back).getChildAt(0).performClick();
        answer(back, 2);
        // With no question left, the reading screen starts the section's complete screen.
        PracticeSingleCompleteActivity done = next(back, PracticeSingleCompleteActivity.class);
        assertEquals("Reading section complete", text(done, R.id.practice_single_complete_text));
        done.findViewById(R.id.practice_single_complete_next).performClick();
        // The listening intent is returned unopened, so callers can read its extras or open it
        // themselves.
        Intent listening = shadowOf(done).getNextStartedActivity();
        assertEquals(StudyListeningActivity.class.getName(), listening.getComponent().getClassName());
        return listening;
    }

    /** Every section answered in its screen: reading, listening, speaking (recording stopped), the essay. */
    private PracticeTestCompleteActivity completedTest() throws Exception {
        // Listening opens on the intent that reading handed over, so the same test entity carries
        // on.
        StudyListeningActivity listening = open(StudyListeningActivity.class, readingSection());
        // Ready stays disabled until the set's media is in.
        TestSupport.idleUntil(() -> listening.findViewById(R.id.study_listening_ready).isEnabled());
        tap(listening.findViewById(R.id.study_listening_ready));
        QuestionLayout answers = (QuestionLayout) listening.findViewById(R.id.study_listening_question_answer_layout);
        View handle = listening.findViewById(R.id.study_listening_question_handle_answer);
        // Two listening questions, choices 0 then 1. The handle is tapped twice for each: once to
        // check the answer, once to go on.
        for (int choice = 0; choice < 2; choice++) {
            answers.getChildAt(choice).performClick();
            tap(handle);
            tap(handle);
        }
        PracticeSingleCompleteActivity done = next(listening, PracticeSingleCompleteActivity.class);
        done.findViewById(R.id.practice_single_complete_next).performClick();
        // Recording needs RECORD_AUDIO, and it is granted before the speaking screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        StudySpeakingActivity speaking = next(done, StudySpeakingActivity.class);
        TestSupport.idleUntil(() -> speaking.findViewById(R.id.study_speaking_ready).isEnabled());
        tap(speaking.findViewById(R.id.study_speaking_ready));
        // 16 s is just past the 15 s of preparation, after which recording has begun.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // This tap on record stops the recording before submitting.
        tap(speaking.findViewById(R.id.study_speaking_record));
        tap(speaking.findViewById(R.id.study_speaking_submit));
        done = next(speaking, PracticeSingleCompleteActivity.class);
        done.findViewById(R.id.practice_single_complete_next).performClick();
        StudyWritingActivity writing = next(done, StudyWritingActivity.class);
        TestSupport.idleUntil(() -> writing.findViewById(R.id.study_writing_submit).isEnabled());
        ((EditText) writing.findViewById(R.id.study_writing_answer)).setText("Teams share the work.");
        writing.findViewById(R.id.study_writing_submit).performClick();
        // The essay's submit starts the practice test's complete screen, which is returned open.
        return next(writing, PracticeTestCompleteActivity.class);
    }

    /** Presses Submit: the answers go to UpLoadAnswerService. */
    private static Intent submit(PracticeTestCompleteActivity complete) {
        // Clearing first makes getNextStartedService return the service this Submit starts, not
        // one this activity started earlier.
        shadowOf(complete).clearStartedServices();
        complete.findViewById(R.id.practice_test_complete_submit).performClick();
        return shadowOf(complete).getNextStartedService();
    }

    /** A new practice test loaded and its files downloaded; Start opens its first reading set. */
    private StudyReadingActivity start() {
        StartPracticeTestActivity start = open(StartPracticeTestActivity.class, new Intent());
        // Start is enabled once the test is loaded and all of its files are downloaded, shown as
        // 7/7.
        TestSupport.idleUntil(() -> start.findViewById(R.id.start_practice_test_start).isEnabled());
        assertEquals("Downloading the test: 7/7", text(start, R.id.start_practice_test_progress));
        start.findViewById(R.id.start_practice_test_start).performClick();
        return next(start, StudyReadingActivity.class);
    }

    private static QuestionLayout choices(StudyReadingActivity reading) {
        return (QuestionLayout) reading.findViewById(R.id.study_reading_answer_layout);
    }

    /**
     * Selects one choice and presses the answer button. This moves to the next question, or at a
     * set's end starts the next screen for next to pick up.
     */
    private static void answer(StudyReadingActivity reading, int choice) {
        choices(reading).getChildAt(choice).performClick();
        reading.findViewById(R.id.study_reading_handle_answer).performClick();
    }

    /** Closes the screen and opens the one it started, once that shows its content. */
    private <T extends Activity> T next(Activity from, Class<T> screen) {
        // The screen being left is destroyed before the next opens, so its presenter stops
        // counting time.
        for (ActivityController<?> controller : opened) {
            if (controller.get() == from) {
                // ActivityController.destroy returns the controller itself, so it is removed in
                // the same step. The break stops the loop right after the list changes, before
                // iteration could go on over the modified list.
                opened.remove(controller.destroy());
                break;
            }
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the screen left started something other than the expected class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = open(screen, intent);
        // Reading screens load their question asynchronously, so the method waits until the
        // question text shows before returning.
        if (activity instanceof StudyReadingActivity) {
            TestSupport.idleUntil(() -> !text(activity, R.id.study_reading_question).isEmpty());
        }
        return activity;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start, postCreate, resume and visible in order.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
