package com.tb.tech.testbest.activity;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.ADEntity;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * Dashboard.
 */
public class MainActivity extends BaseActivity<IBasePresenter> {
    private ADEntity mAd;

    @Override
    protected void onCreated() {
        mAd = (ADEntity) getIntent().getSerializableExtra("ad");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        showTitleBar(false, true, false);
        mCenterTitle.setText(R.string.screen_title_main);
    }
}
