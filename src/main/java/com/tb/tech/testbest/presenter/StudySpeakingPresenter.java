/*
 * Drives one speaking question screen. It either takes a practice test from the Intent and picks
 * one speaking item from it, or fetches a standalone study item, then parses the item and hands
 * the result to the view. Once the data is shown, the screen calls it to download and play the
 * prompt audio, run countdowns, and start or stop the recording service. In practice mode the
 * practice test holds the shared state (skip queue, completion flag, counts, elapsed time), and
 * each change is saved to the local cache as JSON. onDestroy must run last so that late callbacks
 * see a null view.
 */
package com.tb.tech.testbest.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.audio.MediaPlayerManager;
import com.tb.tech.testbest.db.AppDataCacheDb;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.entity.Question;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudySpeakingEntity;
import com.tb.tech.testbest.event.ComputTestTimeEvent;
import com.tb.tech.testbest.interactor.DownloadInteractor;
import com.tb.tech.testbest.interactor.StudySpeakingInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.service.ComputTimeService;
import com.tb.tech.testbest.service.RecordingService;
import com.tb.tech.testbest.util.FileUtil;
import com.tb.tech.testbest.util.JsonUtil;
import com.tb.tech.testbest.util.TimeUtils;
import com.tb.tech.testbest.view.IStudySpeakingView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudySpeakingPresenter implements IBasePresenter {

    private Context mContext;

    private StudySpeakingInteractor mInteractor;

    private IStudySpeakingView mView;

    private StudyEntity mStudyEntity;

    /**
     * Parsed speaking content. When it is non-null, parserSpeakingData shows it directly instead
     * of parsing again.
     */
    private StudySpeakingEntity mSpeakingEntity;

    /**
     * Null when the screen was opened without a practice test. isPracticeDoen, addSkipQuestion,
     * performSkip, setCompleteSpeaking and getSpeakingTimeLimit use it without a check, so they
     * may only be called in practice mode.
     */
    private PracticeTestEntity mPracticeTestEntity;

    /**
     * True only while playback is paused through playOrPause, so the next toggle resumes instead
     * of restarting.
     */
    private boolean isPause;

    /**
     * Position of this item in the practice test's speaking list. It defaults to 0 when the Intent
     * does not carry it.
     */
    private int mSpeakingIndex;

    /**
     * Cache file for the first media resource. It is set by startDownloadMedia, and
     * onAudioPlayClicked does nothing until this file exists.
     */
    private File playerFile;

    /**
     * The countdown that is running, or null when none runs. startCountDown replaces it without
     * cancelling the old one, so call stopCountDown before starting another.
     */
    private CountDownTimer countDownTimer;

    private ComputTimeService mService;

    private int mCompleteCount;


    public StudySpeakingPresenter(Context context, IStudySpeakingView view) {
        mContext = context;
        mView = view;
        mInteractor = new StudySpeakingInteractor();
        mService = new ComputTimeService();
    }


    /**
     * In practice mode it selects the item at SPEAKING_INDEX, marks it as current, saves the
     * cache, shows the data and starts time tracking. Without PRACTICE_TEST it fetches a study
     * item over the network and registers no time tracking.
     */
    public void parserIntentAndRequest(Intent intent) {
        mPracticeTestEntity = (PracticeTestEntity) intent.getSerializableExtra("PRACTICE_TEST");
        mSpeakingIndex = intent.getIntExtra("SPEAKING_INDEX", 0);
        if (null != mPracticeTestEntity) {
            mStudyEntity = mPracticeTestEntity.getStudySpeakings().get(mSpeakingIndex);
            mSpeakingEntity = mStudyEntity.getSpeakingEntity();
            // The index is set before updataAppCache so the saved snapshot resumes at this item.
            mPracticeTestEntity.setCurrentSpeakingIndex(mSpeakingIndex);
            mCompleteCount = mPracticeTestEntity.getSpeakingCompleteCount();
            updataAppCache();
            parserSpeakingData(mStudyEntity);
            registerComputTimeEvent();
        } else {
            loadStudySpeakingQuestion();
        }
    }

    /**
     * 获取study口语题目
     */
    public void loadStudySpeakingQuestion() {
        mView.showLoading("");
        mInteractor.getStudyTest(mContext, "speaking", new RequestListener<StudyEntity>() {
            @Override
            public void onSuccess(StudyEntity data, Object tag) {
                // A null view means onDestroy has already run, so the result is dropped.
                if (null != mView) {
                    mStudyEntity = data;
                    parserSpeakingData(mStudyEntity);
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


    private void parserSpeakingData(StudyEntity studyEntity) {
        // An entity already attached to the study item, for example one restored with the cached
        // practice test, is shown without parsing again.
        if (null != mSpeakingEntity) {
            mView.dismissLoading();
            mView.initializeDatas(mSpeakingEntity);
        } else {
            mInteractor.parserSpeakingData(studyEntity, new RequestListener<StudySpeakingEntity>() {
                @Override
                public void onSuccess(StudySpeakingEntity data, Object tag) {
                    if (null != mView) {
                        mView.dismissLoading();
                        mSpeakingEntity = data;
                        // The result is attached back to the study item, so the next cache write
                        // stores the parsed content and later visits take the shortcut above.
                        mStudyEntity.setSpeakingEntity(mSpeakingEntity);
                        mView.initializeDatas(mSpeakingEntity);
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


    public void startDownloadMedia() {
        if (null != mStudyEntity) {
            List<StudyEntity.StudyTestResource> mediaList = mStudyEntity.getResources();
            // Only the first resource is used. An empty list makes the view report that there is
            // nothing to download.
            if (!mediaList.isEmpty()) {
                StudyEntity.StudyTestResource resource = mediaList.get(0);
                // The file name is built from the resource identifier, so the same resource always
                // maps to the same cache file.
                playerFile = FileUtil.generateCacheFile(mContext, "speaking_media" + resource.getIdentifier());
                // An existing file counts as fully downloaded and is reported as 100 of 100.
                if (playerFile.exists()) {
                    mView.onDownloadMediaProgress(100, 100);
                    mView.onDownloadMediaSuccess();
                } else {
                    new DownloadInteractor().downloadData(null, resource.getUrl(), "", playerFile, new RequestListener<File>() {
                        @Override
                        public void onSuccess(File data, Object tag) {
                            if (null != mView) {
                                mView.onDownloadMediaSuccess();
                            }
                        }

                        @Override
                        public void inProgress(long progress, long total, Object tag) {
                            if (null != mView) {
                                mView.onDownloadMediaProgress((int) progress, (int) total);
                            }
                        }

                        @Override
                        public void onError(TestBestException e, Object tag) {
                            // The partial file is deleted, because otherwise the exists check
                            // above would treat it as complete on the next attempt.
                            if (null != playerFile && playerFile.exists()) {
                                playerFile.delete();
                            }
                            if (null != mView) {
                                mView.dismissLoading();
                                String msg = e.getMessage();
                                if (TextUtils.isEmpty(msg)) {
                                    msg = mContext.getString(R.string.net_work_error);
                                }
                                mView.showDialog(null, msg, mContext.getString(R.string.dialog_btn_ok), null);
                            }
                        }
                    }, false);
                }
            } else {
                mView.noMediaResourceDownload();
            }
        }
    }


    /**
     * Computes the time left as totalDuration minus position. For example, 90000 and 30000 give
     * 60000, which is formatted with the "mm:ss" pattern.
     */
    public String getFormatePalyTime(int totalDuration, int position) {
        return TimeUtils.getStrTime("mm:ss",(long)(totalDuration - position));
    }


    /**
     * Handles three cases. If audio is playing, it pauses and remembers the pause. If it is
     * paused, it resumes from the same spot. Otherwise it starts the cached file from the
     * beginning.
     */
    public void playOrPause() {
        if (MediaPlayerManager.getInstace().isPlaying()) {
            isPause = true;
            MediaPlayerManager.getInstace().pause();
            mView.onStopPlayAudio();
        } else {
            if (isPause) {
                isPause = false;
                MediaPlayerManager.getInstace().start();
                mView.onPlayingAudio();
            } else {
                onAudioPlayClicked();
            }
        }
    }


    public StudySpeakingEntity getSpeakingEntity(){
        return mSpeakingEntity;
    }


    public PracticeTestEntity getPracticeTestEntity() {
        return mPracticeTestEntity;
    }

    /**
     * True on the last speaking item, for example index 2 in a list of 3.
     */
    public boolean isPracticeDoen(){
       return mSpeakingIndex == (mPracticeTestEntity.getStudySpeakings().size() -1);
    }

    public int getSpeakingIndex(){
        return mSpeakingIndex;
    }


    /**
     * Queues this item for a later return, always at question index 0. performSkip reads the same
     * two keys.
     */
    public void addSkipQuestion(){
        Map<String,Integer> skipMap = new HashMap<>();
        skipMap.put("speakingIndex",mSpeakingIndex);
        skipMap.put("currentQuestionIndex",0);
        mPracticeTestEntity.getSkipSpeakingTestQueation().add(skipMap);//卷入待跳转列表中
    }

    public boolean isHasSkipQueation(){
        return !mPracticeTestEntity.getSkipSpeakingTestQueation().isEmpty();
    }

    public void performSkip(){
        // The speaking section is flagged complete before jumping back to a skipped item.
        setCompleteSpeaking();
        // The queue is first-in, first-out, so the oldest skipped item is resumed first. Callers
        // check isHasSkipQueation beforehand, because remove(0) on an empty list throws.
        Map<String,Integer> skipMap = mPracticeTestEntity.getSkipSpeakingTestQueation().remove(0);//取出第一个待跳题目
        int speakindIndex = skipMap.get("speakingIndex");
        int currentQuestionIndex = skipMap.get("currentQuestionIndex");
        startNewSpeakingActivity(mPracticeTestEntity,speakindIndex,currentQuestionIndex);

    }

    public void startNewSpeakingActivity(PracticeTestEntity practiceTestEntity,int speakindIndex,int currentQuestionIndex){
        mView.startNewSpeakingActivity(practiceTestEntity, speakindIndex, currentQuestionIndex);

    }

    public void setCompleteSpeaking(){
        mPracticeTestEntity.setCompleteSpeaking(true);
    }

    /**
     * Replaces the user's "protice_test" cache. It deletes every entry of that type for the
     * current user, then stores the whole practice test as JSON under its id and name.
     */
    public void updataAppCache(){
        if(null != mPracticeTestEntity){
            AppDataCacheDb databaseUtil = new AppDataCacheDb();
            databaseUtil.deleteAllCache("protice_test", MyApplication.getApplication().getCurrentUser().getId());
            databaseUtil.addDataCache(mPracticeTestEntity.getId()+"",MyApplication.getApplication().getCurrentUser().getId(), "protice_test", mPracticeTestEntity.getName(), JsonUtil.objectTojson(mPracticeTestEntity));

        }

    }

    /**
     * Changes only the in-memory count. It is persisted on the next updataAppCache call.
     */
    public void setPracticeCompleteAdd(){
        if(null != mPracticeTestEntity){
            int speakingCompleteCount = mPracticeTestEntity.getSpeakingCompleteCount();
            mPracticeTestEntity.setSpeakingCompleteCount(speakingCompleteCount+1);
        }
    }

    public void startCategoryTestCompleteActivity(PracticeTestEntity practiceTestEntity) {
        mView.startCategoryTestCompleteActivity(practiceTestEntity);

    }


    /**
     * Returns the text of the first question, or an empty string when there is no entity or the
     * question list is empty.
     */
    public String getSpeakingEntityQuestion(){
        if(mSpeakingEntity != null){
            StudySpeakingEntity.QuestionEntity questionEntity = mSpeakingEntity.getQuestionEntity();
            List<Question> questions = questionEntity.getQuestion1s();
            if(!questions.isEmpty()){
                return questions.get(0).getQuestion();
            }
        }

        return "";
    }

    public void onAudioPlayClicked() {
        if (playerFile != null && playerFile.exists()) {
            doPlayAudio(playerFile.getAbsolutePath(), true);
        }
    }

    /**
     * isPause is cleared so a later toggle cannot resume a stale pause. The stop listener clears
     * it again when playback ends.
     */
    public void doPlayAudio(String dataSource, boolean isSinglePlay) {
        isPause = false;
        MediaPlayerManager.getInstace().playerSound(dataSource, null, new MediaPlayerManager.OnStopListener() {
            @Override
            public void onStoped() {
                if (mView != null) {
                    mView.onPlayAudioEnd();
                    isPause = false;
                }
            }
        }, isSinglePlay);
        mView.onPlayingAudio();
    }


    /**
     * Ticks every second. For recording, progress counts up: with 30000 ms in total and 21000 ms
     * left, percent is 70 and the view gets 30. onFinish sends 100 and "00:00" with the finished
     * flag set.
     */
    public void startCountDown(final long millInFuture, final boolean isPreCountDown) {
        countDownTimer = new CountDownTimer(millInFuture, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The timer cancels itself once the view is gone.
                if (null == mView) {
                    stopCountDown();
                } else {
                    String time = TimeUtils.getStrTime("mm:ss",millisUntilFinished);
                    if (isPreCountDown) {
                        mView.onPreRecordingCountdown(time, false);
                    } else {
                        //计算当前时间占总时间的百分比
                        int percent = (int) (millisUntilFinished * 100 / millInFuture);
                        mView.onRecodingCountdownTime(100 - percent, time, false);
                    }
                }
            }

            @Override
            public void onFinish() {
                if (null != mView) {
                    if (isPreCountDown) {
                        mView.onPreRecordingCountdown("00:00", true);
                    } else {
                        mView.onRecodingCountdownTime(100,"00:00", true);
                    }
                }
            }
        };
        countDownTimer.start();
    }

    public void stopCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public String getSpeakingTimeLimit(){
        return TimeUtils.getTestTimeLimit(mPracticeTestEntity.getSpeakingTimeLimit(),mPracticeTestEntity.getSpeakingTime());
    }

    public void doStopPlayAudio() {
        MediaPlayerManager.getInstace().stopPlaying();
    }

    /**
     * The recording is written to the speaking entity's local file path, so mSpeakingEntity must
     * already be set.
     */
    public void startRecord(){
        Intent intent = new Intent(mContext, RecordingService.class);
        intent.putExtra("RECORD_PATH",mSpeakingEntity.getLocaFilePath());
        mContext.startService(intent);
    }

    /**
     * Also cancels the countdown, so stopping the recording ends its timer as well.
     */
    public void stopRecord(){
        Intent intent = new Intent(mContext, RecordingService.class);
        mContext.stopService(intent);
        stopCountDown();
    }

    public void startCategoryQuestionCompleteActivity(){
        mView.startCategoryQuestionCompleteActivity(mStudyEntity,mSpeakingEntity);
    }


    @Subscribe
    public void onEventMainThread(ComputTestTimeEvent event) {
        int time = event.getTime();
        if(null != mPracticeTestEntity){
            int speakingTime = mPracticeTestEntity.getSpeakingTime();
            speakingTime+=time;
            mPracticeTestEntity.setSpeakingTime(speakingTime);
            updataAppCache();
            mView.setTimeLabel();
        }

    }

    /**
     * Subscribes this presenter to ComputTestTimeEvent and starts the time service. Only the
     * practice-mode path calls it.
     */
    private void registerComputTimeEvent(){
        //注册一个事件
        EventBus.getDefault().register(this);
        mService.startTimer(3,mContext);
    }

    private void unregisterComputTimeEvent(){
        EventBus.getDefault().unregister(this);
        mService.destoryTimer();

    }

    @Override
    public void onDestroy() {
        doStopPlayAudio();
        stopCountDown();
        stopRecord();
        unregisterComputTimeEvent();
        mView = null;
    }


}
