/*
 * Callbacks a presenter uses to drive the study speaking screen. They load the item and report
 * media download, or that there is nothing to download. They also cover audio playback, one
 * countdown before recording and one during it, and the time label. The last ones open the next
 * speaking item or a completion screen.
 */
package com.tb.tech.testbest.view;

import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudySpeakingEntity;

/**
 * The study speaking screen.
 */
public interface IStudySpeakingView extends IBaseView {
    void initializeDatas(StudySpeakingEntity entity);

    void onDownloadMediaProgress(int progress, int max);

    void onDownloadMediaSuccess();

    /**
     * The item has no media to download.
     */
    void noMediaResourceDownload();

    void onPlayingAudio();

    void onStopPlayAudio();

    void onPlayAudioEnd();

    void onPreRecordingCountdown(String time, boolean isFinish);

    /**
     * @param current elapsed share of the recording time, 0 to 100
     */
    void onRecodingCountdownTime(int current, String time, boolean isFinish);

    void setTimeLabel();

    /**
     * speakingIndex and currentQuestionIndex choose the speaking item and question the next screen
     * starts on.
     */
    void startNewSpeakingActivity(PracticeTestEntity practiceTestEntity, int speakingIndex, int currentQuestionIndex);

    void startCategoryTestCompleteActivity(PracticeTestEntity practiceTestEntity);

    void startCategoryQuestionCompleteActivity(StudyEntity studyEntity, StudySpeakingEntity speakingEntity);
}
