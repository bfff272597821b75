/*
 * Sits between sections of a practice test. It reads the test and the finished section number from
 * the intent and names that section in its text. Its Next button hands the test to
 * StartPracticeTestActivity.startSection, then closes so that back does not return here.
 */
package com.tb.tech.testbest.activity;

import android.view.View;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * End of one section of a practice test (TEST_COMPLETE_TYPE: 1 reading, 2 listening, 3 speaking,
 * 4 writing); Next opens the next unfinished section, or the test complete screen.
 */
public class PracticeSingleCompleteActivity extends BaseActivity<IBasePresenter> {
    /**
     * Indexed by section number minus one: reading, number 1, is index 0, and writing, number 4,
     * is index 3.
     */
    static final int[] SECTIONS = {R.string.reading, R.string.listening, R.string.speaking, R.string.writing};

    private PracticeTestEntity mPracticeTestEntity;
    private int mCompleteType;

    @Override
    protected void onCreated() {
        mPracticeTestEntity = (PracticeTestEntity) getIntent().getSerializableExtra("PRACTICE_TEST");
        // Defaults to 0 when the extra is absent. The text is built only when the test extra is
        // present, and then this value must be between 1 and 4.
        mCompleteType = getIntent().getIntExtra("TEST_COMPLETE_TYPE", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_practice_single_complete;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_practice_single_complete);
        if (mPracticeTestEntity != null) {
            ((TextView) findViewById(R.id.practice_single_complete_text)).setText(
                    getString(R.string.practice_single_complete_text, getString(SECTIONS[mCompleteType - 1])));
        }
        findViewById(R.id.practice_single_complete_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test is passed on unchanged, and this screen does not use mCompleteType to
                // choose what follows.
                StartPracticeTestActivity.startSection(PracticeSingleCompleteActivity.this, mPracticeTestEntity);
                finish();
            }
        });
    }
}
