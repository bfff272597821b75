package com.tb.tech.testbest.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.HttpClientManager;
import com.tb.tech.testbest.net.NetResutDateUtil;
import com.tb.tech.testbest.net.UrlConstant;
import com.tb.tech.testbest.util.FileUtil;
import com.tb.tech.testbest.util.Utils;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * What the study interactors share: loading a question set from the server, and parsing its XML
 * off the main thread.
 */
public abstract class BaseStudyInteractor implements IBaseInteractor {

    /**
     * Loads the user's next question set of the category ("reading", "listening", "speaking" or
     * "writing") and hands it on with its local paths set.
     */
    public void getStudyTest(Context context, String category, final RequestListener<StudyEntity> requestListener) {
        RequestParams params = new RequestParams();
        params.add("category", category);
        HttpClientManager.getInstance().get(context, UrlConstant.STUDY_TEST_URL, params, new StudyEntityResponseHandler(requestListener));
    }

    /**
     * Loads the question set with this id (e.g. one done before) and hands it on with its local
     * paths set.
     */
    public void getQuestionDtail(int questionSetId, final RequestListener<StudyEntity> requestListener) {
        HttpClientManager.getInstance().get(null, String.format(UrlConstant.GRADES_QUESTIONS_DETAIL_URL, questionSetId + ""), null,
                new StudyEntityResponseHandler(requestListener));
    }

    /**
     * Runs parse on a worker thread (the parsers may read the XML from its URL) and reports its
     * result on the main thread; a null result or an exception is reported as an error.
     */
    protected <T> void parseInBackground(final Callable<T> parse, final RequestListener<T> requestListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = parse.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final T data = result;
                MyApplication.getApplication().post(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            requestListener.onSuccess(data, null);
                        } else {
                            requestListener.onError(new TestBestException("", -1), null);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads a question set answer into a StudyEntity. As for a practice test's sets
     * (JsonParserUtil), the XML gets the local path "<category>_xml<id>.xml" and each media
     * resource "speaking_media<identifier>" in the cache directory.
     */
    private static class StudyEntityResponseHandler extends AsyncHttpResponseHandler {

        private RequestListener<StudyEntity> requestListener;

        StudyEntityResponseHandler(RequestListener<StudyEntity> requestListener) {
            this.requestListener = requestListener;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            if (statusCode >= 200 && statusCode <= 300) {
                String result = new String(responseBody);
                try {
                    String errmessage = NetResutDateUtil.isResultError(new JSONObject(result));
                    if (errmessage != null) {
                        requestListener.onError(new TestBestException(errmessage, -1), "");
                    } else {
                        Type type = new TypeToken<StudyEntity>() {
                        }.getType();
                        StudyEntity entity = new Gson().fromJson(result, type);
                        if (entity != null) {
                            entity.setXmlLocalFilePath(FileUtil.generateCacheFile(MyApplication.getApplication(),
                                    entity.getCategory() + "_xml" + entity.getId()).getAbsolutePath() + ".xml");
                            for (StudyEntity.StudyTestResource resource : entity.getResources()) {
                                resource.setLocaPath(FileUtil.generateCacheFile(MyApplication.getApplication(),
                                        "speaking_media" + resource.getIdentifier()).getAbsolutePath());
                            }
                            requestListener.onSuccess(entity, null);
                        } else {
                            requestListener.onError(new TestBestException("", -1), null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    requestListener.onError(new TestBestException("", -1), null);
                }
            } else {
                requestListener.onError(new TestBestException("", -1), null);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Utils.onRequestFailt(requestListener, statusCode, headers, responseBody, error);
        }
    }

    @Override
    public void cancelRequest(Context mContext) {

    }
}
