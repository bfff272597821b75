/*
 * Sends a JSON object as the body of a POST or PUT request and passes the response text to a
 * listener. run calls executeRequest, which builds a fresh client through getHttpClient, sends the
 * body with the stored token as an Authorization header when one exists, and returns the body or
 * null; run then calls onSuccess with the body or onError with a TestBestException. When isSync is
 * false, both callbacks are posted through MyApplication.post instead of being called on the
 * running thread, and the tag argument is always null.
 */
package com.tb.tech.testbest.net;

import android.text.TextUtils;

import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.util.StringUtils;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.HttpVersion;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpEntityEnclosingRequestBase;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpPut;
import cz.msebera.android.httpclient.conn.ClientConnectionManager;
import cz.msebera.android.httpclient.conn.params.ConnManagerParams;
import cz.msebera.android.httpclient.conn.scheme.PlainSocketFactory;
import cz.msebera.android.httpclient.conn.scheme.Scheme;
import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.impl.conn.tsccm.ThreadSafeClientConnManager;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.params.HttpProtocolParams;
import cz.msebera.android.httpclient.protocol.HTTP;
import cz.msebera.android.httpclient.util.EntityUtils;

import org.json.JSONObject;

public class RawRequestTask implements Runnable {
	/**
	 * Only these two values build a request: with any other value requestBase stays null,
	 * setEntity throws inside the try, executeRequest returns null and run reports an error.
	 */
	public static final int METHOD_POST = 1;
	public static final int METHOD_PUT = 2;
    private String url;
    private JSONObject jsonObject;
    private com.tb.tech.testbest.listener.RequestListener<String> requestListener;
    private int method;
    /**
     * When true, run calls the listener directly on whatever thread runs this task; when false,
     * each call is wrapped in a Runnable and handed to MyApplication.post.
     */
    private boolean isSync = false;

    public RawRequestTask(String url, JSONObject jsonObject,
						  com.tb.tech.testbest.listener.RequestListener<String> requestListener,
						  int method, boolean isSync) {
        this.url = url;
        this.jsonObject = jsonObject;
        this.requestListener = requestListener;
        this.method = method;
        this.isSync = isSync;
    }

    public void run() {
        final String result = executeRequest();
		// Any failure in executeRequest arrives here as a null result, so a body that
		// StringUtils.isNull rejects and a failed request both end in onError with code -1.
		if (!StringUtils.isNull(result)) {
			if (!isSync) {
				// result is final so that the posted Runnable can capture it.
				MyApplication.getApplication().post(new Runnable() {

					@Override
					public void run() {
						requestListener.onSuccess(result, null);
					}
				});
			} else {
				requestListener.onSuccess(result, null);
			}
		} else {
			if (!isSync) {
				MyApplication.getApplication().post(new Runnable() {

					@Override
					public void run() {
						requestListener.onError(new TestBestException("", -1), null);
					}
				});
			} else {
				requestListener.onError(new TestBestException("", -1), null);
			}
		}
    }

    /**
     * Returns the body for status codes 200 through 300 inclusive, and null otherwise. Any
     * exception is printed and also gives null. A new client and connection manager are built on
     * every call, and shut down when it ends.
     */
    public String executeRequest() {
        String resultData = null;
        HttpClient httpClient = getHttpClient();
        try {
	        HttpEntityEnclosingRequestBase requestBase = null;
	        if (method == METHOD_POST) {
		        requestBase = new HttpPost(url);
	        } else if (method == METHOD_PUT) {
		        requestBase = new HttpPut(url);
	        }
            // jsonObject must be non-null; a null one throws here, and the catch turns that into a
            // null result.
            StringEntity entity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
            requestBase.setEntity(entity);
            requestBase.setHeader(HTTP.CONTENT_TYPE, "application/json");
			requestBase.setHeader("Accept-Encoding", "application/json");
            requestBase.setHeader("Accept-Language", "en-US");
			// The token is read on every call, so a token set after this task was built is still
			// sent.
			String token = MyApplication.getApplication().getToken();
			if (!TextUtils.isEmpty(token)) {
				requestBase.addHeader("Authorization", "Token token=" + token);
			}
	        HttpResponse response = httpClient.execute(requestBase);
	        int statusCode = response.getStatusLine().getStatusCode();
	        // SC_OK is 200 and SC_MULTIPLE_CHOICES is 300, so the range includes 300 itself: a 201
	        // returns the body, while a 301 or a 404 leaves resultData null.
	        if (statusCode >= HttpStatus.SC_OK && statusCode <= HttpStatus.SC_MULTIPLE_CHOICES) {
                HttpEntity httpEntity = response.getEntity();
                resultData = EntityUtils.toString(httpEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each call owns its client, so shutting down its manager here releases the connection
            // after success, a non-2xx status or an exception.
            httpClient.getConnectionManager().shutdown();
        }
        return resultData;
    }

	private HttpClient getHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		// With expect-continue on, the headers go out with Expect: 100-continue and the body waits
		// for the server's go-ahead.
		HttpProtocolParams.setUseExpectContinue(params, true);
		// All three limits are 20000 ms (20 s): waiting for a connection from the manager, opening
		// the connection, and waiting between reads on the socket.
		ConnManagerParams.setTimeout(params, 20000);
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		SchemeRegistry schReg = new SchemeRegistry();
		// Only http and https on their default ports are registered; a URL with any other scheme
		// fails in execute and so yields null.
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(params,
            schReg);
		return new DefaultHttpClient(clientConnectionManager, params);
	}

}
