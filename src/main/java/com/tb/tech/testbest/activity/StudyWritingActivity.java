/*
 * Shows one writing set and decides where its submission leads. The presenter loads the set from
 * the intent and calls initializeDatas, which fills the topic and any saved answer and enables
 * Submit. Submit saves the answer through the presenter. It then either opens the question
 * complete screen or, in a practice test, counts the set and hands over to nextPracticeSet. The
 * Skip button uses nextPracticeSet too, and that method updates the app cache and chooses the next
 * screen.
 */
package com.tb.tech.testbest.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.entity.StudyWritingEntity;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.presenter.StudyWritingPresenter;
import com.tb.tech.testbest.view.IStudyWritingView;

/**
 * Study writing screen: the topic and the answer. Submit writes the answer to its file and goes
 * to CategoryQuestionCompleteActivity, which sends it; coming back from there ends this screen.
 * In a practice test the time left shows, a set may be skipped to come back to once the last one is
 * done, and the section ends at PracticeTestCompleteActivity, which sends the test.
 */
public class StudyWritingActivity extends BaseActivity<StudyWritingPresenter> implements IStudyWritingView {
    private TextView mTopic;
    private EditText mAnswer;
    private Button mSubmit;
    private TextView mTimeLimit;
    private Button mSkip;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_study_writing;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new StudyWritingPresenter(this, this);
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.writing);
        mTopic = (TextView) findViewById(R.id.study_writing_topic);
        mAnswer = (EditText) findViewById(R.id.study_writing_answer);
        mSubmit = (Button) findViewById(R.id.study_writing_submit);
        // Submit stays disabled until initializeDatas has a set, so nothing can be submitted
        // before the topic loads.
        mSubmit.setEnabled(false);
        mTimeLimit = (TextView) findViewById(R.id.study_writing_time_limit);
        mSkip = (Button) findViewById(R.id.study_writing_skip);
    }

    @Override
    protected void initListener() {
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed save leaves the user on this screen with the text still in place, so
                // they can try again.
                if (!mPresenter.writingAnswerToFile(mAnswer.getText().toString())) {
                    showToast(getString(R.string.study_writing_save_error));
                } else if (mPresenter.getPracticeTestEntity() != null) {
                    mPresenter.setPracticeCompleteAdd();
                    nextPracticeSet(false);
                } else {
                    ActivityHelper.startCategoryQuestionCompleteActivity(StudyWritingActivity.this, 4,
                            mPresenter.getStudyEntity(), mPresenter.getWritingEntity());
                }
            }
        });
        mSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPracticeSet(true);
            }
        });
    }

    /**
     * After the last set, or a skipped one come back to (which can't be skipped), the next skipped
     * set or the test complete screen; before it, the next set.
     */
    private void nextPracticeSet(boolean skip) {
        PracticeTestEntity test = mPresenter.getPracticeTestEntity();
        // last is true when the writing section is already marked complete, which means this is a
        // skipped set being revisited, or when the presenter reports the sets done.
        boolean last = test.isCompleteWriting() || mPresenter.isPracticeDoen();
        if (last && skip) {
            return;
        }
        // For example, skipping a middle set records it, saves the cache and opens writingIndex +
        // 1. When the last set is submitted, the section is marked complete and, because a skip is
        // recorded, performSkip reopens that set. On it Skip returns at once, and Submit ends at
        // the test complete screen if no skips remain.
        if (skip) {
            mPresenter.addSkipQuestion();
        }
        if (last) {
            mPresenter.setCompleteWriting();
            mPresenter.updataAppCache();
            if (mPresenter.isHasSkipQueation()) {
                mPresenter.performSkip();
            } else {
                mPresenter.startTestCompleteActivity(test);
            }
        } else {
            mPresenter.updataAppCache();
            mPresenter.startNewWritingActivity(test, mPresenter.getWritingIndex() + 1, 0);
        }
    }

    @Override
    protected void initData() {
        mPresenter.parserIntentAndRequest(getIntent());
    }

    @Override
    public void initializeDatas(StudyWritingEntity entity) {
        mTopic.setText(entity.getQuestion());
        // A saved answer for this set is restored; a null content leaves the field as the layout
        // set it.
        if (entity.getContent() != null) {
            mAnswer.setText(entity.getContent());
        }
        mSubmit.setEnabled(true);
        // Skip and the time label appear only in a practice test; setTimeLabel relies on that test
        // being present.
        if (mPresenter.getPracticeTestEntity() != null) {
            mSkip.setVisibility(View.VISIBLE);
            setTimeLabel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ActivityHelper.REQUEST_QUESTION_COMPLETE_CODE) {
            finish();
        }
    }

    @Override
    public void setTimeLabel() {
        PracticeTestEntity test = mPresenter.getPracticeTestEntity();
        mTimeLimit.setVisibility(View.VISIBLE);
        // Example: with 1 set complete out of 3, the label reads 2/3, the number of the set being
        // worked on.
        String count = (test.getWritingCompleteCount() + 1) + "/" + test.getWritingQuestCount();
        mTimeLimit.setText(Html.fromHtml(getString(R.string.study_listen_time_limit_count, mPresenter.getWritingTimeLimit(), count)));
    }

    @Override
    public void startNewWritingActivity(PracticeTestEntity practiceTestEntity, int writingIndex, int currentQuestionIndex) {
        // currentQuestionIndex is not used; finishing means the previous set isn't left on the
        // stack under the new one.
        ActivityHelper.startStudyWritingActivity(this, practiceTestEntity, writingIndex);
        finish();
    }

    @Override
    public void startTestCompleteActivity(PracticeTestEntity practiceTestEntity) {
        ActivityHelper.startTestCompleteActivity(this, practiceTestEntity);
        finish();
    }
}
