package com.tb.tech.testbest.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.HttpClientManager;
import com.tb.tech.testbest.net.UrlConstant;
import com.tb.tech.testbest.util.FileUtil;

import java.util.concurrent.Callable;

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
        HttpClientManager.getInstance().get(context, UrlConstant.STUDY_TEST_URL, params, studyEntityHandler(requestListener));
    }

    /**
     * Loads the question set with this id (e.g. one done before) and hands it on with its local
     * paths set.
     */
    public void getQuestionDtail(int questionSetId, final RequestListener<StudyEntity> requestListener) {
        HttpClientManager.getInstance().get(null, String.format(UrlConstant.GRADES_QUESTIONS_DETAIL_URL, questionSetId + ""), null,
                studyEntityHandler(requestListener));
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
     * resource "<category>_media<identifier>" in the cache directory.
     */
    private static JsonResponseHandler<StudyEntity> studyEntityHandler(RequestListener<StudyEntity> requestListener) {
        return new JsonResponseHandler<StudyEntity>(requestListener) {
            @Override
            StudyEntity read(String result) {
                StudyEntity entity = new Gson().fromJson(result, StudyEntity.class);
                entity.setXmlLocalFilePath(FileUtil.generateCacheFile(MyApplication.getApplication(),
                        entity.getCategory() + "_xml" + entity.getId()).getAbsolutePath() + ".xml");
                for (StudyEntity.StudyTestResource resource : entity.getResources()) {
                    resource.setLocaPath(FileUtil.generateCacheFile(MyApplication.getApplication(),
                            entity.getCategory() + "_media" + resource.getIdentifier()).getAbsolutePath());
                }
                return entity;
            }
        };
    }

    @Override
    public void cancelRequest(Context mContext) {

    }
}
