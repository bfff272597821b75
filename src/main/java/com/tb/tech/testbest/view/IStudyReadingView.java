package com.tb.tech.testbest.view;

import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudyReadingEntity;

/**
 * The study reading screen and its explanation view.
 */
public interface IStudyReadingView extends IBaseView {
    void initializeDatas(StudyReadingEntity entity);

    void setTimeLabel();

    /**
     * @param index zero-based question index of the clicked number
     */
    void onHoriScrollerChildClick(int index);

    void startNewReadingActivity(PracticeTestEntity practiceTestEntity, int readingIndex, int currentQuestionIndex);

    void startCategoryTestCompleteActivity(PracticeTestEntity practiceTestEntity);

    void startCategoryQuestionCompleteActivity(StudyEntity studyEntity, StudyReadingEntity readingEntity);
}
