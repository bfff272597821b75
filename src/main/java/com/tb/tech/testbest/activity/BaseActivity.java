package com.tb.tech.testbest.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.helper.PremissionHelper;
import com.tb.tech.testbest.presenter.IBasePresenter;
import com.tb.tech.testbest.view.IBaseView;

import java.util.List;

/**
 * Base of every screen. onCreate puts the subclass layout under a title bar (hidden until
 * showTitleBar), then calls onCreated, initPresenter, initView, initListener and initData in that
 * order. The presenter, if the subclass made one, is destroyed with the screen.
 */
public abstract class BaseActivity<P extends IBasePresenter> extends Activity implements IBaseView {
    protected P mPresenter;
    protected TextView mCenterTitle;
    protected TextView mRightButton;

    private View mTitleBar;
    private View mBackButton;
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.layout_title_bar, root, true);
        inflater.inflate(getContentViewId(), root, true);
        setContentView(root);

        mTitleBar = findViewById(R.id.title_bar_layout);
        mBackButton = findViewById(R.id.title_bar_back);
        mCenterTitle = (TextView) findViewById(R.id.title_bar_center_title);
        mRightButton = (TextView) findViewById(R.id.title_bar_right);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        onCreated();
        initPresenter();
        initView();
        initListener();
        initData();
    }

    protected abstract int getContentViewId();

    /**
     * Runs right after the layout is set, before the presenter is made.
     */
    protected void onCreated() {
    }

    protected void initPresenter() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    /**
     * Shows the title bar with the chosen parts: back button, centre title, right button.
     */
    protected void showTitleBar(boolean showBack, boolean showTitle, boolean showRight) {
        mTitleBar.setVisibility(View.VISIBLE);
        mBackButton.setVisibility(showBack ? View.VISIBLE : View.GONE);
        mCenterTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        mRightButton.setVisibility(showRight ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true when every permission is already granted. Otherwise asks for the missing ones
     * and returns false; the answer arrives in onRequestPermissionsSuccess or
     * onRequestPermissionsReject.
     */
    protected boolean premissionIsGrant(List<String> permissions) {
        List<String> missing = PremissionHelper.checkRequestPremissions(this, permissions);
        if (missing.isEmpty()) {
            return true;
        }
        requestPermissions(missing.toArray(new String[missing.size()]),
                PremissionHelper.REQUEST_CODE_SOME_FEATURES_PERMISSIONS);
        return false;
    }

    protected void onRequestPermissionsSuccess() {
    }

    protected void onRequestPermissionsReject() {
    }

    /**
     * All asked permissions granted counts as success; any refusal, or a cancelled request with
     * no results, counts as a rejection.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PremissionHelper.REQUEST_CODE_SOME_FEATURES_PERMISSIONS) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            onRequestPermissionsSuccess();
        } else {
            onRequestPermissionsReject();
        }
    }

    @Override
    public void showLoading(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(msg);
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Both buttons just close the dialog.
     */
    @Override
    public void showDialog(String title, String msg, String button1, String button2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(msg);
        if (title != null) {
            builder.setTitle(title);
        }
        if (button1 != null) {
            builder.setPositiveButton(button1, null);
        }
        if (button2 != null) {
            builder.setNegativeButton(button2, null);
        }
        builder.show();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        // Screens without a presenter leave mPresenter null.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
