package com.tb.tech.testbest.view;

import com.tb.tech.testbest.entity.PracticeTestEntity;

/**
 * The practice test complete screen.
 */
public interface ITestCompleteView extends IBaseView {
    void initViewText(PracticeTestEntity practiceTestEntity);
}
