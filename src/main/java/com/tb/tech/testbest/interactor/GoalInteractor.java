package com.tb.tech.testbest.interactor;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.entity.StudyGoalEntity;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.HttpClientManager;
import com.tb.tech.testbest.net.UrlConstant;
import com.tb.tech.testbest.util.Utils;

import cz.msebera.android.httpclient.Header;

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
                Utils.onRequestFailt(requestListener, statusCode, headers, responseBody, error);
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
