package com.tb.tech.testbest.entity;

import java.io.Serializable;

/**
 * The graded question detail requested by GradedResultsPresenter. GradedResultsInteractor never
 * delivers one, so it carries no content.
 */
public class QuestionDetailEntity implements Serializable {
}
