/*
 * List screen for graded questions that keeps its rows in GradedQuestionsPresenter and draws them
 * through an inline BaseAdapter. The extras read in onCreated choose the question type and exam
 * id, and the presenter receives both when it is made. initData first adds the header row, then
 * asks the presenter to load the rest; the presenter's view callbacks only refresh the adapter. A
 * row of type 0 is the header: it is rendered without data and ignored on tap. Every other row
 * shows one answer and, on tap, opens a screen chosen by its grading state and category.
 */
package com.tb.tech.testbest.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.adapter.viewholder.GradedQuestionsHeadViewHoler;
import com.tb.tech.testbest.adapter.viewholder.GradedQuestionsViewHoler;
import com.tb.tech.testbest.entity.GradedQuestionsEntity;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.presenter.GradedQuestionsPresenter;
import com.tb.tech.testbest.view.IGradedQuestionsView;

import java.util.List;

/**
 * List of graded questions (all of them with type -1; a test's writing with 100, its speaking with
 * 101), under a header row. A graded answer opens the comment screen of its category; one not
 * graded yet opens its detail.
 */
public class GradedQuestionsActivity extends BaseActivity<GradedQuestionsPresenter> implements IGradedQuestionsView {
    private int mQuestionType;
    private String mExamid;
    private boolean mShowHint;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreated() {
        // Without extras the type is -1, meaning all questions, and the exam id stays null.
        mQuestionType = getIntent().getIntExtra("questiontype", -1);
        mExamid = getIntent().getStringExtra("examid");
        mShowHint = getIntent().getBooleanExtra("from", false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_graded_questions;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new GradedQuestionsPresenter(this, this, mQuestionType, mExamid);
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_graded_questions);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mPresenter.getDatas().size();
            }

            @Override
            public Object getItem(int position) {
                return mPresenter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                // There are two view types, header and answer row. getItemViewType passes the row
                // type straight through, and Android requires it to lie from 0 to
                // getViewTypeCount() - 1.
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                return mPresenter.getItem(position).getType();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                GradedQuestionsEntity.QuestionGrade grade = mPresenter.getItem(position);
                // The list recycles views by type, so a recycled view already holds the holder of
                // its own kind; only a newly inflated view gets a holder.
                if (grade.getType() == 0) {
                    if (convertView == null) {
                        convertView = getLayoutInflater().inflate(R.layout.item_graded_questions_head, parent, false);
                        convertView.setTag(new GradedQuestionsHeadViewHoler(GradedQuestionsActivity.this, convertView));
                    }
                    ((GradedQuestionsHeadViewHoler) convertView.getTag()).render();
                } else {
                    if (convertView == null) {
                        convertView = getLayoutInflater().inflate(R.layout.item_graded_questions, parent, false);
                        convertView.setTag(new GradedQuestionsViewHoler(GradedQuestionsActivity.this, convertView));
                    }
                    ((GradedQuestionsViewHoler) convertView.getTag()).render(grade);
                }
                return convertView;
            }
        };
        ((ListView) findViewById(R.id.graded_questions_list)).setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        ((ListView) findViewById(R.id.graded_questions_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GradedQuestionsEntity.QuestionGrade grade = mPresenter.getItem(position);
                // Taps on the header row do nothing.
                if (grade.getType() == 0) {
                    return;
                }
                // An answer with no scores has not been graded yet and opens its detail. A graded
                // answer opens the speaking comment screen for "speaking", and the writing comment
                // screen for every other category.
                if (grade.getScores() == null) {
                    ActivityHelper.startGradedQuestionDetailActivity(GradedQuestionsActivity.this, grade);
                } else if ("speaking".equals(grade.getCategory())) {
                    ActivityHelper.startTestSpeakCommentActivity(GradedQuestionsActivity.this, 17, grade.getQuestion_grade_id(), grade);
                } else {
                    ActivityHelper.startTestWriteCommentActivity(GradedQuestionsActivity.this, 17, grade.getQuestion_grade_id(), grade);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The header row is added before the load request starts.
        mPresenter.addHeadData();
        mPresenter.loadGradedQuestions();
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter reads its rows from the presenter's data on each refresh, so notifying it is all
     * that is needed here.
     */
    @Override
    public void initializeDatas(List<GradedQuestionsEntity.QuestionGrade> entities) {
        mAdapter.notifyDataSetChanged();
    }
}
