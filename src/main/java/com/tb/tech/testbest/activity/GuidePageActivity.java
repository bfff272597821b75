/*
 * Shows the first-run guide. Its start button records in the private preferences file "guide" that
 * the guide was seen, then opens sign-in with the ad from the intent and closes. isSeen reads that
 * flag, which is false until the button has been pressed once.
 */
package com.tb.tech.testbest.activity;

import android.content.Context;
import android.view.View;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.ADEntity;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * First-run guide; once it has been seen (a flag kept in SharedPreferences) the launcher skips it.
 */
public class GuidePageActivity extends BaseActivity<IBasePresenter> {
    private static final String PREFS = "guide";
    private static final String KEY_SEEN = "seen";

    /**
     * Read from extra "ad" and handed on to the sign-in screen.
     */
    private ADEntity mAd;

    @Override
    protected void onCreated() {
        mAd = (ADEntity) getIntent().getSerializableExtra("ad");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_guide_page;
    }

    @Override
    protected void initView() {
        showTitleBar(false, true, false);
        mCenterTitle.setText(R.string.screen_title_guide_page);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes to disk in the background, but the in-memory value is set at once,
                // so an isSeen call right after already returns true.
                getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(KEY_SEEN, true).apply();
                ActivityHelper.startLoginActivity(GuidePageActivity.this, mAd);
                // Finishing takes the guide off the back stack, so back from sign-in does not
                // return to it.
                finish();
            }
        });
    }

    public static boolean isSeen(Context context) {
        return context.getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean(KEY_SEEN, false);
    }
}
