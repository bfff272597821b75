package com.tb.tech.testbest.activity;

import android.content.Intent;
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
 */
public class StudyWritingActivity extends BaseActivity<StudyWritingPresenter> implements IStudyWritingView {
    private TextView mTopic;
    private EditText mAnswer;
    private Button mSubmit;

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
        mCenterTitle.setText(R.string.screen_title_study_writing);
        mTopic = (TextView) findViewById(R.id.study_writing_topic);
        mAnswer = (EditText) findViewById(R.id.study_writing_answer);
        mSubmit = (Button) findViewById(R.id.study_writing_submit);
        mSubmit.setEnabled(false);
    }

    @Override
    protected void initListener() {
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter.writingAnswerToFile(mAnswer.getText().toString())) {
                    ActivityHelper.startCategoryQuestionCompleteActivity(StudyWritingActivity.this, 4,
                            mPresenter.getStudyEntity(), mPresenter.getWritingEntity());
                } else {
                    showToast(getString(R.string.study_writing_save_error));
                }
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.parserIntentAndRequest(getIntent());
    }

    @Override
    public void initializeDatas(StudyWritingEntity entity) {
        mTopic.setText(entity.getQuestion());
        if (entity.getContent() != null) {
            mAnswer.setText(entity.getContent());
        }
        mSubmit.setEnabled(true);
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
        // Only a practice test counts time; its label belongs to the practice test screens.
    }

    @Override
    public void startNewWritingActivity(PracticeTestEntity practiceTestEntity, int writingIndex, int currentQuestionIndex) {
        ActivityHelper.startStudyWritingActivity(this, practiceTestEntity, writingIndex);
        finish();
    }

    @Override
    public void startTestCompleteActivity(PracticeTestEntity practiceTestEntity) {
        ActivityHelper.startTestCompleteActivity(this, practiceTestEntity);
        finish();
    }
}
