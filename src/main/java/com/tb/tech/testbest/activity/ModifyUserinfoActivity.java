package com.tb.tech.testbest.activity;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * Edit profile screen.
 */
public class ModifyUserinfoActivity extends BaseActivity<IBasePresenter> {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_modify_userinfo;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_modify_userinfo);
    }
}
