package com.tb.tech.testbest.interactor;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.NetResutDateUtil;
import com.tb.tech.testbest.util.Utils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Reads a JSON answer: one holding a "message" is an error with that message; any other goes
 * through read to onSuccess, and an answer read cannot take is an error with no message. A failed
 * request goes to Utils.onRequestFailt.
 */
abstract class JsonResponseHandler<T> extends AsyncHttpResponseHandler {

    protected final RequestListener<T> requestListener;

    JsonResponseHandler(RequestListener<T> requestListener) {
        this.requestListener = requestListener;
    }

    abstract T read(String result) throws Exception;

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String result = new String(responseBody);
            String errmessage = NetResutDateUtil.isResultError(new JSONObject(result));
            if (errmessage != null) {
                requestListener.onError(new TestBestException(errmessage, -1), null);
            } else {
                requestListener.onSuccess(read(result), null);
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
}
