package com.tb.tech.testbest.service;

import android.app.IntentService;
import android.content.Intent;

import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.db.AppDataCacheDb;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.entity.QuestionAnswer;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudyListeningEntity;
import com.tb.tech.testbest.entity.StudyTestQuestionEntity;
import com.tb.tech.testbest.interactor.DownloadInteractor;
import com.tb.tech.testbest.net.RawRequestTask;
import com.tb.tech.testbest.net.UrlConstant;
import com.tb.tech.testbest.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a finished practice test (the "PRACTICE_TEST" extra) on a worker thread: first each
 * speaking recording and writing answer file, each to the presigned address the server gives
 * for it, then the answers and the seconds spent per section to the test's scores address. When
 * all went through, the user's cached test is cleared; otherwise it stays cached, marked as
 * uploading.
 */
public class UpLoadAnswerService extends IntentService {

    public UpLoadAnswerService() {
        super("UpLoadAnswerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PracticeTestEntity practiceTest = (PracticeTestEntity) intent.getSerializableExtra("PRACTICE_TEST");
        if (practiceTest == null) {
            return;
        }
        try {
            JSONObject body = buildAnswers(practiceTest);
            if (body != null && post(String.format(UrlConstant.TEST_SUBMIT_URL, practiceTest.getId() + ""), body) != null) {
                new AppDataCacheDb().deleteAllCache("protice_test", MyApplication.getApplication().getCurrentUser().getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The scores request:
     * {"times": {"reading": s, "listening": s, "speaking": s, "writing": s},
     *  "question_sets": [{"id", "category", ...}]}, where a reading or listening set adds
     * "answers" (per question, the indexes of the chosen answers) and "score" (each chosen
     * correct answer earning its question's perQueationScore), and a speaking or writing set
     * adds the "uuid" and "content_md5" of its uploaded file. Null when an upload failed.
     */
    private JSONObject buildAnswers(PracticeTestEntity practiceTest) throws JSONException {
        JSONObject times = new JSONObject();
        times.put("reading", practiceTest.getReadingTime());
        times.put("listening", practiceTest.getListeningTime());
        times.put("speaking", practiceTest.getSpeakingTime());
        times.put("writing", practiceTest.getWritingTime());

        JSONArray questionSets = new JSONArray();
        for (StudyEntity set : practiceTest.getStudyReadings()) {
            questionSets.put(scoredQuestionSet(set));
        }
        for (StudyEntity set : practiceTest.getStudyListenings()) {
            questionSets.put(scoredQuestionSet(set));
        }
        for (StudyEntity set : practiceTest.getStudySpeakings()) {
            JSONObject json = newQuestionSet(set);
            if (set.getSpeakingEntity() != null && !uploadAnswerFile(set, set.getSpeakingEntity().getLocaFilePath(), json)) {
                return null;
            }
            questionSets.put(json);
        }
        for (StudyEntity set : practiceTest.getStudyWritings()) {
            JSONObject json = newQuestionSet(set);
            if (set.getWritingEntity() != null && !uploadAnswerFile(set, set.getWritingEntity().getLocaFilePath(), json)) {
                return null;
            }
            questionSets.put(json);
        }

        JSONObject body = new JSONObject();
        body.put("times", times);
        body.put("question_sets", questionSets);
        return body;
    }

    /**
     * A reading or listening set as the scores request carries it: "id", "category", "answers"
     * and "score" (see buildAnswers). A study set finished alone goes the same way
     * (StudyHistoryInteractor).
     */
    public static JSONObject scoredQuestionSet(StudyEntity set) throws JSONException {
        JSONObject json = newQuestionSet(set);
        JSONArray answers = new JSONArray();
        float score = 0;
        if (set.getReadingEntity() != null) {
            for (StudyTestQuestionEntity question : set.getReadingEntity().getQuestionEntities()) {
                // "struc.verbs" questions hang off the first of their run.
                for (StudyTestQuestionEntity q = question; q != null; q = q.getCategoryStudyTestQuestion()) {
                    answers.put(chosenAnswers(q.getAnswers()));
                    score += correctChosen(q.getAnswers()) * q.getPerQueationScore();
                }
            }
        }
        if (set.getListeningEntity() != null) {
            for (StudyListeningEntity.QuestionEntity question : set.getListeningEntity().getQuestions()) {
                answers.put(chosenAnswers(question.getAnswers()));
                score += correctChosen(question.getAnswers()) * question.getPerQueationScore();
            }
        }
        json.put("answers", answers);
        json.put("score", score);
        return json;
    }

    public static JSONObject newQuestionSet(StudyEntity set) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", set.getId());
        json.put("category", set.getCategory());
        return json;
    }

    private static JSONArray chosenAnswers(List<QuestionAnswer> answers) {
        JSONArray chosen = new JSONArray();
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).getStatus() == 1) {
                chosen.put(i);
            }
        }
        return chosen;
    }

    private static int correctChosen(List<QuestionAnswer> answers) {
        int count = 0;
        for (QuestionAnswer answer : answers) {
            if (answer.getStatus() == 1 && answer.isCorrect()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Asks the server for an upload address of the set's answer
     * ({"question_set_id", "category", "content_md5"} answered by {"url", "uuid"}), PUTs the file
     * there and puts "uuid" and "content_md5" into json. An answer never recorded or written has
     * no file and is sent without them. False when a step failed.
     */
    public static boolean uploadAnswerFile(StudyEntity set, String path, JSONObject json) throws JSONException {
        File file = path != null ? new File(path) : null;
        if (file == null || !file.exists()) {
            return true;
        }
        String contentMd5 = DownloadInteractor.fileMd5(file);
        JSONObject request = new JSONObject();
        request.put("question_set_id", set.getId());
        request.put("category", set.getCategory());
        request.put("content_md5", contentMd5);
        String result = post(UrlConstant.QUESTION_REQUEST_URL, request);
        if (result == null) {
            return false;
        }
        JSONObject address = new JSONObject(result);
        if (!put(address.getString("url"), file)) {
            return false;
        }
        json.put("uuid", address.optString("uuid"));
        json.put("content_md5", contentMd5);
        return true;
    }

    /**
     * POSTs body on this thread; the answer's text, or null on failure (or an empty answer).
     */
    public static String post(String url, JSONObject body) {
        String result = new RawRequestTask(url, body, null, RawRequestTask.METHOD_POST, true).executeRequest();
        return StringUtils.isNull(result) ? null : result;
    }

    /**
     * PUTs the file's bytes to a presigned address (which carries its own authorization).
     */
    private static boolean put(String url, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setFixedLengthStreamingMode(file.length());
            OutputStream out = connection.getOutputStream();
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            int statusCode = connection.getResponseCode();
            return statusCode >= 200 && statusCode < 300;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
