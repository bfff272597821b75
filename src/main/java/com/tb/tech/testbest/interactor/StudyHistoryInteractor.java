package com.tb.tech.testbest.interactor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudyHistoryEntity;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.HttpClientManager;
import com.tb.tech.testbest.net.UrlConstant;
import com.tb.tech.testbest.service.UpLoadAnswerService;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * The user's study results: sending the result of a set studied alone, and listing them back.
 */
public class StudyHistoryInteractor extends BaseStudyInteractor {

    /**
     * Sends a finished set off the main thread, the way UpLoadAnswerService sends a practice
     * test's sets: a speaking or writing answer file (answerFilePath) goes up to the address
     * QUESTION_REQUEST_URL gives; without one, the set's answers and score go to
     * QUESTION_SETS_URL. Hands on what was sent (with "score", or "uuid" and "content_md5").
     */
    public void sendResult(final StudyEntity set, final String answerFilePath, RequestListener<JSONObject> requestListener) {
        parseInBackground(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                if (answerFilePath != null) {
                    JSONObject json = UpLoadAnswerService.newQuestionSet(set);
                    return UpLoadAnswerService.uploadAnswerFile(set, answerFilePath, json) ? json : null;
                }
                JSONObject json = UpLoadAnswerService.scoredQuestionSet(set);
                return UpLoadAnswerService.post(UrlConstant.QUESTION_SETS_URL, json) != null ? json : null;
            }
        }, requestListener);
    }

    /**
     * One page (from 1) of the user's finished sets of the category, newest first:
     * {"histories": [{"created_at", "category_name", "score"}]}.
     */
    public void getStudyHistory(String category, int page, final RequestListener<List<StudyHistoryEntity>> requestListener) {
        HttpClientManager.getInstance().get(null, String.format(UrlConstant.STUDY_HISTORY_URL, category, page), null,
                new JsonResponseHandler<List<StudyHistoryEntity>>(requestListener) {
            @Override
            List<StudyHistoryEntity> read(String result) throws Exception {
                Type type = new TypeToken<List<StudyHistoryEntity>>() {
                }.getType();
                return new Gson().fromJson(new JSONObject(result).getJSONArray("histories").toString(), type);
            }
        });
    }
}
