/*
 * Posts name, email and password as form parameters to the registration URL through the shared
 * HttpClientManager. On any response the client treats as success, it signs in with the same email
 * and password through LoginInteractor. The ad entity read from the launching intent in onCreated
 * is passed on to startMainActivity once sign-in succeeds. Both failure paths, the registration
 * request and the follow-up login, end in showError, which closes the loading dialog before
 * showing the message.
 */
package com.tb.tech.testbest.activity;

import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.ADEntity;
import com.tb.tech.testbest.entity.UserInfo;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.interactor.LoginInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.HttpClientManager;
import com.tb.tech.testbest.net.NetResutDateUtil;
import com.tb.tech.testbest.net.UrlConstant;
import com.tb.tech.testbest.presenter.IBasePresenter;

import cz.msebera.android.httpclient.Header;

/**
 * Registration screen: registers the account, then signs it in as the sign-in screen does and
 * opens the dashboard.
 */
public class RegisterActivity extends BaseActivity<IBasePresenter> {
    /**
     * Read from the "ad" extra; null when the launching intent carries none, and handed on
     * unchanged to the dashboard.
     */
    private ADEntity mAd;
    private EditText mName;
    private EditText mEmail;
    private EditText mPassword;

    @Override
    protected void onCreated() {
        mAd = (ADEntity) getIntent().getSerializableExtra("ad");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.register_submit);
        mName = (EditText) findViewById(R.id.register_name);
        mEmail = (EditText) findViewById(R.id.register_email);
        mPassword = (EditText) findViewById(R.id.register_password);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.register_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read when the button is pressed and passed as typed.
                register(mName.getText().toString(), mEmail.getText().toString(), mPassword.getText().toString());
            }
        });
    }

    /**
     * email and password are final because the success handler reuses them to sign in right after
     * the account is created.
     */
    private void register(String name, final String email, final String password) {
        RequestParams params = new RequestParams();
        params.add("name", name);
        params.add("email", email);
        params.add("password", password);
        showLoading(getString(R.string.auth_loading));
        HttpClientManager.getInstance().post(this, UrlConstant.REGISTER_ACCOUNT_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The registration response body is not read; a successful post alone moves on to
                // the login.
                new LoginInteractor().login(email, password, new RequestListener<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data, Object tag) {
                        dismissLoading();
                        ActivityHelper.startMainActivity(RegisterActivity.this, mAd);
                        // RESULT_OK tells the screen that started this one that registration ended
                        // with a successful sign-in.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(TestBestException exception, Object tag) {
                        showError(exception.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The message is taken from the failed response's body.
                showError(NetResutDateUtil.errorMessage(responseBody));
            }
        });
    }

    private void showError(String message) {
        dismissLoading();
        showDialog(null, message, getString(R.string.dialog_btn_ok), null);
    }
}
