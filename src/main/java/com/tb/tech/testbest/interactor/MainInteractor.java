/*
 * Loads the user's dashboard and fills in each study goal's current and full score before handing
 * the UserDashBoardEntity to the listener. getUserDashBoard sends an asynchronous GET, screens a
 * 200 to 300 body with NetResutDateUtil.isResultError, and maps it with Gson. It then matches each
 * goal against the achievements block. A section goal takes the score of the matching category,
 * and a goal without a section takes the overall test score. Failures read a message only from 422
 * bodies.
 */
package com.tb.tech.testbest.interactor;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.StudyAchievement;
import com.tb.tech.testbest.entity.StudyGoalEntity;
import com.tb.tech.testbest.entity.UserDashBoardEntity;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.HttpClientManager;
import com.tb.tech.testbest.net.NetResutDateUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainInteractor implements IBaseInteractor {

    public void getUserDashBoard(final RequestListener<UserDashBoardEntity> requestListener) {
        HttpClientManager.getInstance().get(null, "https://api.exam-prep.example/api/dashboard", null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode >= 200 && statusCode <= 300) {

                    String result = new String(responseBody);


                    try {
                        String errMessage = NetResutDateUtil.isResultError(new JSONObject(result));
                        if (errMessage != null) {
                            requestListener.onError(new TestBestException(errMessage, -1), "");
                        } else {
                            Type type = new TypeToken<UserDashBoardEntity>() {
                            }.getType();
                            Gson gson = new Gson();
                            UserDashBoardEntity userDashBoardEntity = gson.fromJson(result, type);
                            if (userDashBoardEntity != null) {
                                // Goals are changed in place on the parsed entity, so the listener
                                // receives them with scores already set.
                                List<StudyGoalEntity> goalEntities = userDashBoardEntity.getGoalEntities();
                                StudyAchievement achievement = userDashBoardEntity.getAchievements();
                                // category and test stay null when the reply has no achievements.
                                // In that case goals keep their parsed current score and only the
                                // full score is set.
                                StudyAchievement.Category category = null;
                                StudyAchievement.Test test = null;
                                if (achievement != null) {
                                    category = achievement.getCategories();
                                    test = achievement.getTest();
                                }

                                // Section goals are scored out of 30, the overall goal out of 120
                                for (StudyGoalEntity goalEntity : goalEntities) {
                                    // A non-empty section marks a per-section goal; an empty or
                                    // null section marks the overall goal.
                                    if(!TextUtils.isEmpty(goalEntity.getSection())){
                                        if (category != null) {
                                            // Section names are compared exactly and
                                            // case-sensitively, so "Listening", for example,
                                            // matches none of the four and keeps its parsed score.
                                            if ("listening".equals(goalEntity.getSection())) {
                                                if (category.getListening() != null) {
                                                    // The category entry's score is copied into the
                                                    // goal, e.g. listening score 24 gives current 24 of
                                                    // full 30.
                                                    goalEntity.setCurrentScore(category.getListening().getScore());
                                                }

                                            } else if ("writing".equals(goalEntity.getSection())) {
                                                if (category.getWriting() != null) {
                                                    goalEntity.setCurrentScore(category.getWriting().getScore());
                                                }

                                            } else if ("reading".equals(goalEntity.getSection())) {
                                                if (category.getReading() != null) {
                                                    goalEntity.setCurrentScore(category.getReading().getScore());
                                                }

                                            } else if ("speaking".equals(goalEntity.getSection())) {
                                                if (category.getSpeaking() != null) {
                                                    goalEntity.setCurrentScore(category.getSpeaking().getScore());
                                                }
                                            }

                                        }
                                        // The full score is set even when no matching category
                                        // score was found.
                                        goalEntity.setFullScore(30);



                                    }else{
                                        // For the overall goal, a test score of 95, for example,
                                        // yields current 95 of full 120.
                                        goalEntity.setFullScore(120);
                                        if(test!=null){
                                            goalEntity.setCurrentScore(test.getScore());
                                        }

                                    }



                                }

                            }

                            // onSuccess is inside the try, so an exception it throws is caught
                            // below and followed by onError.
                            requestListener.onSuccess(userDashBoardEntity, null);


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        requestListener.onError(new TestBestException("", -1), null);

                    }


                } else {
                    // Statuses outside 200 to 300 that reach onSuccess report an empty message
                    // with an empty-string second argument.
                    requestListener.onError(new TestBestException("", -1), "");

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only 422 bodies are parsed for an error message; other failure codes give an
                // empty one.
                if (statusCode == 422) {
                    String result = new String(responseBody);
                    try {
                        String errmessage = NetResutDateUtil.isResultError(new JSONObject(result));
                        // A 422 body with no recognised error yields an empty message.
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
