/*
 * Retrieves the full content of a single test by numeric id and returns it as a
 * PracticeTestEntity. getTestsDtail builds the tests path and runs an asynchronous GET through
 * HttpClientManager. On a 200 to 300 reply it checks NetResutDateUtil.isResultError before handing
 * the body to JsonParserUtil. onFailure extracts a server message for 422 and 404 bodies only.
 */
package com.tb.tech.testbest.interactor;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.HttpClientManager;
import com.tb.tech.testbest.net.NetResutDateUtil;
import com.tb.tech.testbest.parser.JsonParserUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class GradedTestDetailInteractor implements IBaseInteractor {
    public void getTestsDtail(int testId, final RequestListener<PracticeTestEntity> requestListener) {
        // testId + "" turns the int into text for %1$s, so 45 becomes /api/tests/45.
        String url = String.format("https://api.exam-prep.example/api/tests/%1$s", testId + "");
        HttpClientManager.getInstance().get(null, url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode >= 200 && statusCode <= 300) {
                    String result = new String(responseBody);
                    try {
                        String errmessage = NetResutDateUtil.isResultError(new JSONObject(result));
                        if (errmessage != null) {
                            requestListener.onError(new TestBestException(errmessage, -1), "");
                        } else {
                            // JsonParserUtil builds the entity from the raw string rather than
                            // from the JSONObject already parsed above.
                            PracticeTestEntity testEntity = JsonParserUtil.paeserProcticeTest(result);
                            requestListener.onSuccess(testEntity, null);
                        }

                    } catch (Exception e) {
                        // Also catches exceptions thrown by the listener's onSuccess, which then
                        // receives onError as well.
                        e.printStackTrace();
                        requestListener.onError(new TestBestException("", -1), null);

                    }
                } else {
                    requestListener.onError(new TestBestException("", -1), "");

                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Both 422 and 404 bodies are parsed for an error message; every other failure
                // status reports an empty message.
                if (statusCode == 422 || statusCode == 404) {
                    String result = new String(responseBody);
                    try {
                        String errmessage = NetResutDateUtil.isResultError(new JSONObject(result));
                        // new String(errmessage) makes a copy of the message, and a null result
                        // falls back to an empty string.
                        requestListener.onError(new TestBestException(errmessage != null ? new String(errmessage) : "", -1), null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onError(new TestBestException("", -1), null);
                    }
                } else {
                    requestListener.onError(new TestBestException("", -1), null);
                }

            }
        });

    }

    @Override
    public void cancelRequest(Context mContext) {

    }
}
