/*
 * Detail screen for one graded answer. It leaves loading and playback to
 * GradedQuestionDetailPresenter and gets results back through the IGradedQuetionDetailView
 * callbacks. onCreated takes the answer from the intent and registers the screen with EventBus;
 * onDestroy unregisters it. initData passes the intent to the presenter and loads the question. It
 * then downloads a recorded speaking answer while a progress bar shows, or requests the written
 * answer. Playback progress arrives as OnPlayerProgressEvent and updates the time label, and the
 * play and pause callbacks swap the button icon.
 */
package com.tb.tech.testbest.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.GradedQuestionsEntity;
import com.tb.tech.testbest.event.OnPlayerProgressEvent;
import com.tb.tech.testbest.presenter.GradedQuestionDetailPresenter;
import com.tb.tech.testbest.view.IGradedQuetionDetailView;
import com.tb.tech.testbest.widget.NumberProgressBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.DecimalFormat;

/**
 * One graded speaking or writing answer: the question and the score, then the written answer, or
 * the recorded answer downloaded and played (the play button plays and pauses).
 */
public class GradedQuestionDetailActivity extends BaseActivity<GradedQuestionDetailPresenter> implements IGradedQuetionDetailView {
    private GradedQuestionsEntity.QuestionGrade mQuestionGrade;
    private TextView mQuestion;
    private TextView mAnswer;
    private NumberProgressBar mProgress;
    private ImageView mPlay;
    private TextView mPlayTime;

    @Override
    protected void onCreated() {
        mQuestionGrade = (GradedQuestionsEntity.QuestionGrade) getIntent().getSerializableExtra("QUESTION_GRADED");
        // Registration is paired with the unregister in onDestroy, so progress events stop once
        // the screen is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_graded_question_detail;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new GradedQuestionDetailPresenter(this, this);
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_graded_question_detail);
        mQuestion = (TextView) findViewById(R.id.graded_question_detail_question);
        mAnswer = (TextView) findViewById(R.id.graded_question_detail_answer);
        mProgress = (NumberProgressBar) findViewById(R.id.graded_question_detail_progress);
        mPlay = (ImageView) findViewById(R.id.graded_question_detail_play);
        mPlayTime = (TextView) findViewById(R.id.graded_question_detail_play_time);
    }

    @Override
    protected void initListener() {
        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.playOrPause();
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter is given the intent before any load call.
        mPresenter.parserIntent(getIntent());
        // Opened without an answer there is nothing to load.
        if (mQuestionGrade == null) {
            return;
        }
        mPresenter.loadQuestionDetail();
        // Only the category "speaking" takes the download path; any other category, writing
        // included, requests a written answer.
        if ("speaking".equals(mQuestionGrade.getCategory())) {
            mProgress.setVisibility(View.VISIBLE);
            mPresenter.startDownloadMedia();
        } else {
            mPresenter.requestWritingAnswer();
        }
    }

    /**
     * The score shown comes from the presenter's total, not from the argument, formatted to one
     * decimal, e.g. 3 becomes "3.0".
     */
    @Override
    public void setQuestionGradData(GradedQuestionsEntity.QuestionGrade questionGrade) {
        ((TextView) findViewById(R.id.graded_question_detail_score)).setText(
                getString(R.string.graded_question_detail_score, new DecimalFormat("0.0").format(mPresenter.getTotalPtsScore())));
    }

    @Override
    public void setWritingData(String question) {
        mQuestion.setText(question);
    }

    @Override
    public void setSpeakingData(String question) {
        mQuestion.setText(question);
    }

    @Override
    public void setWritingAnswer(String answer) {
        mAnswer.setText(answer);
    }

    @Override
    public void onDownloadMediaProgress(int progress, int max) {
        // The maximum is set before the progress so each update is scaled against the latest
        // total.
        mProgress.setMax(max);
        mProgress.setProgress(progress);
    }

    @Override
    public void onDownloadMediaSuccess() {
        // Once the download finishes, the progress bar gives way to the play button.
        mProgress.setVisibility(View.GONE);
        mPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopPlayAudio() {
        mPlay.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    public void onPlayingAudio() {
        mPlay.setImageResource(android.R.drawable.ic_media_pause);
    }

    @Subscribe
    public void onEventMainThread(OnPlayerProgressEvent event) {
        // Both event values are cast to int before formatting, so any fraction is dropped.
        mPlayTime.setText(mPresenter.getFormatePalyTime((int) event.getTotalDuration(), (int) event.getProgress()));
    }

    @Override
    protected void onDestroy() {
        // The unregister runs before super.onDestroy, which dismisses the loading dialog and
        // destroys the presenter.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
