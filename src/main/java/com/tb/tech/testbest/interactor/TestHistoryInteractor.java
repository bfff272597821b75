/*
 * Fetches the user's graded practice tests from TEST_HISTORY and hands the listener only the
 * grades list.
 */
package com.tb.tech.testbest.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.tb.tech.testbest.entity.TestGradesResultEntity;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.HttpClientManager;
import com.tb.tech.testbest.net.UrlConstant;

import java.util.List;

public class TestHistoryInteractor implements IBaseInteractor {

    /**
     * The user's graded practice tests, as the server lists them.
     */
    public void getHistoryStudyTest(final RequestListener<List<TestGradesResultEntity.GradesEntity>> requestListener) {
        // The shared client adds the Authorization header when a token is set, so this call passes
        // no params or Context.
        HttpClientManager.getInstance().get(null, UrlConstant.TEST_HISTORY, null,
                new JsonResponseHandler<List<TestGradesResultEntity.GradesEntity>>(requestListener) {
            @Override
            List<TestGradesResultEntity.GradesEntity> read(String result) {
                // The whole answer is read as a TestGradesResultEntity, and only its grades list
                // goes on.
                return new Gson().fromJson(result, TestGradesResultEntity.class).getGrades();
            }
        });
    }

    /**
     * This interactor tracks no request, so there is nothing to cancel.
     */
    @Override
    public void cancelRequest(Context mContext) {

    }
}
