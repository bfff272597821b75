/*
 * Shows the user's graded tests in a ListView and opens a detail screen for the tapped row. The
 * presenter supplies the rows: the adapter is built over mPresenter.getDatas(), and initData asks
 * it to load the graded tests. initializeDatas, the view callback, only tells the adapter to
 * redraw from the rows it already holds.
 */
package com.tb.tech.testbest.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.adapter.viewholder.GradedTestsViewHoler;
import com.tb.tech.testbest.entity.GradedTestsEntity;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.presenter.GradedTestsPresenter;
import com.tb.tech.testbest.view.IGradedTestsView;

import java.util.List;

/**
 * List of graded tests; a row opens the test's detail.
 */
public class GradedTestsActivity extends BaseActivity<GradedTestsPresenter> implements IGradedTestsView {
    /**
     * Built in initView. It must exist before initializeDatas runs, or that call throws a
     * NullPointerException.
     */
    private BaseAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_graded_tests;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new GradedTestsPresenter(this, this);
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_graded_tests);
        // Each row binds one GradedTestsEntity.TestGrade through GradedTestsViewHoler, and the row
        // list comes from the presenter.
        mAdapter = new RowAdapter<GradedTestsEntity.TestGrade, GradedTestsViewHoler>(this, R.layout.item_graded_tests,
                mPresenter.getDatas()) {
            @Override
            GradedTestsViewHoler newHolder(View itemView) {
                return new GradedTestsViewHoler(GradedTestsActivity.this, itemView);
            }

            @Override
            void render(GradedTestsViewHoler holder, GradedTestsEntity.TestGrade item) {
                holder.render(item);
            }
        };
        ((ListView) findViewById(R.id.graded_tests_list)).setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        ((ListView) findViewById(R.id.graded_tests_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is read from the presenter by position, not from the adapter.
                GradedTestsEntity.TestGrade grade = mPresenter.getItem(position);
                // The test id is passed as text, so test id 42 becomes "42". The last flag is
                // false.
                ActivityHelper.startGradedTestsDetailActivity(GradedTestsActivity.this, grade, String.valueOf(grade.getTest_id()), false);
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.loadGradedTests();
    }

    @Override
    public void initializeDatas(List<GradedTestsEntity.TestGrade> entities) {
        // entities is not used; the adapter redraws from the list it was built on.
        mAdapter.notifyDataSetChanged();
    }
}
