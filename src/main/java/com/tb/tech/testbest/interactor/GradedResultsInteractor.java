/*
 * Implements the interactor contract for question details; as shown, neither method issues a
 * request or calls the listener.
 */
package com.tb.tech.testbest.interactor;

import android.content.Context;

import com.tb.tech.testbest.entity.QuestionDetailEntity;
import com.tb.tech.testbest.listener.RequestListener;

public class GradedResultsInteractor implements IBaseInteractor {
    public void getQuestionDtail(RequestListener<QuestionDetailEntity> requestListener) {
    }

    @Override
    public void cancelRequest(Context mContext) {

    }
}
