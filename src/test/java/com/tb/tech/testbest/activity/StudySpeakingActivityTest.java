/*
 * Runs one speaking question in StudySpeakingActivity on simulated time. The prompt clip plays,
 * preparation runs, and RecordingService is started with the answer file and records to it. A
 * recording is then stopped by hand, redone through the re-record menu, and left to end on its own
 * before submit. Time moves only when the main looper is idled, so the length of each wait is what
 * sets off the next stage.
 */
package com.tb.tech.testbest.activity;

import static com.tb.tech.testbest.TestSupport.idleUntil;
import static com.tb.tech.testbest.activity.StudyListeningActivityTest.clip;
import static com.tb.tech.testbest.activity.StudyListeningActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestSupport;
import com.tb.tech.testbest.audio.MediaPlayerManager;
import com.tb.tech.testbest.entity.StudySpeakingEntity;
import com.tb.tech.testbest.service.RecordingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StudySpeakingActivityTest {

    /**
     * Advances the main looper's clock by whole seconds, running each task that falls due in that
     * span.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void speakingQuestionIsPreparedRecordedReRecordedAndSubmitted() throws Exception {
        TestSupport.signInNewUser();
        Application app = RuntimeEnvironment.getApplication();
        // Recording needs RECORD_AUDIO, granted before the screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        File prompt = clip("speaking_mediaspeaking_prompt1.mp3", 3000);
        StudySpeakingActivity activity = Robolectric.buildActivity(StudySpeakingActivity.class).setup().get();

        // the stimulus clip arrives and plays to its end; then the question shows
        View ready = activity.findViewById(R.id.study_speaking_ready);
        idleUntil(ready::isEnabled);
        assertTrue(prompt.length() > 0);
        tap(activity.findViewById(R.id.study_speaking_play_btn));
        assertTrue(MediaPlayerManager.getInstace().isPlaying());
        // At 1.5 s into the 3 s clip the time label shows 00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("00:01", ((TextView) activity.findViewById(R.id.study_speaking_play_time)).getText().toString());
        // Two more seconds pass the clip's end, and the question text then shows.
        idleFor(2);
        TextView question = activity.findViewById(R.id.study_speaking_question);
        assertTrue(question.getText().toString().startsWith("The woman gives her opinion"));
        View record = activity.findViewById(R.id.study_speaking_record);
        // Record stays disabled during preparation.
        assertFalse(record.isEnabled());

        // 15 s of preparation, then the service records to the speaking entity's file
        idleFor(16);
        String answerFile = activity.mPresenter.getSpeakingEntity().getLocaFilePath();
        Intent recording = shadowOf(app).getNextStartedService();
        assertEquals(answerFile, recording.getStringExtra("RECORD_PATH"));
        // The started intent goes to a real RecordingService; startCommand(0, 1) passes flags 0
        // and start id 1.
        RecordingService service = Robolectric.buildService(RecordingService.class, recording).create().startCommand(0, 1).get();
        // mRecorder is private, so it is read by reflection to check the shadow recorder's output
        // path and state.
        MediaRecorder recorder = ReflectionHelpers.getField(service, "mRecorder");
        assertEquals(answerFile, shadowOf(recorder).getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());

        // stopped by hand, then recorded again: preparation anew, and the whole 45 s this time
        tap(record);
        // Stopping by hand stops the recording service.
        assertNotNull(shadowOf(app).getNextStoppedService());
        tap(activity.findViewById(R.id.study_speaking_re_record));
        // The second child of the dialog's content layout is the option that starts recording
        // again; clicking it closes the menu.
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertFalse(menu.isShowing());
        // A new 16 s of preparation, then the same answer file is recorded again.
        idleFor(16);
        assertEquals(answerFile, shadowOf(app).getNextStartedService().getStringExtra("RECORD_PATH"));
        // Submit stays disabled while recording.
        assertFalse(activity.findViewById(R.id.study_speaking_submit).isEnabled());
        // 46 s covers the 45 s limit, and the service is stopped without a tap.
        idleFor(46);
        assertNotNull(shadowOf(app).getNextStoppedService());

        tap(activity.findViewById(R.id.study_speaking_submit));
        Intent complete = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryQuestionCompleteActivity.class.getName(), complete.getComponent().getClassName());
        // 3 is speaking's place in the type order used in StudyTest.
        assertEquals(3, complete.getIntExtra("TEST_COMPLETE_TYPE", 0));
        StudySpeakingEntity answered = (StudySpeakingEntity) complete.getSerializableExtra("TEST_CATEGORY_ENTITY");
        // The submitted entity points at the file that was recorded twice.
        assertEquals(answerFile, answered.getLocaFilePath());
    }
}
