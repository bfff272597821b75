/*
 * Screen contract for the graded tests list; its presenter passes it the loaded test grades.
 */
package com.tb.tech.testbest.view;

import com.tb.tech.testbest.entity.GradedTestsEntity;

import java.util.List;

/**
 * The graded tests list screen.
 */
public interface IGradedTestsView extends IBaseView {
    void initializeDatas(List<GradedTestsEntity.TestGrade> entities);
}
