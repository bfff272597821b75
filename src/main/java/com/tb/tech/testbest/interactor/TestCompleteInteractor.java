package com.tb.tech.testbest.interactor;

import android.content.Context;

/**
 * The test-complete screen's interactor. The answers themselves are sent by
 * UpLoadAnswerService, so there is no request here yet.
 */
public class TestCompleteInteractor implements IBaseInteractor {

    @Override
    public void cancelRequest(Context mContext) {

    }
}
