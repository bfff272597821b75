/*
 * Holds one practice test taken from the launching intent, keeps a copy of it in the local cache
 * database for the current user, and hands it to an upload service when answers are submitted.
 * parseIntentData has to run first, because submitAnswers, setEndWritingTime and getTotalTime all
 * read the entity it stores, and the last two use it without a null check. Each state change
 * (uploading started, writing finished) rewrites the cached JSON so it matches the entity in
 * memory. onDestroy stops the upload service and drops the view and context.
 */
package com.tb.tech.testbest.presenter;

import android.content.Context;
import android.content.Intent;

import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.db.AppDataCacheDb;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.interactor.TestCompleteInteractor;
import com.tb.tech.testbest.service.UpLoadAnswerService;
import com.tb.tech.testbest.util.JsonUtil;
import com.tb.tech.testbest.view.ITestCompleteView;

public class TestCompletePresenter implements IBasePresenter {
    private PracticeTestEntity mPracticeTestEntity;
    private ITestCompleteView mView;
    private Context mContext;
    private TestCompleteInteractor mInteractor;

    public TestCompletePresenter(Context context, ITestCompleteView view) {
        mContext = context;
        mView = view;
        mInteractor = new TestCompleteInteractor();
    }

    public void parseIntentData(Intent intent) {
        // The entity arrives as a serializable extra under "PRACTICE_TEST". When it is missing,
        // the view is not initialised and the field is left null.
        mPracticeTestEntity = (PracticeTestEntity) intent.getSerializableExtra("PRACTICE_TEST");
        if (mPracticeTestEntity != null) {
            mView.initViewText(mPracticeTestEntity);
        }
    }

    public void submitAnswers() {

        if (mPracticeTestEntity != null) {
            // The flag is set before the cache write, so the cached JSON already records that an
            // upload is under way. The service then receives the entity under the same extra key.
            mPracticeTestEntity.setUploading(true);
            updataAppCache();
            Intent intent = new Intent(mContext, UpLoadAnswerService.class);
            intent.putExtra("PRACTICE_TEST", mPracticeTestEntity);
            mContext.startService(intent);
        }
    }

    public PracticeTestEntity getmPracticeTestEntity() {
        return mPracticeTestEntity;
    }

    public void setEndWritingTime(){
        // No null check here: calling this before parseIntentData has stored an entity throws
        // NullPointerException.
        mPracticeTestEntity.setCompleteOverWriting(true);
        updataAppCache();
    }

    /**
     * Deletes the "protice_test" entries for the current user, then adds one keyed by the test id
     * with the entity serialized to JSON. The delete has to come first, or it could remove the
     * entry just written.
     */
    private void updataAppCache(){
        AppDataCacheDb dataCacheDb = new AppDataCacheDb();
        dataCacheDb.deleteAllCache("protice_test", MyApplication.getApplication().getCurrentUser().getId());
        dataCacheDb.addDataCache(mPracticeTestEntity.getId()+"", MyApplication.getApplication().getCurrentUser().getId(),
                "protice_test", mPracticeTestEntity.getName(), JsonUtil.objectTojson(mPracticeTestEntity));
    }

    /**
     * Times and limits are treated as seconds. They are summed, split into whole hours and then
     * the remaining whole minutes, and leftover seconds are dropped. Nothing is zero-padded: for
     * example, 3725 s used and 9000 s allowed give 1 h and (3725-3600)/60 = 2 min, then 2 h 30
     * min, so the result is "1:2/2:30".
     */
    public String getTotalTime(){
        long readingTime = mPracticeTestEntity.getReadingTime();
        long listeningTime = mPracticeTestEntity.getListeningTime();
        long speakingTime = mPracticeTestEntity.getSpeakingTime();
        long writingTime = mPracticeTestEntity.getWritingTime();
        long total = readingTime + listeningTime + speakingTime + writingTime;
        long hour = total / (60 * 60);
        long minute = (total -(hour * 60 * 60))/ 60;

        int limitReadingTime = mPracticeTestEntity.getReadingTimeLimit();
        int limitListeningTime = mPracticeTestEntity.getListeningTimeLimit();
        int limitSpeakingTime = mPracticeTestEntity.getSpeakingTimeLimit();
        int limitWritingTime = mPracticeTestEntity.getWritingTimeLimit();
        int totalLimitTime = limitReadingTime + limitListeningTime + limitSpeakingTime + limitWritingTime;
        int limitHour = totalLimitTime / (60 * 60);
        int limitMinute = (totalLimitTime -(limitHour * 60 * 60))/ 60;

        return hour + ":" + minute + "/" + limitHour + ":" + limitMinute;
    }

    @Override
    public void onDestroy() {
        // Stopping the service here also ends an upload that submitAnswers started, if it is still
        // running.
        Intent intent = new Intent(mContext, UpLoadAnswerService.class);
        mContext.stopService(intent);
        mView = null;
        mContext = null;
    }
}
