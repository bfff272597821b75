/*
 * Handles account sessions against the exam-prep API: email login, password reset, sign-out and
 * WeChat code login. Each call is an asynchronous request through HttpClientManager, and its
 * anonymous handler parses JSON and reports to a RequestListener. The two login paths also store
 * the returned UserInfo in UserDb after notifying the listener. loginOut reads the token from
 * MyApplication, clears UserDb and sends a DELETE carrying that token.
 */
package com.tb.tech.testbest.interactor;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.db.UserDb;
import com.tb.tech.testbest.entity.UserInfo;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.HttpClientManager;
import com.tb.tech.testbest.net.NetResutDateUtil;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInteractor implements IBaseInteractor {

    /**
     * Posts email and password as form fields. Success needs both a 200 to 300 status and no error
     * field in the reply.
     */
    public void login(String email, String pwd, final RequestListener<UserInfo> requestListener) {

        RequestParams params = new RequestParams();
        params.add("email", email);
        params.add("password", pwd);

        HttpClientManager.getInstance().post(null, "https://api.exam-prep.example/api/login/email", params, new
                AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        if (statusCode >= 200 && statusCode <= 300) {
                            try {
                                String result = new String(responseBody);
                                JSONObject js = new JSONObject(result);

                                String errmessage = NetResutDateUtil.isResultError(js);
                                if (errmessage != null) {
                                    requestListener.onError(new TestBestException(errmessage, -1), "");
                                } else {
                                    // Only the user object is mapped to UserInfo. get throws
                                    // JSONException if the key is absent, and the catch below
                                    // turns that into an empty-message error.
                                    String node = js.get("user").toString();

                                    Type type = new TypeToken<UserInfo>() {
                                    }.getType();
                                    Gson gson = new Gson();
                                    UserInfo userinfo = gson.fromJson(node, type);

                                    // The listener is notified before the user is saved, so code
                                    // running in onSuccess cannot rely on the UserDb row existing
                                    // yet.
                                    requestListener.onSuccess(userinfo, null);
                                    if (userinfo != null) {

                                        // A null UserInfo is passed to onSuccess but never stored.
                                        UserDb db = new UserDb();
                                        db.addUser(userinfo);

                                    }

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                                requestListener.onError(new TestBestException("", -1), null);
                            }

                        } else {

                            // In this branch the body is read for a message field, which becomes
                            // the error text.
                            String result = new String(responseBody);
                            try {
                                JSONObject jsonObject = new JSONObject(result);

                                if (jsonObject.has("message")) {
                                    requestListener.onError(new TestBestException(jsonObject.getString("message"), -1), "");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                requestListener.onError(new TestBestException("", -1), "");
                            }


                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // NetResutDateUtil.errorMessage turns the raw failure body into the
                        // exception text.
                        requestListener.onError(new TestBestException(NetResutDateUtil.errorMessage(responseBody), -1), null);
                    }
                }

        );


    }

    /**
     * Posts the email to the reset endpoint. A notice in the reply reaches the listener through
     * onError as the exception message, and a non-JSON reply produces an empty-message error.
     */
    public void passwordReset(String email, final RequestListener<Void> requestListener) {

        RequestParams params = new RequestParams();
        params.add("email", email);


        HttpClientManager.getInstance().post(null, "https://api.exam-prep.example/api/password/reset", params, new
                AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            JSONObject js = new JSONObject(new String(responseBody));
                            if (js.has("notice")) {
                                // show notice to user
                                requestListener.onError(new TestBestException(js.getString("notice"), -1), null);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            requestListener.onError(new TestBestException("", -1), null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    }
                }

        );
    }

    /**
     * 登出
     */
    public void loginOut() {
        // the token is taken before the user is cleared, so that the sign-out call still carries it
        Header[] auth = {new BasicHeader("Authorization", "Token token=" + MyApplication.getApplication().getToken())};
        // Local users are removed before the request is sent, so sign-out on the device does not
        // depend on the network call.
        new UserDb().deleteAllUser();
        // Both handlers are empty, so the server's answer to the DELETE is ignored and the caller
        // is not notified.
        HttpClientManager.getInstance().delete(null, "https://api.exam-prep.example/api/logout", auth, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });


    }

    /**
     * Exchanges a WeChat authorisation code for the user by posting it as the code field. The
     * listener's second argument reports whether that user id was already stored.
     */
    public void loginWX(String code, final RequestListener<UserInfo> requestListener) {
        RequestParams rp = new RequestParams();
        rp.add("code", code);
        HttpClientManager.getInstance().post(null, "https://api.exam-prep.example/api/login/wechat", rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if (statusCode >= 200 && statusCode <= 300) {
                    String result = new String(responseBody);
                    try {
                        String errmessage = NetResutDateUtil.isResultError(new JSONObject(result));
                        if (errmessage != null) {
                            requestListener.onError(new TestBestException(errmessage, -1), "");
                        } else {

                            Type type = new TypeToken<UserInfo>() {
                            }.getType();
                            Gson gson = new Gson();
                            // Here the whole reply is mapped to UserInfo, unlike login, which maps
                            // only the nested user object.
                            UserInfo userinfo = gson.fromJson(result, type);
                            UserDb db = new UserDb();
                            // hasUser is read before addUser, so it tells the listener whether
                            // this id was known before this login. For example, a first-time id
                            // gives false and a repeat gives true.
                            boolean hasUser = db.hasUser(userinfo.getId());
                            requestListener.onSuccess(userinfo, hasUser);
                            if (userinfo != null) {
                                // Users with an empty id are not stored.
                                if (!TextUtils.isEmpty(userinfo.getId())) {
                                    db.addUser(userinfo);
                                }

                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        requestListener.onError(new TestBestException("", -1), null);
                    }
                } else {
                    requestListener.onError(new TestBestException("", -1), "");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The raw failure body is the message text, or an empty string when the body is
                // null.
                requestListener.onError(new TestBestException(responseBody != null ? new String(responseBody) : "", -1), null);
            }
        });

    }

    @Override
    public void cancelRequest(Context mContext) {

    }
}
