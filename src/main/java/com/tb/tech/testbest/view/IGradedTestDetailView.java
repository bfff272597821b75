package com.tb.tech.testbest.view;

import com.tb.tech.testbest.entity.GradedTestsEntity;

/**
 * One graded practice test.
 */
public interface IGradedTestDetailView extends IBaseView {
    void setTestGradedData(GradedTestsEntity.TestGrade testGrade);

    /**
     * Time used against the time allowed, as "h:m/h:m".
     */
    void setPracticeTestTime(String time);
}
