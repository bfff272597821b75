package com.tb.tech.testbest.interactor;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.HttpClientManager;
import com.tb.tech.testbest.net.UrlConstant;
import com.tb.tech.testbest.parser.JsonParserUtil;

import cz.msebera.android.httpclient.Header;

/**
 * The practice test to take: the user's next one from the server, and telling the server it was
 * seen.
 */
public class StartPracticeTestInteractor implements IBaseInteractor {

    /**
     * Loads the user's next practice test (TEST_URL), read by JsonParserUtil.paeserProcticeTest.
     */
    public void getPracticeTest(final RequestListener<PracticeTestEntity> requestListener) {
        HttpClientManager.getInstance().get(null, UrlConstant.TEST_URL, null, new JsonResponseHandler<PracticeTestEntity>(requestListener) {
            @Override
            PracticeTestEntity read(String result) throws Exception {
                return JsonParserUtil.paeserProcticeTest(result);
            }
        });
    }

    /**
     * Marks the test seen (TEST_SEEN_URL); nothing waits for the answer.
     */
    public void setTestSeen(int testId) {
        HttpClientManager.getInstance().post(null, String.format(UrlConstant.TEST_SEEN_URL, testId + ""), null,
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    @Override
    public void cancelRequest(Context mContext) {

    }
}
