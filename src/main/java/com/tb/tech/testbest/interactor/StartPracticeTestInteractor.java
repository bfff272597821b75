package com.tb.tech.testbest.interactor;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.HttpClientManager;
import com.tb.tech.testbest.net.NetResutDateUtil;
import com.tb.tech.testbest.net.UrlConstant;
import com.tb.tech.testbest.parser.JsonParserUtil;
import com.tb.tech.testbest.util.Utils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * The practice test to take: the user's next one from the server, and telling the server it was
 * seen.
 */
public class StartPracticeTestInteractor implements IBaseInteractor {

    /**
     * Loads the user's next practice test (TEST_URL), read by JsonParserUtil.paeserProcticeTest.
     */
    public void getPracticeTest(final RequestListener<PracticeTestEntity> requestListener) {
        HttpClientManager.getInstance().get(null, UrlConstant.TEST_URL, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                try {
                    String errmessage = NetResutDateUtil.isResultError(new JSONObject(result));
                    if (errmessage != null) {
                        requestListener.onError(new TestBestException(errmessage, -1), "");
                    } else {
                        requestListener.onSuccess(JsonParserUtil.paeserProcticeTest(result), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    requestListener.onError(new TestBestException("", -1), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Utils.onRequestFailt(requestListener, statusCode, headers, responseBody, error);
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
