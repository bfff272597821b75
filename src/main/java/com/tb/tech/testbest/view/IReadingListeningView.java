package com.tb.tech.testbest.view;

import com.tb.tech.testbest.entity.PracticeTestEntity;

/**
 * Graded reading or listening section of a practice test.
 */
public interface IReadingListeningView extends IBaseView {
    void initializeDatas(PracticeTestEntity entity);
}
