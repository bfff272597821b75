/*
 * Builds the presenter around this activity, and initData hands it the launching intent to parse
 * and request the set. The set arrives in initializeDatas, which fills the first fragment and
 * starts the media download. Each later view callback goes to ListeningTwoFragment once
 * mTwoFragment exists and to ListeningOneFragment before that; the answer-button and time-label
 * calls are dropped until then. The set's complete screen is started for a result, and its return
 * finishes this screen.
 */
package com.tb.tech.testbest.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudyListeningEntity;
import com.tb.tech.testbest.fragment.ListeningOneFragment;
import com.tb.tech.testbest.fragment.ListeningTwoFragment;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.listener.OnStudyFragmenttListener;
import com.tb.tech.testbest.presenter.StudyListeningPresenter;
import com.tb.tech.testbest.view.IStudyListeningView;

/**
 * Study listening screen. ListeningOneFragment downloads and plays the set's clip; once the user is
 * ready (the ready button or the end of the clip) ListeningTwoFragment takes the questions. The
 * presenter's calls go to the fragment on screen.
 */
public class StudyListeningActivity extends BaseActivity<StudyListeningPresenter>
        implements IStudyListeningView, OnStudyFragmenttListener {
    /**
     * Shown first and still referenced after the switch, but once mTwoFragment exists it only
     * receives initializeDatas.
     */
    private ListeningOneFragment mOneFragment;
    /**
     * Null while ListeningOneFragment is on screen.
     */
    private ListeningTwoFragment mTwoFragment;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_study_listening;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new StudyListeningPresenter(this, this);
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.listening);
        mOneFragment = new ListeningOneFragment();
        // The fragment is given the presenter before it is attached.
        mOneFragment.setPresenter(mPresenter);
        showFragment(mOneFragment);
    }

    @Override
    protected void initData() {
        mPresenter.parserIntentAndRequest(getIntent());
    }

    private void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.study_listening_fragment_layout, fragment).commit();
        // Runs the replace at once, so the new fragment is attached when this method returns
        // rather than later on the main thread.
        getFragmentManager().executePendingTransactions();
    }

    /**
     * Shows the questions once. Stopping the clip reports its end, which calls this again; that
     * call, and the one the presenter makes while the screen is destroyed, are ignored.
     */
    @Override
    public void onReady() {
        if (mTwoFragment == null && !isDestroyed()) {
            // Once this is non-null, every routed callback below goes to the question fragment.
            mTwoFragment = new ListeningTwoFragment();
            mTwoFragment.setPresenter(mPresenter);
            showFragment(mTwoFragment);
        }
    }

    @Override
    public void initializeDatas(StudyListeningEntity entity) {
        mOneFragment.onReciveData(entity);
        // The download starts only after the first fragment holds the set's data.
        mPresenter.startDownloadMedia();
    }

    @Override
    public void onDownloadMediaProgress(long progress, int max) {
        if (mTwoFragment != null) {
            // The progress is narrowed to int for the question fragment; the first fragment takes
            // the long.
            mTwoFragment.onDownloadMediaProgress((int) progress, max);
        } else {
            mOneFragment.onDownloadMediaProgress(progress, max);
        }
    }

    @Override
    public void onDownloadMediaSuccess(int type) {
        if (mTwoFragment != null) {
            mTwoFragment.onDownloadMediaSuccess(type);
        } else {
            mOneFragment.onDownloadMediaSuccess(type);
        }
    }

    @Override
    public void onPlayingAudio() {
        if (mTwoFragment != null) {
            mTwoFragment.onPlayingAudio();
        } else {
            mOneFragment.onPlayingAudio();
        }
    }

    @Override
    public void onStopPlayAudio() {
        if (mTwoFragment != null) {
            mTwoFragment.onStopPlayAudio();
        } else {
            mOneFragment.onStopPlayAudio();
        }
    }

    @Override
    public void onPlayAudioEnd() {
        if (mTwoFragment != null) {
            mTwoFragment.onPlayAudioEnd();
        } else {
            mOneFragment.onPlayAudioEnd();
        }
    }

    @Override
    public void setVideoCover(Bitmap bitmap) {
        if (mTwoFragment != null) {
            mTwoFragment.setVideoCover(bitmap);
        } else {
            mOneFragment.setVideoCover(bitmap);
        }
    }

    @Override
    public void setAnwerHandleBtnEable(boolean enable) {
        // Dropped while the first fragment is on screen.
        if (mTwoFragment != null) {
            mTwoFragment.setAnwerHandleBtnEable(enable);
        }
    }

    @Override
    public void setTimeLabel() {
        if (mTwoFragment != null) {
            mTwoFragment.setTimeLabel();
        }
    }

    /**
     * The explanation row (combineScrollerView) is not shown on this screen.
     */
    @Override
    public void onHoriScrollerChildClick(int index) {
    }

    @Override
    public void startNewListeningActivity(PracticeTestEntity practiceTestEntity, int listeningIndex, int currentQuestionIndex) {
        // Finishing keeps this set's screen from staying under the next one.
        ActivityHelper.startStudyListeningActivity(this, practiceTestEntity, listeningIndex, currentQuestionIndex);
        finish();
    }

    @Override
    public void startCategoryTestCompleteActivity(PracticeTestEntity practiceTestEntity) {
        // 2 is the listening number, the same one StudyActivity uses.
        ActivityHelper.startStartCategoryTestCompleteActivity(this, practiceTestEntity, 2);
        finish();
    }

    @Override
    public void startCategoryQuestionCompleteActivity(StudyEntity studyEntity, StudyListeningEntity listeningEntity) {
        // Not finished here; onActivityResult closes this screen when the complete screen returns.
        ActivityHelper.startCategoryQuestionCompleteActivity(this, 2, studyEntity, listeningEntity);
    }

    /**
     * The set is done once its complete screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code finishes, unlike the reading screen, which turns into its explanation
        // view on RESULT_QUESTION_COMPLETE_CODE.
        if (requestCode == ActivityHelper.REQUEST_QUESTION_COMPLETE_CODE) {
            finish();
        }
    }
}
