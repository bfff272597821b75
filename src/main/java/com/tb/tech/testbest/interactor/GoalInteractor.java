package com.tb.tech.testbest.interactor;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.StudyGoalEntity;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.HttpClientManager;
import com.tb.tech.testbest.net.NetResutDateUtil;
import com.tb.tech.testbest.net.UrlConstant;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the signed-in user's study goals.
 */
public class GoalInteractor implements IBaseInteractor {

    /**
     * Adds a goal (goal null) by POST to ADD_GOAL_URL, or changes the given goal by PUT to
     * EDIT_GOAL_URL. A goal on the whole test has no section; the exam type is sent with a new goal.
     */
    public void saveGoal(StudyGoalEntity goal, String section, int score, int examType,
            final RequestListener<Void> requestListener) {
        String userId = MyApplication.getApplication().getCurrentUser().getId();
        RequestParams params = new RequestParams();
        params.put("section", section);
        params.put("score", score);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                requestListener.onSuccess(null, null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                String errmessage = "";
                if (statusCode == 422) {
                    try {
                        errmessage = NetResutDateUtil.isResultError(new JSONObject(new String(responseBody)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                requestListener.onError(new TestBestException(errmessage, -1), null);
            }
        };
        if (goal == null) {
            params.put("exam_type", examType);
            HttpClientManager.getInstance().post(null, String.format(UrlConstant.ADD_GOAL_URL, userId), params, handler);
        } else {
            HttpClientManager.getInstance().put(null, String.format(UrlConstant.EDIT_GOAL_URL, userId, goal.getId()),
                    params, handler);
        }
    }

    @Override
    public void cancelRequest(Context mContext) {

    }
}
