/*
 * Shows one graded test: its grade out of 120, its four section scores, its completion time and a
 * list of its reading and listening sets. Two buttons open the graded speaking or writing answers
 * of the same test. The test, its id and a hint flag come from intent extras read in onCreated,
 * and loading starts in initData only when a test was passed. The IGradedTestDetailView callbacks
 * fill the header texts, and the IReadingListeningView callback refills the list.
 */
package com.tb.tech.testbest.activity;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.adapter.viewholder.GradedReadingListeningViewHoler;
import com.tb.tech.testbest.entity.GradedTestsEntity;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.presenter.GradedReadingListeningPresenter;
import com.tb.tech.testbest.presenter.GradedTestDetailPresenter;
import com.tb.tech.testbest.view.IGradedTestDetailView;
import com.tb.tech.testbest.view.IReadingListeningView;

import java.util.ArrayList;
import java.util.List;

/**
 * One graded test: its grade, section scores and time, its reading and listening sets, and
 * buttons to the graded speaking (type 101) and writing (type 100) answers of the test.
 */
public class GradedTestsDetailActivity extends BaseActivity<GradedTestDetailPresenter> implements
        IGradedTestDetailView, IReadingListeningView, View.OnClickListener {
    /**
     * Read from extra "QUESTION_GRADED". When it is null, initData loads nothing.
     */
    private GradedTestsEntity.TestGrade mTestGrade;
    /**
     * Read from extra "testid". It is used both to fetch the sets and to open the speaking and
     * writing answers.
     */
    private String mTestId;
    /**
     * Read from extra "from", and false when the extra is absent. It is passed on unchanged to the
     * graded questions screen.
     */
    private boolean mShowHint;
    private GradedReadingListeningPresenter mReadingListeningPresenter;
    /**
     * The adapter's row list. initializeDatas clears it and refills it in place, so the adapter
     * keeps the same list object.
     */
    private List<StudyEntity> mSets = new ArrayList<>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreated() {
        mTestGrade = (GradedTestsEntity.TestGrade) getIntent().getSerializableExtra("QUESTION_GRADED");
        mTestId = getIntent().getStringExtra("testid");
        mShowHint = getIntent().getBooleanExtra("from", false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_graded_tests_detail;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new GradedTestDetailPresenter(this, this);
        mReadingListeningPresenter = new GradedReadingListeningPresenter(this, this);
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_graded_tests_detail);
        mAdapter = new RowAdapter<StudyEntity, GradedReadingListeningViewHoler>(this, R.layout.item_graded_questions, mSets) {
            @Override
            GradedReadingListeningViewHoler newHolder(View itemView) {
                return new GradedReadingListeningViewHoler(GradedTestsDetailActivity.this, itemView);
            }

            @Override
            void render(GradedReadingListeningViewHoler holder, StudyEntity item) {
                holder.render(item);
            }
        };
        ((ListView) findViewById(R.id.graded_tests_detail_list)).setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.graded_tests_detail_speaking).setOnClickListener(this);
        findViewById(R.id.graded_tests_detail_writing).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter reads the intent on its own, apart from the fields set in onCreated.
        mPresenter.parserIntent(getIntent());
        // Opened without a test there is nothing to load.
        if (mTestGrade != null) {
            mPresenter.loadTestsDtail();
            mReadingListeningPresenter.getDadata(mTestId, null);
        }
    }

    @Override
    public void setTestGradedData(GradedTestsEntity.TestGrade testGrade) {
        ((TextView) findViewById(R.id.graded_tests_detail_score)).setText(
                getString(R.string.graded_tests_score_des, testGrade.getGrade(), 120));
        // The grade is formatted against a fixed maximum of 120, so a grade of 95 fills the string
        // with 95 and 120. Section scores are optional; when they are null the sections text keeps
        // its layout value.
        GradedTestsEntity.TestGradSocre scores = testGrade.getScores();
        if (scores != null) {
            ((TextView) findViewById(R.id.graded_tests_detail_sections)).setText(getString(R.string.graded_tests_detail_sections,
                    scores.getReading(), scores.getListening(), scores.getSpeaking(), scores.getWriting()));
        }
    }

    @Override
    public void setPracticeTestTime(String time) {
        ((TextView) findViewById(R.id.graded_tests_detail_time)).setText(getString(R.string.practice_test_complete_time, time));
    }

    @Override
    public void initializeDatas(PracticeTestEntity entity) {
        // Readings come first, then listenings. With 3 readings and 2 listenings there are 5 rows,
        // and the listenings sit at positions 3 and 4.
        mSets.clear();
        mSets.addAll(entity.getStudyReadings());
        mSets.addAll(entity.getStudyListenings());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons use this listener, so any id other than speaking means writing.
        // Speaking is type 101 and writing is type 100.
        int type = v.getId() == R.id.graded_tests_detail_speaking ? 101 : 100;
        ActivityHelper.startGradedQuestionsActivity(this, type, mTestId, mShowHint);
    }
}
