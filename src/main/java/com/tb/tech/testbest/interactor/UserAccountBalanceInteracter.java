package com.tb.tech.testbest.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.db.UserDb;
import com.tb.tech.testbest.entity.BalanceEntity;
import com.tb.tech.testbest.entity.UserInfo;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.HttpClientManager;
import com.tb.tech.testbest.net.NetResutDateUtil;
import com.tb.tech.testbest.net.UrlConstant;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * The signed-in user's credits: the balance, and spending one credit on a graded answer's
 * comment. Each balance the server answers is also kept on the saved user.
 */
public class UserAccountBalanceInteracter implements IBaseInteractor {

    public void getUserBalance(final RequestListener<BalanceEntity> requestListener) {
        String url = String.format(UrlConstant.BALANCE_URL, MyApplication.getApplication().getCurrentUser().getId());
        HttpClientManager.getInstance().get(null, url, null, new BalanceResponseHandler(requestListener));
    }

    /**
     * Reports one credit spent on the comment of the graded answer. The server answers the new
     * balance, or an error with a code, which reaches onError as the exception's code and, as
     * text, the tag (e.g. "-306": the comment of this answer is already open).
     */
    public void reportCreditUse(String question_grade_id, String question_set_id, String uuid,
                                final RequestListener<BalanceEntity> requestListener) {
        String url = String.format(UrlConstant.BALANCE_URL, MyApplication.getApplication().getCurrentUser().getId());
        RequestParams params = new RequestParams();
        params.add("question_grade_id", question_grade_id);
        params.add("question_set_id", question_set_id);
        params.add("uuid", uuid);
        HttpClientManager.getInstance().post(null, url, params, new BalanceResponseHandler(requestListener));
    }

    /**
     * An answer holding a "message" is an error; its "code", when there is one, goes to the
     * listener as the exception code and as the tag.
     */
    private static class BalanceResponseHandler extends AsyncHttpResponseHandler {

        private RequestListener<BalanceEntity> requestListener;

        BalanceResponseHandler(RequestListener<BalanceEntity> requestListener) {
            this.requestListener = requestListener;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                JSONObject js = new JSONObject(new String(responseBody));
                if (NetResutDateUtil.isResultError(js) != null) {
                    reportError(js);
                } else {
                    BalanceEntity balance = new Gson().fromJson(js.toString(), BalanceEntity.class);
                    if (balance != null && balance.getAccount() != null) {
                        UserDb userDb = new UserDb();
                        UserInfo user = userDb.getCurrentUser();
                        if (user != null) {
                            user.setAccount(balance.getAccount());
                            userDb.addUser(user);
                        }
                    }
                    requestListener.onSuccess(balance, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                requestListener.onError(new TestBestException("", -1), null);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            try {
                reportError(new JSONObject(new String(responseBody)));
            } catch (Exception e) {
                requestListener.onError(new TestBestException("", -1), null);
            }
        }

        private void reportError(JSONObject js) {
            String message = js.optString("message");
            if (js.has("code")) {
                int code = js.optInt("code", -1);
                requestListener.onError(new TestBestException(message, code), String.valueOf(code));
            } else {
                requestListener.onError(new TestBestException(message, -1), null);
            }
        }
    }

    @Override
    public void cancelRequest(Context mContext) {

    }
}
