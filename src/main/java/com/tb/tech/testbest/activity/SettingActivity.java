/*
 * Sets this activity as the click listener of six rows and dispatches in onClick by view id. Edit
 * profile and about open their own screens, while terms, privacy and FAQ open the common browser
 * screen with a fixed page URL and the row's label as its title. Sign-out calls
 * LoginInteractor.loginOut, then sets the result and finishes.
 */
package com.tb.tech.testbest.activity;

import android.view.View;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.interactor.LoginInteractor;
import com.tb.tech.testbest.net.UrlConstant;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * Settings screen: edit profile, about, terms, privacy, FAQ and sign out. Signing out finishes
 * with RESULT_SETTING_CODE, on which the dashboard returns to sign-in.
 */
public class SettingActivity extends BaseActivity<IBasePresenter> implements View.OnClickListener {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_setting);
    }

    @Override
    protected void initListener() {
        // The ids here must match the branches in onClick; a row left out of this array gets no
        // listener.
        for (int id : new int[]{R.id.setting_edit_profile, R.id.setting_about, R.id.setting_terms,
                R.id.setting_privacy, R.id.setting_faq, R.id.setting_sign_out}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_edit_profile) {
            ActivityHelper.startModifyUserinfoActivity(this);
        } else if (id == R.id.setting_about) {
            ActivityHelper.startAboutActivity(this);
        } else if (id == R.id.setting_terms) {
            ActivityHelper.startCommonBrowseActivity(this, UrlConstant.TERMS_OF_SERVICE_HTML_URL, getString(R.string.setting_terms));
        } else if (id == R.id.setting_privacy) {
            ActivityHelper.startCommonBrowseActivity(this, UrlConstant.PRIVACY_POLICY_HTML_URL, getString(R.string.setting_privacy));
        } else if (id == R.id.setting_faq) {
            ActivityHelper.startCommonBrowseActivity(this, UrlConstant.FAQ_HTML_URL, getString(R.string.setting_faq));
        } else if (id == R.id.setting_sign_out) {
            new LoginInteractor().loginOut();
            // A custom code rather than RESULT_OK, so the dashboard can tell sign-out apart from
            // an ordinary return.
            setResult(ActivityHelper.RESULT_SETTING_CODE);
            finish();
        }
    }
}
