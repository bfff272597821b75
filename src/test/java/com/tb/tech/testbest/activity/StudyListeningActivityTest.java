/*
 * Runs one listening set in StudyListeningActivity and provides tap and clip, which the
 * practice-test and speaking tests import. clip registers the file path the screen downloads to
 * with ShadowMediaPlayer, so the shadow player knows the clip's duration. The test waits for the
 * media, plays the lecture past its end, and answers two questions, tapping the answer button
 * twice for each. It then reads the complete screen's intent to confirm that both choices were
 * recorded.
 */
package com.tb.tech.testbest.activity;

import static com.tb.tech.testbest.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestSupport;
import com.tb.tech.testbest.audio.MediaPlayerManager;
import com.tb.tech.testbest.entity.StudyListeningEntity;
import com.tb.tech.testbest.util.FileUtil;
import com.tb.tech.testbest.widget.QuestionLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StudyListeningActivityTest {

    /** Taps a view of a study screen; their clicks are dropped within 500 ms of the last one. */
    static void tap(View view) throws InterruptedException {
        // A disabled view would ignore the click without any sign, so the tap fails here instead.
        assertTrue(view.isEnabled());
        // Sleeps the real thread 550 ms, just past the 500 ms window, before clicking.
        Thread.sleep(550);
        view.performClick();
        // Runs whatever the click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A file the screen downloads to, made known to the player as a clip of durationMs. */
    static File clip(String name, int durationMs) {
        File file = FileUtil.generateCacheFile(RuntimeEnvironment.getApplication(), name);
        // MediaInfo(durationMs, 0) gives the clip's length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return file;
    }

    @Test
    public void listeningSetIsDownloadedPlayedAnsweredAndFinished() throws Exception {
        TestSupport.signInNewUser();
        // A 3 s lecture and a 2 s video clip for question two.
        File lecture = clip("listening_medialistening_lecture1.mp3", 3000);
        File replay = clip("listening_replay1.mp4", 2000);
        StudyListeningActivity activity = Robolectric.buildActivity(StudyListeningActivity.class).setup().get();

        // the lecture and the second question's clip arrive, then the lecture plays to its end
        View audio = activity.findViewById(R.id.study_listening_media_audio_layout);
        idleUntil(() -> audio.getVisibility() == View.VISIBLE);
        // Both files have content, so they were downloaded and not merely registered.
        assertTrue(lecture.length() > 0 && replay.length() > 0);
        tap(activity.findViewById(R.id.study_audio_play_btn));
        assertTrue(MediaPlayerManager.getInstace().isPlaying());
        // Four seconds of looper time run the 3 s lecture to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // first question: no clip of its own; the right answer is A
        QuestionLayout answers = activity.findViewById(R.id.study_listening_question_answer_layout);
        Button handle = activity.findViewById(R.id.study_listening_question_handle_answer);
        assertEquals(View.GONE, activity.findViewById(R.id.study_listening_fragment_two_media_audio_layout).getVisibility());
        answers.getChildAt(0).performClick();
        tap(handle);
        // After the first tap checks the answer, the button reads Next question.
        assertEquals(activity.getString(R.string.next_question), handle.getText().toString());
        tap(handle);

        // second question plays its own video clip; B chosen, checked, done
        assertEquals(View.VISIBLE, activity.findViewById(R.id.study_listening_fragment_two_media_video_layout).getVisibility());
        tap(activity.findViewById(R.id.study_listening_fragment_two_video_play));
        assertTrue(MediaPlayerManager.getInstace().isPlaying());
        answers.getChildAt(1).performClick();
        tap(handle);
        // On the last question the button reads Done instead.
        assertEquals(activity.getString(R.string.done), handle.getText().toString());
        tap(handle);

        Intent complete = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryQuestionCompleteActivity.class.getName(), complete.getComponent().getClassName());
        // 2 is listening's place in StudyTest's type order, where 1 to 4 open reading, listening,
        // speaking and writing.
        assertEquals(2, complete.getIntExtra("TEST_COMPLETE_TYPE", 0));
        StudyListeningEntity answered = (StudyListeningEntity) complete.getSerializableExtra("TEST_CATEGORY_ENTITY");
        // Status 1 on the answers chosen: index 0 of question 1 and index 1 of question 2.
        assertEquals(1, answered.getQuestions().get(0).getAnswers().get(0).getStatus());
        assertEquals(1, answered.getQuestions().get(1).getAnswers().get(1).getStatus());
    }
}
