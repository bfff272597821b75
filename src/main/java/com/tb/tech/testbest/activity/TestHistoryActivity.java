/*
 * Lists graded practice tests. The presenter loads them and passes the list to initializeDatas,
 * which binds a two-line row for each grade. Each row reads its grade from the presenter by
 * position and converts the completion time into the app's date format.
 */
package com.tb.tech.testbest.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.TestGradesResultEntity;
import com.tb.tech.testbest.presenter.TestHistoryPresenter;
import com.tb.tech.testbest.util.TimeUtils;
import com.tb.tech.testbest.view.ITestHistoryView;

import java.util.List;

/**
 * Test history list: the user's submitted practice tests, newest first, each with its grade out
 * of 120 and when it was completed.
 */
public class TestHistoryActivity extends BaseActivity<TestHistoryPresenter> implements ITestHistoryView {
    private ListView mList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_test_history;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new TestHistoryPresenter(this, this);
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_test_history);
        mList = (ListView) findViewById(R.id.test_history_list);
    }

    @Override
    protected void initData() {
        mPresenter.loadHistoryStudyTest();
    }

    @Override
    public void initializeDatas(List<TestGradesResultEntity.GradesEntity> entities) {
        // The base adapter fills text1 from the item's toString, and getView then replaces both
        // lines. It reads the item from the presenter rather than from the adapter, so the
        // presenter's list must be in the same order as entities.
        mList.setAdapter(new ArrayAdapter<TestGradesResultEntity.GradesEntity>(this, android.R.layout.simple_list_item_2,
                android.R.id.text1, entities) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TestGradesResultEntity.GradesEntity grade = mPresenter.getItem(position);
                String date = grade.getCompleted_at();
                try {
                    // The server time is parsed with a literal Z and reformatted with the
                    // localized pattern; if parsing throws, the raw string is shown instead.
                    date = TimeUtils.longToString(TimeUtils.stringToLong(date, "yyyy-MM-dd'T'HH:mm:ss'Z'"),
                            getString(R.string.data_format_yyyy_MM_dd_HH_mm));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((TextView) view.findViewById(android.R.id.text1)).setText(
                        getString(R.string.test_history_grade, grade.getName(), grade.getGrade()));
                ((TextView) view.findViewById(android.R.id.text2)).setText(getString(R.string.graded_tests_complete_data, date));
                return view;
            }
        });
    }
}
