/*
 * Reads the category from the TEST_CATEGORY_TYPE extra once in onCreated; initView and the Start
 * button's click both switch on it. The first sets the icon and name, the second opens the
 * matching study screen. A value outside 1 to 4, including the default 0 when the extra is absent,
 * sets no icon or name and makes Start do nothing.
 */
package com.tb.tech.testbest.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * Study entry for one category: 1 reading, 2 listening, 3 speaking, 4 writing (the numbers
 * ComputTimeService counts by). Start opens that section's study screen without a practice test;
 * the screen's presenter then loads the user's next set.
 */
public class StudyActivity extends BaseActivity<IBasePresenter> {
    /**
     * 1 to 4 as listed above; 0 when the intent has no extra.
     */
    private int mCategoryType;

    @Override
    protected void onCreated() {
        mCategoryType = getIntent().getIntExtra("TEST_CATEGORY_TYPE", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_study;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_study);
        ImageView icon = (ImageView) findViewById(R.id.study_icon);
        TextView name = (TextView) findViewById(R.id.study_name);
        switch (mCategoryType) {
            case 1:
                icon.setImageResource(R.mipmap.study_reading);
                name.setText(R.string.reading);
                break;
            case 2:
                icon.setImageResource(R.mipmap.study_listening);
                name.setText(R.string.listening);
                break;
            case 3:
                icon.setImageResource(R.mipmap.study_speaking);
                name.setText(R.string.speaking);
                break;
            case 4:
                icon.setImageResource(R.mipmap.study_writing);
                name.setText(R.string.writing);
                break;
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.study_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same numbering as initView, so the screen opened matches the icon shown.
                switch (mCategoryType) {
                    case 1:
                        // A null test with zero indexes starts a study session outside any
                        // practice test; this screen is not finished, so back returns to it.
                        ActivityHelper.startStudyReadingActivity(StudyActivity.this, null, 0, 0);
                        break;
                    case 2:
                        ActivityHelper.startStudyListeningActivity(StudyActivity.this, null, 0, 0);
                        break;
                    case 3:
                        ActivityHelper.startStudySpeakingActivity(StudyActivity.this, null, 0);
                        break;
                    case 4:
                        ActivityHelper.startStudyWritingActivity(StudyActivity.this, null, 0);
                        break;
                }
            }
        });
    }
}
