/*
 * initData hands the intent to the presenter, which calls initializeDatas with the loaded set.
 * From then on showQuestion redraws passage and choices for an index, and onClick decides what the
 * handle and skip buttons do. The presenter keeps the current question, chosen answers and
 * practice-test progress, and this screen reads them back through isDone, isSelecteAnswer and
 * getCurrentQuestion. isExplanation is the one mode switch: set in onActivityResult, it makes
 * showQuestion inflate explanation rows and read-only choices, with the handle button hidden.
 */
package com.tb.tech.testbest.activity;

import android.content.Intent;
import android.text.Html;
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
 * (ExplanationReadingPresenter is the reading presenter with the number row added). In a practice
 * test the time left shows, a question may be skipped to come back to once the section's last set
 * is done, and the section ends at PracticeSingleCompleteActivity.
 */
public class StudyReadingActivity extends BaseActivity<ExplanationReadingPresenter> implements IStudyReadingView,
        QuestionLayout.OnQuestionLayoutListener, View.OnClickListener {
    /**
     * Hidden while answering; shown with the number row when the explanation starts.
     */
    private View mNumberScroll;
    private LinearLayout mNumberRow;
    private ScrollView mScrollView;
    private LinearLayout mPassageLayout;
    private TextView mQuestion;
    private QuestionLayout mQuestionLayout;
    private Button mHandleBtn;
    private TextView mTimeLimit;
    private Button mSkip;
    /**
     * False while answering; set once in onActivityResult and never cleared.
     */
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
        mCenterTitle.setText(R.string.reading);
        mNumberScroll = findViewById(R.id.study_reading_number_scroll);
        mNumberRow = (LinearLayout) findViewById(R.id.study_reading_number_row);
        mScrollView = (ScrollView) findViewById(R.id.study_reading_scrollview);
        mPassageLayout = (LinearLayout) findViewById(R.id.study_reading_passage);
        mQuestion = (TextView) findViewById(R.id.study_reading_question);
        mQuestionLayout = (QuestionLayout) findViewById(R.id.study_reading_answer_layout);
        mHandleBtn = (Button) findViewById(R.id.study_reading_handle_answer);
        // Enabled by showQuestion when an answer is already chosen, or by onEableBtn.
        mHandleBtn.setEnabled(false);
        mTimeLimit = (TextView) findViewById(R.id.study_reading_time_limit);
        mSkip = (Button) findViewById(R.id.study_reading_skip);
    }

    @Override
    protected void initListener() {
        mQuestionLayout.setOnItemClickListener(this);
        mHandleBtn.setOnClickListener(this);
        mSkip.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.parserIntentAndRequest(getIntent());
    }

    @Override
    public void initializeDatas(StudyReadingEntity entity) {
        // Starts at the presenter's current question, not at 0.
        showQuestion(mPresenter.getCurrentQuestion());
        // Skip and the time label appear only inside a practice test.
        if (mPresenter.getPracticeTestEntity() != null) {
            mSkip.setVisibility(View.VISIBLE);
            setTimeLabel();
        }
    }

    /**
     * Shows the question at index under the passage, the paragraph its arrow points at marked. In
     * the explanation the choices are read-only with the right and wrong ones coloured.
     */
    private void showQuestion(int index) {
        StudyTestQuestionEntity question = mPresenter.getQuestion(index);
        // An index with no question leaves the screen as it is.
        if (question == null) {
            return;
        }
        List<StudyReadingEntity.ContentPara> paras = mPresenter.getReadingEntity().getContentParas();
        mPassageLayout.removeAllViews();
        for (int i = 0; i < paras.size(); i++) {
            StudyReadingEntity.ContentPara para = paras.get(i);
            // Set on every paragraph, so the mark from the previous question is cleared; with an
            // arrow of 2 only the third paragraph is marked.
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
        // A question with no entries shows an empty stem.
        String text = questions.isEmpty() ? "" : questions.get(0).getQuestion();
        // An insert-sentence question's sentence follows its stem.
        mQuestion.setText(question.getSentence() == null ? text : text + "\n" + question.getSentence());
        // As many choices may be checked as there are correct ones, so two for a two-answer
        // question.
        mQuestionLayout.setMaxSelecteCount(question.getCorrectAnswerChoiceCount());
        // Both the int and the flag follow isExplanation.
        mQuestionLayout.setQuestion(question, questions, question.getAnswers(), isExplanation ? 0 : 1, isExplanation);
        mHandleBtn.setText(mPresenter.isDone() ? R.string.done : R.string.next_question);
        // Follows the presenter's selection state for the question shown.
        mHandleBtn.setEnabled(mPresenter.isSelecteAnswer());
        // Each question starts from the top of the passage.
        mScrollView.scrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        // A null test means a study session outside a practice test, handled by the last two
        // branches.
        PracticeTestEntity test = mPresenter.getPracticeTestEntity();
        if (test != null) {
            // The section's last question, or a skipped one come back to: no skipping it.
            boolean last = test.isCompleteReading() || (mPresenter.isDone() && mPresenter.isPracticeDoen());
            if (v == mSkip) {
                // On the last question Skip records nothing and only scrolls back to the top.
                if (last) {
                    mScrollView.scrollTo(0, 0);
                    return;
                }
                // The question goes on the skip list, and the flow below moves on as after an
                // answer.
                mPresenter.addSkipQuestion();
            } else {
                mPresenter.setPracticeCompleteAdd();
            }
            if (last) {
                // The completion flag is set before the cache write, so the saved state includes
                // it; skipped questions are then reopened before the section can end.
                mPresenter.setCompleteReading();
                mPresenter.updataAppCache();
                if (mPresenter.isHasSkipQueation()) {
                    mPresenter.performSkip();
                } else {
                    mPresenter.startCategoryTestCompleteActivity(test);
                }
            } else if (mPresenter.isDone()) {
                // The set's last question but not the section's: the next set opens at question 0
                // in a new screen.
                mPresenter.updataAppCache();
                mPresenter.startNewReadingActivity(test, mPresenter.getReadingIndex() + 1, 0);
            } else {
                // Within a set the next question shows first, then the cache and the count in the
                // time label are refreshed.
                showQuestion(mPresenter.getCurrentQuestion() + 1);
                mPresenter.updataAppCache();
                setTimeLabel();
            }
        } else if (mPresenter.isDone()) {
            // Outside a practice test the last question opens the complete screen, whose result
            // returns to onActivityResult.
            mPresenter.startCategoryQuestionCompleteActivity();
        } else {
            showQuestion(mPresenter.getCurrentQuestion() + 1);
        }
    }

    @Override
    public void onItemClick(boolean isSingle, boolean isChecked, QuestionAnswer answer, int position, boolean isComplete) {
        mPresenter.chooseAnswer(answer, isChecked);
        // Only the tapped choice is redrawn.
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
            // Any other result, such as RESULT_CANCELED from pressing back, finishes this screen.
            if (resultCode == ActivityHelper.RESULT_QUESTION_COMPLETE_CODE) {
                isExplanation = true;
                mHandleBtn.setVisibility(View.GONE);
                mNumberScroll.setVisibility(View.VISIBLE);
                // The presenter fills mNumberRow; taps on its numbers come back through
                // onHoriScrollerChildClick.
                mPresenter.combineScrollerView(this, mPresenter.getReadingEntity(), mNumberRow);
                // The explanation starts at the first question.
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
        // Reached only on practice-test paths, initializeDatas after its null check and onClick's
        // test branch, so the test is used without a check.
        PracticeTestEntity test = mPresenter.getPracticeTestEntity();
        mTimeLimit.setVisibility(View.VISIBLE);
        // With a complete count of 3 and a question count of 20 the label reads 4/20.
        String count = (test.getReadingCompleteCount() + 1) + "/" + test.getReadingQuestCount();
        // Html.fromHtml because the formatted string carries markup.
        mTimeLimit.setText(Html.fromHtml(getString(R.string.study_listen_time_limit_count, mPresenter.getReadingTimeLimit(), count)));
    }

    @Override
    public void startNewReadingActivity(PracticeTestEntity practiceTestEntity, int readingIndex, int currentQuestionIndex) {
        ActivityHelper.startStudyReadingActivity(this, practiceTestEntity, readingIndex, currentQuestionIndex);
        finish();
    }

    @Override
    public void startCategoryTestCompleteActivity(PracticeTestEntity practiceTestEntity) {
        // 1 is the reading number, the same one StudyActivity uses.
        ActivityHelper.startStartCategoryTestCompleteActivity(this, practiceTestEntity, 1);
        finish();
    }

    @Override
    public void startCategoryQuestionCompleteActivity(StudyEntity studyEntity, StudyReadingEntity readingEntity) {
        // Not finished here; onActivityResult chooses between the explanation view and closing.
        ActivityHelper.startCategoryQuestionCompleteActivity(this, 1, studyEntity, readingEntity);
    }
}
