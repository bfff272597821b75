/*
 * Builds the tab row in code, one equal-width TextView per section tagged with its index; a tap
 * calls showCategory, which empties the list and loads page 1. loadHistory asks
 * StudyHistoryInteractor for one page of the chosen section. Only on success does it append the
 * page to mHistories, the list the RowAdapter holds, and record the page number. The More button
 * is a list footer whose visibility follows whether the last page returned anything.
 */
package com.tb.tech.testbest.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.adapter.viewholder.StudyHistoryViewHoler;
import com.tb.tech.testbest.entity.StudyHistoryEntity;
import com.tb.tech.testbest.interactor.StudyHistoryInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.presenter.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Study history list: the user's finished sets of the section whose tab is chosen (reading
 * first), a page at a time; "More" asks for the next page while the last one brought entries.
 */
public class StudyHistoryActivity extends BaseActivity<IBasePresenter> {
    private StudyHistoryInteractor mInteractor = new StudyHistoryInteractor();
    private List<StudyHistoryEntity> mHistories = new ArrayList<>();
    private LinearLayout mTabs;
    private Button mMore;
    private BaseAdapter mAdapter;
    private int mCategory;
    /**
     * Last page loaded successfully, 0 before any; a failed request leaves it unchanged, so if
     * page 2 fails More asks for page 2 again.
     */
    private int mPage;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_study_history;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_study_history);
        mTabs = (LinearLayout) findViewById(R.id.study_history_tabs);
        int padding = getResources().getDimensionPixelOffset(R.dimen.screen_margin);
        // The tab count comes from AddGoalActivitySection.SECTIONS and the labels from
        // PracticeSingleCompleteActivity.SECTIONS, so the latter needs at least as many entries.
        for (int i = 0; i < AddGoalActivitySection.SECTIONS.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(PracticeSingleCompleteActivity.SECTIONS[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            // The index read back in the click listener and passed to showCategory.
            tab.setTag(i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCategory((Integer) v.getTag());
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        ListView list = (ListView) findViewById(R.id.study_history_list);
        mMore = new Button(this);
        mMore.setText(R.string.study_history_more);
        mMore.setVisibility(View.GONE);
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHistory(mPage + 1);
            }
        });
        // Added before setAdapter, which older Android versions require for footer views.
        list.addFooterView(mMore);
        mAdapter = new RowAdapter<StudyHistoryEntity, StudyHistoryViewHoler>(this, R.layout.item_study_history, mHistories) {
            @Override
            StudyHistoryViewHoler newHolder(View itemView) {
                return new StudyHistoryViewHoler(StudyHistoryActivity.this, itemView);
            }

            @Override
            void render(StudyHistoryViewHoler holder, StudyHistoryEntity item) {
                holder.render(item, null);
            }
        };
        list.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        showCategory(0);
    }

    /**
     * Marks the tab of the category (an index into AddGoalActivitySection.SECTIONS) green and lists
     * its first page.
     */
    private void showCategory(int category) {
        mCategory = category;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == category ? 0xFF6DB300 : 0xFF999999);
        }
        // Cleared before the request, so the previous section's rows disappear even if the new
        // request fails.
        mHistories.clear();
        mAdapter.notifyDataSetChanged();
        loadHistory(1);
    }

    private void loadHistory(final int page) {
        showLoading("");
        mInteractor.getStudyHistory(AddGoalActivitySection.SECTIONS[mCategory], page, new RequestListener<List<StudyHistoryEntity>>() {
            @Override
            public void onSuccess(List<StudyHistoryEntity> data, Object tag) {
                dismissLoading();
                mPage = page;
                mHistories.addAll(data);
                mAdapter.notifyDataSetChanged();
                // An empty page hides More; a non-empty one shows it even when it was the last, so
                // the next tap may bring an empty page and hide it then.
                mMore.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(TestBestException e, Object tag) {
                dismissLoading();
                String error = e.getMessage();
                // An empty or null message falls back to the generic network error text.
                if (TextUtils.isEmpty(error)) {
                    error = getString(R.string.net_work_error);
                }
                showDialog(null, error, getString(R.string.dialog_btn_ok), null);
            }
        });
    }
}
