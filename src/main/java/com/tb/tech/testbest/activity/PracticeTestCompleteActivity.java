/*
 * Last screen of a practice test. initData lets TestCompletePresenter read the intent and, when it
 * found a test, record the end time of writing. initViewText, the ITestCompleteView callback,
 * fills in the name and total time, and it is the only place that turns Submit on. Submit asks the
 * presenter to send the answers, then turns itself off and shows a note that they were sent.
 */
package com.tb.tech.testbest.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.presenter.TestCompletePresenter;
import com.tb.tech.testbest.view.ITestCompleteView;

/**
 * End of a practice test: its name and the time used of the time allowed; Submit sends the answers
 * (UpLoadAnswerService), whose scores then show in the test history.
 */
public class PracticeTestCompleteActivity extends BaseActivity<TestCompletePresenter> implements ITestCompleteView {
    private TextView mName;
    private TextView mTime;
    private TextView mNote;
    private Button mSubmit;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_practice_test_complete;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new TestCompletePresenter(this, this);
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_practice_test_complete);
        mName = (TextView) findViewById(R.id.practice_test_complete_name);
        mTime = (TextView) findViewById(R.id.practice_test_complete_time);
        mNote = (TextView) findViewById(R.id.practice_test_complete_note);
        mSubmit = (Button) findViewById(R.id.practice_test_complete_submit);
        // Submit stays off until initViewText has shown a test, so nothing can be sent before
        // that.
        mSubmit.setEnabled(false);
    }

    @Override
    protected void initListener() {
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit is turned off right after sending, so the answers go only once for each
                // test shown. The note tells the user they were sent.
                mPresenter.submitAnswers();
                mSubmit.setEnabled(false);
                mNote.setText(R.string.practice_test_complete_submitted);
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.parseIntentData(getIntent());
        // Without a test entity, no end time is recorded.
        if (mPresenter.getmPracticeTestEntity() != null) {
            mPresenter.setEndWritingTime();
        }
    }

    @Override
    public void initViewText(PracticeTestEntity practiceTestEntity) {
        mName.setText(practiceTestEntity.getName());
        // The time shown is the presenter's total, not a value from the entity passed in.
        mTime.setText(getString(R.string.practice_test_complete_time, mPresenter.getTotalTime()));
        mSubmit.setEnabled(true);
    }
}
