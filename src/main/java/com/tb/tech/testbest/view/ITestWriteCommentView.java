/*
 * Screen contract for the writing comment screen, given the graded answer it shows.
 */
package com.tb.tech.testbest.view;

import com.tb.tech.testbest.entity.GradedQuestionsEntity;

/**
 * The writing comment screen.
 */
public interface ITestWriteCommentView extends IBaseView {
    void initializeDatas(GradedQuestionsEntity.QuestionGrade data);
}
