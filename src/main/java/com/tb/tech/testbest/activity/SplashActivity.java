package com.tb.tech.testbest.activity;

import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.R;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * Launcher screen: routes to the guide on the first run, else to sign-in with no signed-in user,
 * else to the dashboard.
 */
public class SplashActivity extends BaseActivity<IBasePresenter> {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        showTitleBar(false, true, false);
        mCenterTitle.setText(R.string.app_name);
    }

    @Override
    protected void initData() {
        if (!GuidePageActivity.isSeen(this)) {
            ActivityHelper.startGuideActivity(this, null);
        } else if (MyApplication.getApplication().getCurrentUser() == null) {
            ActivityHelper.startLoginActivity(this, null);
        } else {
            ActivityHelper.startMainActivity(this, null);
        }
        finish();
    }
}
