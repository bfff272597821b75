/*
 * Drives one speaking question set from loading to recording. Once RECORD_AUDIO is granted, the
 * presenter parses the intent and calls initializeDatas, which shows the passage and starts the
 * clip download. The download callbacks enable the play and ready buttons, and the playback
 * callbacks and player progress events update the play icon and elapsed time. onReady then swaps
 * the media area for SpeakingTwoFragment, and the presenter's countdown callbacks are forwarded to
 * it. The screen ends by opening the next set or a complete screen.
 */
package com.tb.tech.testbest.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudySpeakingEntity;
import com.tb.tech.testbest.event.OnPlayerProgressEvent;
import com.tb.tech.testbest.fragment.SpeakingTwoFragment;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.listener.OnStudyFragmenttListener;
import com.tb.tech.testbest.presenter.StudySpeakingPresenter;
import com.tb.tech.testbest.view.IStudySpeakingView;
import com.tb.tech.testbest.widget.NumberProgressBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Study speaking screen. It shows the stimulus and downloads and plays its clip; once the user is
 * ready (the ready button or the end of the clip) SpeakingTwoFragment takes the question, its
 * countdowns and the recording.
 */
public class StudySpeakingActivity extends BaseActivity<StudySpeakingPresenter>
        implements IStudySpeakingView, OnStudyFragmenttListener, View.OnClickListener {
    /**
     * Holds the passage, the download bar and the player controls; it is hidden as a whole when
     * the question fragment takes over.
     */
    private View mMediaLayout;
    private TextView mPassage;
    private NumberProgressBar mDownloadProgress;
    private ImageView mPlayBtn;
    private TextView mPlayTime;
    private Button mReadyBtn;
    /**
     * Null until the user is ready.
     */
    private SpeakingTwoFragment mTwoFragment;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_study_speaking;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new StudySpeakingPresenter(this, this);
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.speaking);
        mMediaLayout = findViewById(R.id.study_speaking_media_layout);
        mPassage = (TextView) findViewById(R.id.study_speaking_passage);
        mDownloadProgress = (NumberProgressBar) findViewById(R.id.study_speaking_download_progress);
        mPlayBtn = (ImageView) findViewById(R.id.study_speaking_play_btn);
        mPlayTime = (TextView) findViewById(R.id.study_speaking_play_time);
        mReadyBtn = (Button) findViewById(R.id.study_speaking_ready);
        // Nothing can be played or answered yet: play waits for a downloaded clip, and ready waits
        // for the download to succeed or to find there is no clip.
        mPlayBtn.setEnabled(false);
        mReadyBtn.setEnabled(false);
    }

    @Override
    protected void initListener() {
        mPlayBtn.setOnClickListener(this);
        mReadyBtn.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * The answer is recorded, so the set is loaded once RECORD_AUDIO is granted; a refusal closes
     * the screen.
     */
    @Override
    protected void initData() {
        List<String> premissions = new ArrayList<String>(1);
        premissions.add(Manifest.permission.RECORD_AUDIO);
        // When the permission is already held, the set loads now; otherwise loading waits for
        // onRequestPermissionsSuccess, which makes the same call.
        if (premissionIsGrant(premissions)) {
            mPresenter.parserIntentAndRequest(getIntent());
        }
    }

    @Override
    protected void onRequestPermissionsSuccess() {
        mPresenter.parserIntentAndRequest(getIntent());
    }

    @Override
    protected void onRequestPermissionsReject() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.study_speaking_play_btn:
                mPresenter.playOrPause();
                break;
            case R.id.study_speaking_ready:
                // The clip is stopped first so it doesn't keep playing under the question.
                mPresenter.doStopPlayAudio();
                onReady();
                break;
        }
    }

    /**
     * Shows the question once. Stopping the clip reports its end, which calls this again; that
     * call, and the one the presenter makes while the screen is destroyed, are ignored.
     */
    @Override
    public void onReady() {
        // A non-null mTwoFragment marks the question as shown, and the countdown forwarders below
        // use the same reference.
        if (mTwoFragment == null && !isDestroyed()) {
            mMediaLayout.setVisibility(View.GONE);
            mTwoFragment = new SpeakingTwoFragment();
            // The fragment works with this screen's presenter instance, so the clip, countdowns
            // and recording all share one presenter.
            mTwoFragment.setPresenter(mPresenter);
            getFragmentManager().beginTransaction().add(R.id.study_speaking_fragment_layout, mTwoFragment).commit();
        }
    }

    @Override
    public void initializeDatas(StudySpeakingEntity entity) {
        mPassage.setText(entity.getPassagePara());
        // The download starts only after the passage text is set; its progress and outcome come
        // back through onDownloadMediaProgress, onDownloadMediaSuccess or noMediaResourceDownload.
        mPresenter.startDownloadMedia();
    }

    @Override
    public void onDownloadMediaProgress(int progress, int max) {
        mDownloadProgress.setMax(max);
        mDownloadProgress.setProgress(progress);
    }

    @Override
    public void onDownloadMediaSuccess() {
        mDownloadProgress.setVisibility(View.GONE);
        mPlayBtn.setEnabled(true);
        mReadyBtn.setEnabled(true);
    }

    /**
     * A set without a clip skips playback: play stays disabled and only ready is offered.
     */
    @Override
    public void noMediaResourceDownload() {
        mDownloadProgress.setVisibility(View.GONE);
        mReadyBtn.setEnabled(true);
    }

    @Override
    public void onPlayingAudio() {
        mPlayBtn.setImageResource(android.R.drawable.ic_media_pause);
    }

    @Override
    public void onStopPlayAudio() {
        mPlayBtn.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    public void onPlayAudioEnd() {
        // At the natural end of the clip the icon returns to play and the question is shown
        // without waiting for the ready button.
        onStopPlayAudio();
        onReady();
    }

    @Subscribe
    public void onEventMainThread(OnPlayerProgressEvent event) {
        // Position and duration arrive as long values and are cast to int for the presenter's time
        // formatter.
        mPlayTime.setText(mPresenter.getFormatePalyTime((int) event.getTotalDuration(), (int) event.getProgress()));
    }

    /**
     * These forwarders do no null check, so they must come only after onReady has created the
     * fragment; setTimeLabel below instead tolerates being called earlier.
     */
    @Override
    public void onPreRecordingCountdown(String time, boolean isFinish) {
        mTwoFragment.onPreRecordingCountdown(time, isFinish);
    }

    @Override
    public void onRecodingCountdownTime(int current, String time, boolean isFinish) {
        mTwoFragment.onRecodingCountdownTime(current, time, isFinish);
    }

    @Override
    public void setTimeLabel() {
        if (mTwoFragment != null) {
            mTwoFragment.setTimeLabel();
        }
    }

    @Override
    public void startNewSpeakingActivity(PracticeTestEntity practiceTestEntity, int speakingIndex, int currentQuestionIndex) {
        // currentQuestionIndex is not used; the next set opens at speakingIndex, and this screen
        // finishes so the sets don't stack.
        ActivityHelper.startStudySpeakingActivity(this, practiceTestEntity, speakingIndex);
        finish();
    }

    @Override
    public void startCategoryTestCompleteActivity(PracticeTestEntity practiceTestEntity) {
        ActivityHelper.startStartCategoryTestCompleteActivity(this, practiceTestEntity, 3);
        finish();
    }

    @Override
    public void startCategoryQuestionCompleteActivity(StudyEntity studyEntity, StudySpeakingEntity speakingEntity) {
        // This screen does not finish here; it stays open under the complete screen until
        // onActivityResult sees it return.
        ActivityHelper.startCategoryQuestionCompleteActivity(this, 3, studyEntity, speakingEntity);
    }

    /**
     * The question is done once its complete screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ActivityHelper.REQUEST_QUESTION_COMPLETE_CODE) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in initListener; without it the bus would keep a
        // reference to this destroyed screen and keep delivering progress events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
