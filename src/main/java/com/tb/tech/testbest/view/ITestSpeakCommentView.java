package com.tb.tech.testbest.view;

import com.github.mikephil.charting.charts.RadarChart;
import com.tb.tech.testbest.entity.GradedQuestionsEntity;

/**
 * The speaking comment screen: scores chart and three audio tracks.
 */
public interface ITestSpeakCommentView extends IBaseView {
    /**
     * @param data the grade, or null when none was found
     */
    void initializeDatas(GradedQuestionsEntity.QuestionGrade data);

    /**
     * Download progress of the original audio; progress equal to max means done.
     */
    void downloadOriginalAudio(int progress, int max);

    void downloadAnswerAudio(int progress, int max);

    void downloadCommentAudio(int progress, int max);

    /**
     * @param playType 1 original audio, 2 answer audio, 3 comment audio
     */
    void playingWithType(int playType);

    void stopPlayWithType(int playType);

    RadarChart getChart();
}
