package com.tb.tech.testbest.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.TestGradesResultEntity;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.HttpClientManager;
import com.tb.tech.testbest.net.NetResutDateUtil;
import com.tb.tech.testbest.net.UrlConstant;
import com.tb.tech.testbest.util.Utils;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class TestHistoryInteractor implements IBaseInteractor {

    /**
     * The user's graded practice tests, as the server lists them.
     */
    public void getHistoryStudyTest(final RequestListener<List<TestGradesResultEntity.GradesEntity>> requestListener) {
        HttpClientManager.getInstance().get(null, UrlConstant.TEST_HISTORY, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode >= 200 && statusCode <= 300) {
                    String result = new String(responseBody);
                    try {
                        String errmessage = NetResutDateUtil.isResultError(new JSONObject(result));
                        if (errmessage != null) {
                            requestListener.onError(new TestBestException(errmessage, -1), "");
                        } else {
                            Type type = new TypeToken<TestGradesResultEntity>() {
                            }.getType();
                            TestGradesResultEntity resultEntity = new Gson().fromJson(result, type);
                            requestListener.onSuccess(resultEntity != null ? resultEntity.getGrades() : null, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        requestListener.onError(new TestBestException("", -1), null);
                    }
                } else {
                    requestListener.onError(new TestBestException("", -1), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Utils.onRequestFailt(requestListener, statusCode, headers, responseBody, error);
            }
        });
    }

    @Override
    public void cancelRequest(Context mContext) {

    }
}
