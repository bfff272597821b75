/*
 * Drives one writing question screen. A practice test from the Intent selects the item at
 * WRITING_INDEX; otherwise a study item is fetched. Either way the item is parsed into a writing
 * entity and shown. The typed answer is stored on the entity and written as UTF-8 to its local
 * file. In practice mode the practice test holds the skip queue, completion flag, completion count
 * and accumulated writing time, and every update replaces the user's cached copy as JSON.
 * onDestroy ends the time subscription and clears the view so late callbacks are ignored.
 */
package com.tb.tech.testbest.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.db.AppDataCacheDb;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudyWritingEntity;
import com.tb.tech.testbest.event.ComputTestTimeEvent;
import com.tb.tech.testbest.interactor.StudyWritingInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.service.ComputTimeService;
import com.tb.tech.testbest.util.JsonUtil;
import com.tb.tech.testbest.util.TimeUtils;
import com.tb.tech.testbest.view.IStudyWritingView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

public class StudyWritingPresenter implements IBasePresenter {

    private Context mContext;

    private StudyWritingInteractor mInteractor;

    private IStudyWritingView mView;

    private StudyEntity mStudyEntity;

    private StudyWritingEntity mWritingEntity;

    /**
     * Null outside practice mode. The skip, limit, completion and index-check methods use it
     * without a check, so call them only when it was supplied.
     */
    private PracticeTestEntity mPracticeTestEntity;

    private ComputTimeService mService;

    private int mWritingIndex;

    private int mCompleteCount;

    public StudyWritingPresenter(Context context, IStudyWritingView view) {
        mContext = context;
        mView = view;
        mInteractor = new StudyWritingInteractor();
        mService = new ComputTimeService();
    }


    /**
     * With PRACTICE_TEST, it selects the item at WRITING_INDEX (default 0), marks it as current
     * before saving the cache, shows it and starts time tracking. Without it, it fetches a study
     * item and tracks no time.
     */
    public void parserIntentAndRequest(Intent intent) {
        mPracticeTestEntity = (PracticeTestEntity) intent.getSerializableExtra("PRACTICE_TEST");
        mWritingIndex = intent.getIntExtra("WRITING_INDEX", 0);
        if (null != mPracticeTestEntity) {
            mStudyEntity = mPracticeTestEntity.getStudyWritings().get(mWritingIndex);
            mWritingEntity = mStudyEntity.getWritingEntity();
            mPracticeTestEntity.setCurrentWritingIndex(mWritingIndex);
            mCompleteCount = mPracticeTestEntity.getWritingCompleteCount();
            updataAppCache();
            parserWritingData(mStudyEntity);
            registerComputTimeEvent();
        } else {
            loadWritingQuestions();
        }
    }

    /**
     * 加载写作数据
     */
    public void loadWritingQuestions() {
        mView.showLoading("");
        mInteractor.getStudyTest(mContext, "writing", new RequestListener<StudyEntity>() {
            @Override
            public void onSuccess(StudyEntity data, Object tag) {
                // A null view means the screen was destroyed, so the result is dropped.
                if (null != mView) {
                    mStudyEntity = data;
                    parserWritingData(mStudyEntity);
                }
            }

            @Override
            public void onError(TestBestException e, Object tag) {
                if (null != mView) {
                    mView.dismissLoading();
                    String msg = e.getMessage();
                    if (TextUtils.isEmpty(msg)) {
                        msg = mContext.getString(R.string.net_work_error);
                    }
                    mView.showDialog(null, msg, mContext.getString(R.string.dialog_btn_ok), null);
                }
            }
        });
    }

    private void parserWritingData(StudyEntity studyEntity) {
        // An entity already attached to the study item, for example one restored with the practice
        // test, is shown without parsing again.
        if (null != mWritingEntity) {
            mView.dismissLoading();
            mView.initializeDatas(mWritingEntity);
        } else {
            mInteractor.parserWritingData(studyEntity, new RequestListener<StudyWritingEntity>() {
                @Override
                public void onSuccess(StudyWritingEntity data, Object tag) {
                    if (null != mView) {
                        mView.dismissLoading();
                        mWritingEntity = data;
                        // The result is stored on the study item so the following cache write
                        // includes the parsed content.
                        mStudyEntity.setWritingEntity(mWritingEntity);
                        mView.initializeDatas(mWritingEntity);
                        updataAppCache();
                    }
                }

                @Override
                public void onError(TestBestException e, Object tag) {
                    if (null != mView) {
                        mView.dismissLoading();
                        String msg = e.getMessage();
                        if (TextUtils.isEmpty(msg)) {
                            msg = mContext.getString(R.string.net_work_error);
                        }
                        mView.showDialog(null, msg, mContext.getString(R.string.dialog_btn_ok), null);
                    }
                }
            });
        }
    }

    /**
     * Computes totalDuration minus position, for example 5000 - 2000 = 3000, and formats it with
     * the "mm:ss" pattern.
     */
    public String getFormatePalyTime(int totalDuration, int position) {
        return TimeUtils.getStrTime("mm:ss", (long) (totalDuration - position));
    }


    public StudyWritingEntity getWritingEntity() {
        return mWritingEntity;
    }


    public PracticeTestEntity getPracticeTestEntity() {
        return mPracticeTestEntity;
    }

    /**
     * True for the last writing item, for example index 1 in a list of 2.
     */
    public boolean isPracticeDoen() {
        return mWritingIndex == (mPracticeTestEntity.getStudyWritings().size() - 1);
    }

    public int getWritingIndex() {
        return mWritingIndex;
    }

    /**
     * Queued with question index 0. performSkip reads back the same "writingIndex" key.
     */
    public void addSkipQuestion() {
        Map<String, Integer> skipMap = new HashMap<>();
        skipMap.put("writingIndex", mWritingIndex);
        skipMap.put("currentQuestionIndex", 0);
        mPracticeTestEntity.getSkipWritingTestQueation().add(skipMap);//卷入待跳转列表中

    }

    public boolean isHasSkipQueation() {
        return !mPracticeTestEntity.getSkipWritingTestQueation().isEmpty();
    }

    public void performSkip() {
        setCompleteWriting();
        // The oldest entry is resumed first, after the completion flag is set. isHasSkipQueation
        // must be true, because remove(0) on an empty list throws.
        Map<String, Integer> skipMap = mPracticeTestEntity.getSkipWritingTestQueation().remove(0);//取出第一个待跳题目
        int writindIndex = skipMap.get("writingIndex");
        int currentQuestionIndex = skipMap.get("currentQuestionIndex");
        startNewWritingActivity(mPracticeTestEntity, writindIndex, currentQuestionIndex);

    }

    public void startNewWritingActivity(PracticeTestEntity practiceTestEntity, int writindIndex, int currentQuestionIndex) {
        mView.startNewWritingActivity(practiceTestEntity, writindIndex, currentQuestionIndex);

    }

    public void setCompleteWriting() {
        mPracticeTestEntity.setCompleteWriting(true);
    }

    /**
     * Deletes every "protice_test" cache entry for the current user, then inserts the full
     * practice test as JSON. The cache therefore holds only this latest snapshot.
     */
    public void updataAppCache() {
        if (null != mPracticeTestEntity) {
            AppDataCacheDb databaseUtil = new AppDataCacheDb();
            databaseUtil.deleteAllCache("protice_test", MyApplication.getApplication().getCurrentUser().getId());
            databaseUtil.addDataCache(mPracticeTestEntity.getId() + "", MyApplication.getApplication().getCurrentUser().getId(), "protice_test", mPracticeTestEntity.getName(), JsonUtil.objectTojson(mPracticeTestEntity));

        }

    }

    /**
     * Changes only the in-memory count. It is persisted on the next updataAppCache call.
     */
    public void setPracticeCompleteAdd() {
        if (null != mPracticeTestEntity) {
            int writingCompleteCount = mPracticeTestEntity.getWritingCompleteCount();
            mPracticeTestEntity.setWritingCompleteCount(writingCompleteCount + 1);
        }
    }

    public void startTestCompleteActivity(PracticeTestEntity practiceTestEntity) {
        mView.startTestCompleteActivity(practiceTestEntity);

    }

    /**
     * The content is set on the entity before writing, so the entity keeps the answer even if the
     * write fails. Any exception, including one from a missing path, returns false.
     */
    public boolean writingAnswerToFile(String wrintingAnswer) {
        mWritingEntity.setContent(wrintingAnswer);
        try (FileOutputStream fileOutputStream = new FileOutputStream(new File(mWritingEntity.getLocaFilePath()))) {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
            outputStreamWriter.write(wrintingAnswer);
            outputStreamWriter.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }


    public String getWritingTimeLimit() {
        return TimeUtils.getTestTimeLimit(mPracticeTestEntity.getWritingTimeLimit(), mPracticeTestEntity.getWritingTime());
    }


    public StudyEntity getStudyEntity() {
        return mStudyEntity;
    }

    public StudyWritingEntity getStudyWriting() {
        return mWritingEntity;
    }

    @Subscribe
    public void onEventMainThread(ComputTestTimeEvent event) {
        int time = event.getTime();
        if (null != mPracticeTestEntity) {
            int writingTime = mPracticeTestEntity.getWritingTime();
            writingTime += time;
            mPracticeTestEntity.setWritingTime(writingTime);
            updataAppCache();
            mView.setTimeLabel();
        }

    }

    /**
     * Subscribes to ComputTestTimeEvent and starts the time service. Only the practice-mode path
     * calls it.
     */
    private void registerComputTimeEvent() {
        //注册一个事件
        EventBus.getDefault().register(this);
        mService.startTimer(4, mContext);
    }

    private void unregisterComputTimeEvent() {
        EventBus.getDefault().unregister(this);
        mService.destoryTimer();

    }

    @Override
    public void onDestroy() {
        unregisterComputTimeEvent();
        mView = null;
    }


}
