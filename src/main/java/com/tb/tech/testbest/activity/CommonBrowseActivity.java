/*
 * Generic web screen: in initView the TITLE extra becomes the bar title and the URL extra is
 * loaded into the layout's WebView.
 */
package com.tb.tech.testbest.activity;

import android.webkit.WebView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * Shows a web page under the title it was given.
 */
public class CommonBrowseActivity extends BaseActivity<IBasePresenter> {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_common_browse;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(getIntent().getStringExtra("TITLE"));
        ((WebView) findViewById(R.id.common_browse_web)).loadUrl(getIntent().getStringExtra("URL"));
    }
}
