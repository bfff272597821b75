package com.tb.tech.testbest.interactor;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudySpeakingEntity;
import com.tb.tech.testbest.entity.StudyWritingEntity;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.util.Utils;

import cz.msebera.android.httpclient.Header;

/**
 * A graded speaking or writing question: its set (getQuestionDtail), the set parsed as the study
 * screens parse it, and the written answer.
 */
public class GradedQuestionDetailInteractor extends BaseStudyInteractor {

    public void parserWritingData(StudyEntity studyEntity, RequestListener<StudyWritingEntity> requestListener) {
        new StudyWritingInteractor().parserWritingData(studyEntity, requestListener);
    }

    public void parserSpeakingData(StudyEntity studyEntity, RequestListener<StudySpeakingEntity> requestListener) {
        new StudySpeakingInteractor().parserSpeakingData(studyEntity, requestListener);
    }

    /**
     * Fetches the text of a written answer from its stored address (a file that is complete in
     * itself, so no token is sent). When contentMd5 is given, a text whose hex MD5 differs is
     * reported as an error.
     */
    public void getWritingAnswer(String url, final String contentMd5, final RequestListener<String> requestListener) {
        new AsyncHttpClient().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String answer = responseBody != null ? new String(responseBody) : "";
                if (!TextUtils.isEmpty(contentMd5) && !contentMd5.equalsIgnoreCase(Utils.MD5(answer))) {
                    requestListener.onError(new TestBestException("", -1), null);
                } else {
                    requestListener.onSuccess(answer, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                requestListener.onError(new TestBestException("", -1), null);
            }
        });
    }
}
