package com.tb.tech.testbest.net;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.tb.tech.testbest.MyApplication;

import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpRequestInterceptor;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * Holds the one AsyncHttpClient the interactors share.
 */
public class HttpClientManager {

    private static AsyncHttpClient sClient;

    public static synchronized AsyncHttpClient getInstance() {
        if (sClient == null) {
            sClient = new AsyncHttpClient();
            // The token is read as each request goes out, so a sign-in or sign-out applies to
            // the next request. Like RawRequestTask, the header is sent only when a token is
            // present.
            ((DefaultHttpClient) sClient.getHttpClient()).addRequestInterceptor(new HttpRequestInterceptor() {
                @Override
                public void process(HttpRequest request, HttpContext context) {
                    String token = MyApplication.getApplication().getToken();
                    if (!TextUtils.isEmpty(token)) {
                        request.setHeader("Authorization", "Token token=" + token);
                    }
                }
            });
        }
        return sClient;
    }
}
