/*
 * Shows the scores and text of one graded writing answer. initView configures the radar chart, and
 * the presenter then loads the grade from the intent and calls initializeDatas. That method fills
 * the chart and, when there is a grade, fetches the answer text by its address and checksum.
 */
package com.tb.tech.testbest.activity;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.RadarChart;
import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.GradedQuestionsEntity;
import com.tb.tech.testbest.presenter.TestWriteCommentPresenter;
import com.tb.tech.testbest.view.ITestWriteCommentView;

/**
 * Comment on a graded writing answer: its scores on the radar chart and the text of the answer.
 */
public class TestWriteCommentActivity extends BaseActivity<TestWriteCommentPresenter> implements ITestWriteCommentView {
    private RadarChart mChart;
    private TextView mTopic;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_test_write_comment;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new TestWriteCommentPresenter(this, this, -1, null);
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_test_write_comment);
        mChart = (RadarChart) findViewById(R.id.test_write_comment_score_chart);
        mTopic = (TextView) findViewById(R.id.test_write_comment_topic);
        mPresenter.initChartConfing(mChart);
    }

    @Override
    protected void initData() {
        mPresenter.parserIntentAndRequest(getIntent());
    }

    @Override
    public void initializeDatas(GradedQuestionsEntity.QuestionGrade data) {
        mChart.setVisibility(View.VISIBLE);
        // The chart is shown and filled even when data is null; only the text fetch needs a grade.
        mPresenter.initChartDatas(mChart);
        if (data == null) {
            return;
        }
        // The text arrives on a worker thread.
        mPresenter.getTopicContent(data.getUrl(), data.getContent_md5(), new TestWriteCommentPresenter.OnTopicContentListener() {
            @Override
            public void onTopicContentSucess(final String content) {
                // Views may only be changed on the main thread, so the text is set from a runnable
                // posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTopic.setText(content);
                    }
                });
            }
        });
    }
}
