/*
 * Screen contract for the test history list; its presenter passes it the graded results to show.
 */
package com.tb.tech.testbest.view;

import com.tb.tech.testbest.entity.TestGradesResultEntity;

import java.util.List;

/**
 * The test history list screen.
 */
public interface ITestHistoryView extends IBaseView {
    void initializeDatas(List<TestGradesResultEntity.GradesEntity> entities);
}
