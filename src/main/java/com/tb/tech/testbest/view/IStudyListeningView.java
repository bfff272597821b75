/*
 * Callbacks a presenter uses to drive the study listening screen. They load the item, report media
 * download progress and audio playback state, show a video cover, and update the time label and
 * the answer button. They also move on to the next listening item or to a completion screen.
 */
package com.tb.tech.testbest.view;

import android.graphics.Bitmap;

import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudyListeningEntity;

/**
 * The study listening screen.
 */
public interface IStudyListeningView extends IBaseView {
    void initializeDatas(StudyListeningEntity entity);

    void onDownloadMediaProgress(long progress, int max);

    /**
     * @param type 1 for audio, 2 for video
     */
    void onDownloadMediaSuccess(int type);

    void onPlayingAudio();

    void onStopPlayAudio();

    void onPlayAudioEnd();

    void setVideoCover(Bitmap bitmap);

    void setAnwerHandleBtnEable(boolean enable);

    void setTimeLabel();

    /**
     * @param index zero-based question index
     */
    void onHoriScrollerChildClick(int index);

    /**
     * listeningIndex and currentQuestionIndex say which listening item and which question the new
     * screen opens on.
     */
    void startNewListeningActivity(PracticeTestEntity practiceTestEntity, int listeningIndex, int currentQuestionIndex);

    void startCategoryTestCompleteActivity(PracticeTestEntity practiceTestEntity);

    void startCategoryQuestionCompleteActivity(StudyEntity studyEntity, StudyListeningEntity listeningEntity);
}
