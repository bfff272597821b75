/*
 * Callbacks for the study writing screen: show the item, refresh its time label, then open the
 * next writing item or the test complete screen.
 */
package com.tb.tech.testbest.view;

import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.entity.StudyWritingEntity;

/**
 * The study writing screen.
 */
public interface IStudyWritingView extends IBaseView {
    void initializeDatas(StudyWritingEntity entity);

    void setTimeLabel();

    void startNewWritingActivity(PracticeTestEntity practiceTestEntity, int writingIndex, int currentQuestionIndex);

    void startTestCompleteActivity(PracticeTestEntity practiceTestEntity);
}
