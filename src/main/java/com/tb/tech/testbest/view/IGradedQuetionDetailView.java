package com.tb.tech.testbest.view;

import com.tb.tech.testbest.entity.GradedQuestionsEntity;

/**
 * One graded speaking or writing answer: the question, the written answer or the answer audio.
 */
public interface IGradedQuetionDetailView extends IBaseView {
    void setQuestionGradData(GradedQuestionsEntity.QuestionGrade questionGrade);

    void setWritingData(String question);

    void setSpeakingData(String question);

    void setWritingAnswer(String answer);

    void onDownloadMediaProgress(int progress, int max);

    void onDownloadMediaSuccess();

    void onStopPlayAudio();

    void onPlayingAudio();
}
