package com.tb.tech.testbest.view;

import com.tb.tech.testbest.entity.GradedQuestionsEntity;

import java.util.List;

/**
 * The graded questions list screen.
 */
public interface IGradedQuestionsView extends IBaseView {
    /**
     * Called after the header entry was added, before any grade has loaded.
     */
    void notifyDataSetChanged();

    void initializeDatas(List<GradedQuestionsEntity.QuestionGrade> entities);
}
