/*
 * Fetches the user's graded tests from the tests/grades endpoint and returns them as a
 * GradedTestsEntity. getGradedTests takes no input and sends an asynchronous GET through
 * HttpClientManager. It screens a 200 to 300 body with NetResutDateUtil.isResultError and maps it
 * with Gson. onFailure reads a message only from 422 bodies.
 */
package com.tb.tech.testbest.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.GradedTestsEntity;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.HttpClientManager;
import com.tb.tech.testbest.net.NetResutDateUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class GradedTestsInteractor implements IBaseInteractor {

    /**
     * onSuccess is called only with a non-null entity; the error paths shown all use code -1.
     */
    public void getGradedTests(final RequestListener<GradedTestsEntity> requestListener) {
        HttpClientManager.getInstance().get(null, "https://api.exam-prep.example/api/tests/grades", null, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Status 300 is still treated as success here, since the upper bound is inclusive.
                if (statusCode >= 200 && statusCode <= 300) {
                    String result = new String(responseBody);

                    try {

                        String errmessage = NetResutDateUtil.isResultError(new JSONObject(result));
                        if (errmessage != null) {

                            // This path passes an empty string as the second argument, while the
                            // parse and null-entity paths pass null.
                            requestListener.onError(new TestBestException(errmessage, -1), "");
                        } else {

                            // The anonymous TypeToken subclass captures GradedTestsEntity for
                            // Gson; for a non-generic class this is equivalent to passing the
                            // class itself.
                            Type type = new TypeToken<GradedTestsEntity>() {
                            }.getType();
                            Gson gson = new Gson();
                            GradedTestsEntity gradedTestsEntity = gson.fromJson(result, type);
                            if (gradedTestsEntity != null) {
                                requestListener.onSuccess(gradedTestsEntity, null);
                            } else {
                                requestListener.onError(new TestBestException("", -1), null);
                            }
                        }

                    } catch (Exception e) {
                        // Any parsing or Gson failure, and any exception from the listener's
                        // onSuccess, becomes an empty-message error.
                        e.printStackTrace();
                        requestListener.onError(new TestBestException("", -1), null);
                    }
                } else {
                    requestListener.onError(new TestBestException("", -1), null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Only 422 responses are read for a message; for other codes the body is not
                // inspected.
                if (statusCode == 422) {
                    String result = new String(responseBody);
                    try {
                        String errmessage = NetResutDateUtil.isResultError(new JSONObject(result));
                        requestListener.onError(new TestBestException(errmessage != null ? errmessage : "", -1), null);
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
