package com.tb.tech.testbest.presenter;

import static com.tb.tech.testbest.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestSupport;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudyListeningEntity;
import com.tb.tech.testbest.util.FileUtil;
import com.tb.tech.testbest.view.IStudyListeningView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StudyListeningPresenterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** The view's calls, by name, as TestSupport.recordingView records them. */
    private final List<String> calls = new ArrayList<>();

    private StudyListeningPresenter newPresenter() {
        IStudyListeningView view = TestSupport.recordingView(IStudyListeningView.class, calls);
        return new StudyListeningPresenter(app, view);
    }

    @Test
    public void getQuestionClampsTheIndexAndMakesItCurrent() throws Exception {
        TestSupport.signInNewUser();
        StudyListeningPresenter presenter = newPresenter();
        assertNull(presenter.getQuestion(0));
        presenter.parserIntentAndRequest(new Intent());
        idleUntil(() -> calls.contains("initializeDatas"));
        List<StudyListeningEntity.QuestionEntity> questions = presenter.getStudyListeningEntity().getQuestions();
        assertEquals(2, questions.size());

        assertSame(questions.get(1), presenter.getQuestion(7));
        assertEquals(1, presenter.getCurrentQuestion());
        assertSame(questions.get(0), presenter.getQuestion(-1));
        assertEquals(0, presenter.getCurrentQuestion());
        assertSame(questions.get(1), presenter.getQuestion(1));
        assertEquals(1, presenter.getCurrentQuestion());
    }

    /** The presenter on a listening set saved earlier with these clips, the first one at its local path. */
    private StudyListeningPresenter openSaved(File first, String... clips) throws Exception {
        StringBuilder resources = new StringBuilder();
        for (String clip : clips) {
            resources.append(resources.length() == 0 ? "" : ",").append("{\"identifier\":\"").append(clip)
                    .append("\",\"url\":\"https://backend.example/media/").append(clip).append("\"}");
        }
        StudyEntity saved = new Gson().fromJson("{\"id\":9,\"category\":\"listening\",\"number_of_questions\":1,"
                + "\"filepath\":\"https://backend.example/data/listening_set.xml\",\"resources\":[" + resources + "]}", StudyEntity.class);
        saved.getResources().get(0).setLocaPath(first.getAbsolutePath());
        saved.setXmlLocalFilePath(FileUtil.generateCacheFile(app, "listening_xml9.xml").getAbsolutePath());
        FileUtil.writeStudy(app, saved, "9listening");
        StudyListeningPresenter presenter = newPresenter();
        presenter.getStudyEntityFromCache(app, "9", "listening", 0, false);
        return presenter;
    }

    private static void write(File... files) throws Exception {
        for (File f : files) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(1);
            }
        }
    }

    @Test
    public void failedDownloadDeletesTheSetsMediaFiles() throws Exception {
        TestSupport.signInNewUser();
        // a set saved earlier whose lecture is on disk and whose second clip the server no longer has
        File lecture = FileUtil.generateCacheFile(app, "listening_mediaold_lecture.mp3");
        File gone = FileUtil.generateCacheFile(app, "gone.mp3");
        write(lecture, gone);

        openSaved(lecture, "old_lecture.mp3", "gone.mp3").startDownloadMedia();
        idleUntil(() -> calls.contains("showDialog"));

        assertEquals(app.getString(R.string.net_work_error), calls.get(calls.indexOf("showDialog") + 1));
        assertFalse(lecture.exists());
        assertFalse(gone.exists());
    }

    @Test
    public void aSetWhoseOnlyClipIsOnDiskIsReadyAtOnce() throws Exception {
        TestSupport.signInNewUser();
        File lecture = FileUtil.generateCacheFile(app, "listening_mediakept_lecture.mp3");
        write(lecture);

        openSaved(lecture, "kept_lecture.mp3").startDownloadMedia();
        assertTrue(calls.contains("onDownloadMediaSuccess"));
        idleUntil(() -> calls.contains("initializeDatas"));
    }
}
