package com.tb.tech.testbest.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.adapter.viewholder.ReadingContentExplanationViewHolder;
import com.tb.tech.testbest.adapter.viewholder.ReadingContentViewHolder;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.entity.Question;
import com.tb.tech.testbest.entity.QuestionAnswer;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudyReadingEntity;
import com.tb.tech.testbest.entity.StudyTestQuestionEntity;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.presenter.ExplanationReadingPresenter;
import com.tb.tech.testbest.view.IStudyReadingView;
import com.tb.tech.testbest.widget.QuestionLayout;

import java.util.List;

/**
 * Study reading screen: the passage with one question at a time; the last one leads to
 * CategoryQuestionCompleteActivity. When that screen returns RESULT_QUESTION_COMPLETE_CODE, this
 * screen becomes the explanation view of the answered set: a row of question numbers marked right
 * or wrong, each showing its question with the right and wrong choices. The presenter serves both
 * (ExplanationReadingPresenter is the reading presenter with the number row added).
 */
public class StudyReadingActivity extends BaseActivity<ExplanationReadingPresenter> implements IStudyReadingView,
        QuestionLayout.OnQuestionLayoutListener, View.OnClickListener {
    private View mNumberScroll;
    private LinearLayout mNumberRow;
    private ScrollView mScrollView;
    private LinearLayout mPassageLayout;
    private TextView mQuestion;
    private QuestionLayout mQuestionLayout;
    private Button mHandleBtn;
    private boolean isExplanation;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_study_reading;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ExplanationReadingPresenter(this, this);
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_study_reading);
        mNumberScroll = findViewById(R.id.study_reading_number_scroll);
        mNumberRow = (LinearLayout) findViewById(R.id.study_reading_number_row);
        mScrollView = (ScrollView) findViewById(R.id.study_reading_scrollview);
        mPassageLayout = (LinearLayout) findViewById(R.id.study_reading_passage);
        mQuestion = (TextView) findViewById(R.id.study_reading_question);
        mQuestionLayout = (QuestionLayout) findViewById(R.id.study_reading_answer_layout);
        mHandleBtn = (Button) findViewById(R.id.study_reading_handle_answer);
        mHandleBtn.setEnabled(false);
    }

    @Override
    protected void initListener() {
        mQuestionLayout.setOnItemClickListener(this);
        mHandleBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.parserIntentAndRequest(getIntent());
    }

    @Override
    public void initializeDatas(StudyReadingEntity entity) {
        showQuestion(mPresenter.getCurrentQuestion());
    }

    /**
     * Shows the question at index under the passage, the paragraph its arrow points at marked. In
     * the explanation the choices are read-only with the right and wrong ones coloured.
     */
    private void showQuestion(int index) {
        StudyTestQuestionEntity question = mPresenter.getQuestion(index);
        if (question == null) {
            return;
        }
        List<StudyReadingEntity.ContentPara> paras = mPresenter.getReadingEntity().getContentParas();
        mPassageLayout.removeAllViews();
        for (int i = 0; i < paras.size(); i++) {
            StudyReadingEntity.ContentPara para = paras.get(i);
            para.setShowArrow(i == question.getPassageArrow());
            View item = getLayoutInflater().inflate(isExplanation ? R.layout.item_reading_content_explanation
                    : R.layout.item_reading_content, mPassageLayout, false);
            if (isExplanation) {
                new ReadingContentExplanationViewHolder(this, item).render(para);
            } else {
                new ReadingContentViewHolder(this, item).render(para);
            }
            mPassageLayout.addView(item);
        }
        List<Question> questions = question.getQuestions();
        String text = questions.isEmpty() ? "" : questions.get(0).getQuestion();
        // An insert-sentence question's sentence follows its stem.
        mQuestion.setText(question.getSentence() == null ? text : text + "\n" + question.getSentence());
        mQuestionLayout.setMaxSelecteCount(question.getCorrectAnswerChoiceCount());
        mQuestionLayout.setQuestion(question, questions, question.getAnswers(), isExplanation ? 0 : 1, isExplanation);
        mHandleBtn.setText(mPresenter.isDone() ? R.string.done : R.string.next_question);
        mHandleBtn.setEnabled(mPresenter.isSelecteAnswer());
        mScrollView.scrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        if (mPresenter.isDone()) {
            mPresenter.startCategoryQuestionCompleteActivity();
        } else {
            showQuestion(mPresenter.getCurrentQuestion() + 1);
        }
    }

    @Override
    public void onItemClick(boolean isSingle, boolean isChecked, QuestionAnswer answer, int position, boolean isComplete) {
        mPresenter.chooseAnswer(answer, isChecked);
        mQuestionLayout.notifyChanged(position);
    }

    @Override
    public void onEableBtn(boolean isCanEable) {
        mHandleBtn.setEnabled(isCanEable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ActivityHelper.REQUEST_QUESTION_COMPLETE_CODE) {
            if (resultCode == ActivityHelper.RESULT_QUESTION_COMPLETE_CODE) {
                isExplanation = true;
                mHandleBtn.setVisibility(View.GONE);
                mNumberScroll.setVisibility(View.VISIBLE);
                mPresenter.combineScrollerView(this, mPresenter.getReadingEntity(), mNumberRow);
                showQuestion(0);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onHoriScrollerChildClick(int index) {
        showQuestion(index);
    }

    @Override
    public void setTimeLabel() {
        // Only a practice test counts time; its label belongs to the practice test screens.
    }

    @Override
    public void startNewReadingActivity(PracticeTestEntity practiceTestEntity, int readingIndex, int currentQuestionIndex) {
        ActivityHelper.startStudyReadingActivity(this, practiceTestEntity, readingIndex, currentQuestionIndex);
        finish();
    }

    @Override
    public void startCategoryTestCompleteActivity(PracticeTestEntity practiceTestEntity) {
        ActivityHelper.startStartCategoryTestCompleteActivity(this, practiceTestEntity, 1);
        finish();
    }

    @Override
    public void startCategoryQuestionCompleteActivity(StudyEntity studyEntity, StudyReadingEntity readingEntity) {
        ActivityHelper.startCategoryQuestionCompleteActivity(this, 1, studyEntity, readingEntity);
    }
}
