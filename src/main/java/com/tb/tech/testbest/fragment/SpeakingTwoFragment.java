/*
 * Runs one speaking question as two timed phases: a preparation countdown, then a recording
 * countdown while the presenter records audio. initData starts the preparation phase by calling
 * startCountDown with true, and onPreRecordingCountdown starts the recording phase with false.
 * onPreRecordingCountdown and onRecodingCountdownTime receive the countdown ticks; when each one
 * finishes, it moves the buttons and prompts to the next state. Re-recording goes through a menu
 * dialog whose click restarts the preparation phase. Submit and skip then move on to the next
 * question or a completion screen, depending on the practice-test state the presenter holds.
 */
package com.tb.tech.testbest.fragment;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.entity.StudySpeakingEntity;
import com.tb.tech.testbest.listener.OnStudyFragmenttListener;
import com.tb.tech.testbest.presenter.StudySpeakingPresenter;
import com.tb.tech.testbest.util.Utils;
import com.tb.tech.testbest.widget.NumberProgressBar;
import com.tb.tech.testbest.widget.RecordMenuDialog;

public class SpeakingTwoFragment extends BaseFragment implements View.OnClickListener, RecordMenuDialog.OnMenuClickListener{

    private TextView mSpeakingQuestion;
    /**
     * The record button shows the record or recording image and is enabled only while recording,
     * so a tap on it can only stop a recording in progress.
     */
    private ImageView mRecoderBtn;
    private TextView mRecoderPrompt;
    private NumberProgressBar mProgressBar;
    private TextView mTimeLabel;
    private TextView mTime;
    private Button mReRecordedBtn;
    private Button mSubmitRecordBtn;
    private StudySpeakingPresenter mPresenter;
    /**
     * Created on the first re-record tap and reused after that.
     */
    private RecordMenuDialog mRecordMenuDialog;
    /**
     * Made visible only by setTimeLabel, and only when a practice test exists.
     */
    private TextView mTimeLimit;
    private TextView mSkipQuestion;
    /**
     * Stays null when the host context does not implement OnStudyFragmenttListener.
     */
    private OnStudyFragmenttListener mSpeakingtListener;
    private ScrollView mScrollView;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_study_speaking_two;
    }

    /**
     * initData, setTimeLabel and every click branch use mPresenter without a null check, so it has
     * to be set before those run.
     */
    public void setPresenter(StudySpeakingPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof OnStudyFragmenttListener){
            mSpeakingtListener = (OnStudyFragmenttListener)context;
        }
    }

    @Override
    protected void initView(View v) {
        mScrollView = (ScrollView) v.findViewById(R.id.study_speaking_scrollview);
        mSpeakingQuestion = (TextView) v.findViewById(R.id.study_speaking_question);
        mRecoderBtn = (ImageView) v.findViewById(R.id.study_speaking_record);
        mRecoderPrompt = (TextView) v.findViewById(R.id.study_speaking_record_prompt);
        mProgressBar = (NumberProgressBar) v.findViewById(R.id.study_speaking_record_progress);
        mTimeLabel = (TextView) v.findViewById(R.id.study_speaking_record_time_text);
        mTime = (TextView) v.findViewById(R.id.study_speaking_record_time);
        mReRecordedBtn = (Button) v.findViewById(R.id.study_speaking_re_record);
        mSubmitRecordBtn = (Button) v.findViewById(R.id.study_speaking_submit);
        mTimeLimit = (TextView) v.findViewById(R.id.study_speaking_time_limit);
        mSkipQuestion = (TextView) v.findViewById(R.id.study_speaking_question_skip);
        mRecoderBtn.setImageResource(R.drawable.record);
        // All three controls start disabled; the record button is enabled only when the
        // preparation countdown finishes.
        mRecoderBtn.setEnabled(false);
        mReRecordedBtn.setEnabled(false);
        mSubmitRecordBtn.setEnabled(false);
    }

    @Override
    protected void initData() {
        mSpeakingQuestion.setText(mPresenter.getSpeakingEntityQuestion());
        StudySpeakingEntity speakingEntity = mPresenter.getSpeakingEntity();
        if(speakingEntity != null) {
            StudySpeakingEntity.QuestionEntity questionEntity = speakingEntity.getQuestionEntity();
            // The preparation time is multiplied by 1000, so a value of 15 becomes 15000. If the
            // speaking entity is null, no countdown starts and the controls stay disabled.
            mPresenter.startCountDown(questionEntity.getPrepTime() * 1000, true);
        }
        setTimeLabel();
    }

    /**
     * Fills the time-limit banner only in practice-test mode. The count shows the current question
     * number: with 2 completed out of 4, it reads "3/4". The formatted string resource is parsed
     * as HTML, so markup in the resource is styled.
     */
    public void setTimeLabel(){
        if (mPresenter.getPracticeTestEntity() != null) {
            PracticeTestEntity practiceTestEntity = mPresenter.getPracticeTestEntity();
            mTimeLimit.setVisibility(View.VISIBLE);
            mSkipQuestion.setVisibility(View.VISIBLE);
            String count = (practiceTestEntity.getSpeakingCompleteCount() + 1) + "/" + practiceTestEntity.getSpeakingQuestCount();
            String timeLabe = getString(R.string.study_speaking_time_limit_count, mPresenter.getSpeakingTimeLimit(), count);
            mTimeLimit.setText(Html.fromHtml(timeLabe));
        }
    }

    @Override
    protected void initListener() {
        mRecoderBtn.setOnClickListener(this);
        mReRecordedBtn.setOnClickListener(this);
        mSubmitRecordBtn.setOnClickListener(this);
        mSkipQuestion.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Drops rapid repeat taps, so submit or skip cannot start the next screen twice.
        if (!Utils.isFastDoubleClick()) {
            switch (view.getId()) {
                // A tap here ends the recording early. It gives the same end state as the finish
                // branch of onRecodingCountdownTime, and also stops the countdown so the timer
                // halts with the recording.
                case R.id.study_speaking_record:
                    mRecoderBtn.setImageResource(R.drawable.record);
                    mRecoderBtn.setEnabled(false);
                    mPresenter.stopCountDown();
                    mReRecordedBtn.setEnabled(true);
                    mSubmitRecordBtn.setEnabled(true);
                    mPresenter.stopRecord();
                    mRecoderPrompt.setText(R.string.study_speaking_record_prompt_2);
                    break;
                // Only opens the confirmation menu; the reset itself happens in onMenuClick.
                case R.id.study_speaking_re_record:
                    if (mRecordMenuDialog == null) {
                        mRecordMenuDialog = new RecordMenuDialog(getContext(), getString(R.string.study_speaking_menu_text), getString(R.string.study_speaking_record_again), this);
                    }
                    mRecordMenuDialog.show();
                    break;
                case R.id.study_speaking_submit:
                    // The completed count is increased before the completion checks below, so
                    // those checks already include this answer.
                    if(mPresenter.getPracticeTestEntity() != null) {
                        mPresenter.setPracticeCompleteAdd();
                    }
                    // The speaking section is already complete. After the cache is saved,
                    // performSkip is called if any questions were skipped, and the completion
                    // screen is shown otherwise.
                    if (mPresenter.getPracticeTestEntity() != null && mPresenter.getPracticeTestEntity().isCompleteSpeaking()) {
                        mPresenter.updataAppCache();
                        if (mPresenter.isHasSkipQueation()) {
                            mPresenter.performSkip();
                        } else {
                            mPresenter.startCategoryTestCompleteActivity(mPresenter.getPracticeTestEntity());
                        }
                    } else if (mPresenter.getPracticeTestEntity() != null) {
                        // This answer finished the practice, so the section is marked complete
                        // before taking the same skip-or-complete route.
                        if (mPresenter.isPracticeDoen()) {
                            mPresenter.setCompleteSpeaking();
                            mPresenter.updataAppCache();
                            if (mPresenter.isHasSkipQueation()) {
                                mPresenter.performSkip();
                            } else {
                                mPresenter.startCategoryTestCompleteActivity(mPresenter.getPracticeTestEntity());
                            }
                        } else {
                            mPresenter.updataAppCache();
                            // The next speaking question is at the current index plus one; the
                            // final argument is always 0 here.
                            mPresenter.startNewSpeakingActivity(mPresenter.getPracticeTestEntity(), mPresenter.getSpeakingIndex() + 1, 0);
                        }
                    } else {
                        // Without a practice test this is a single category question, so its
                        // completion screen is opened.
                        mPresenter.startCategoryQuestionCompleteActivity();
                    }
                    break;
                case R.id.study_speaking_question_skip:
                    // This branch calls getPracticeTestEntity without a null check; setTimeLabel
                    // makes the skip view visible only when a practice test exists. Once speaking
                    // is complete or the practice is done, skip only scrolls back to the top.
                    if (mPresenter.getPracticeTestEntity().isCompleteSpeaking()) {
                        mScrollView.scrollTo(0, 0);
                    } else if (mPresenter.isPracticeDoen()) {
                        mScrollView.scrollTo(0, 0);
                    } else {
                        // The skip is recorded and the cache is saved before moving to the next
                        // index, so performSkip can later return to this question.
                        mPresenter.addSkipQuestion();
                        mPresenter.updataAppCache();
                        mPresenter.startNewSpeakingActivity(mPresenter.getPracticeTestEntity(), mPresenter.getSpeakingIndex() + 1, 0);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each tick updates the time text. On finish, the labels switch to recording, the recording
     * countdown starts with the record time multiplied by 1000, and the record button turns into
     * the stop control. startRecord runs even when the speaking entity is null.
     */
    public void onPreRecordingCountdown(String time, boolean isFinish) {
        mTime.setText(time);
        if (isFinish) {
            mRecoderPrompt.setText(R.string.study_speaking_record_prompt_3);
            mTimeLabel.setText(R.string.study_speaking_record_time_prompt_2);
            StudySpeakingEntity speakingEntity = mPresenter.getSpeakingEntity();
            if(speakingEntity != null)  {
                StudySpeakingEntity.QuestionEntity questionEntity = speakingEntity.getQuestionEntity();
                mPresenter.startCountDown(questionEntity.getRecordTime() * 1000, false);
            }
            mRecoderBtn.setImageResource(R.drawable.recording);
            mRecoderBtn.setEnabled(true);
            mPresenter.startRecord();
        }
    }

    /**
     * current drives the progress bar. On finish the state matches a manual stop, except that
     * stopCountDown is not called.
     */
    public void onRecodingCountdownTime(int current, String time, boolean isFinish) {
        mTime.setText(time);
        mProgressBar.setProgress(current);
        if (isFinish) {
            mRecoderBtn.setImageResource(R.drawable.record);
            mRecoderBtn.setEnabled(false);
            mPresenter.stopRecord();
            mReRecordedBtn.setEnabled(true);
            mSubmitRecordBtn.setEnabled(true);
            mRecoderPrompt.setText(R.string.study_speaking_record_prompt_2);
        }
    }

    /**
     * Resets the progress bar and prompts to their starting text and restarts the preparation
     * countdown. The record button stays disabled from the earlier stop until that countdown
     * finishes.
     */
    @Override
    public void onMenuClick(View view) {
        StudySpeakingEntity speakingEntity = mPresenter.getSpeakingEntity();
        if(speakingEntity != null)  {
            mProgressBar.setProgress(0);
            // As at the start: no re-record or submit until the new recording stops.
            mReRecordedBtn.setEnabled(false);
            mSubmitRecordBtn.setEnabled(false);
            mRecoderPrompt.setText(R.string.study_speaking_record_prompt_1);
            mTimeLabel.setText(R.string.study_speaking_record_time_prompt_1);
            StudySpeakingEntity.QuestionEntity questionEntity = speakingEntity.getQuestionEntity();
            mPresenter.startCountDown(questionEntity.getPrepTime()*1000, true);
        }
    }

}
