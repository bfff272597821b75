/*
 * Checks an access code with the exam-prep API by POSTing it as the access_code form field, then
 * reports the decoded AccessCodeEntity to a RequestListener. Unlike the graded-data interactors,
 * it skips NetResutDateUtil.isResultError and maps the body straight with Gson.
 */
package com.tb.tech.testbest.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.AccessCodeEntity;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.HttpClientManager;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

public class JoinInteractor implements IBaseInteractor {


    public void verifyAccessCode(String code, final RequestListener<AccessCodeEntity> requestListener) {
        RequestParams params = new RequestParams();
        params.add("access_code", code);
        HttpClientManager.getInstance().post(null, "https://api.exam-prep.example/api/access", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Statuses 200 to 300 inclusive count as success.
                if (statusCode >= 200 && statusCode <= 300) {

                    try {
                        Type type = new TypeToken<AccessCodeEntity>() {
                        }.getType();
                        Gson gson = new Gson();
                        // The body is decoded with the platform default charset and mapped
                        // directly, without an error-field check.
                        AccessCodeEntity dataEntity = gson.fromJson(new String(responseBody), type);
                        requestListener.onSuccess(dataEntity, null);

                    } catch (Exception e) {
                        // Exceptions from Gson or from the listener's onSuccess both end here.
                        e.printStackTrace();
                        requestListener.onError(new TestBestException("", -1), null);
                    }
                } else {
                    requestListener.onError(new TestBestException("", -1), "");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The raw failure body becomes the exception text rather than a parsed message; a
                // null body gives an empty string.
                requestListener.onError(new TestBestException(responseBody != null ? new String(responseBody) : "", -1), null);
            }
        });
    }

    @Override
    public void cancelRequest(Context mContext) {

    }
}
