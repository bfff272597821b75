/*
 * Email sign-in screen. Sign in shows a loading indicator and calls LoginInteractor.login. On
 * success it opens the dashboard with the ad from the intent and closes; on failure it shows the
 * error message in a dialog. Forgot password sends a reset for the typed email, and the only
 * outcome it handles is onError, whose message it shows. Register opens the registration screen,
 * and a RESULT_OK for request 100 closes this screen as well.
 */
package com.tb.tech.testbest.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.ADEntity;
import com.tb.tech.testbest.entity.UserInfo;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.interactor.LoginInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.presenter.IBasePresenter;

/**
 * Sign-in screen: email sign-in, password reset and the way to register. The server's errors and
 * the reset notice show in a dialog.
 */
public class LoginActivity extends BaseActivity<IBasePresenter> {
    /**
     * onActivityResult compares the request code to this value to recognise the registration
     * screen's result.
     */
    private static final int REQUEST_REGISTER_CODE = 100;

    private ADEntity mAd;
    private EditText mEmail;
    private EditText mPassword;
    /**
     * One interactor serves both the sign-in and the password-reset buttons.
     */
    private LoginInteractor mInteractor = new LoginInteractor();

    @Override
    protected void onCreated() {
        mAd = (ADEntity) getIntent().getSerializableExtra("ad");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        showTitleBar(false, true, false);
        mCenterTitle.setText(R.string.screen_title_login);
        mEmail = (EditText) findViewById(R.id.login_email);
        mPassword = (EditText) findViewById(R.id.login_password);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both login callbacks dismiss this indicator before they do anything else.
                showLoading(getString(R.string.auth_loading));
                // The fields are sent as typed, with no trimming or checks, so empty input reaches
                // the server as empty strings.
                mInteractor.login(mEmail.getText().toString(), mPassword.getText().toString(), new RequestListener<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data, Object tag) {
                        dismissLoading();
                        ActivityHelper.startMainActivity(LoginActivity.this, mAd);
                        // Finishing takes sign-in off the back stack once the user is signed in.
                        finish();
                    }

                    @Override
                    public void onError(TestBestException exception, Object tag) {
                        dismissLoading();
                        // The dialog has no title and one OK button, and its text is the
                        // exception's message.
                        showDialog(null, exception.getMessage(), getString(R.string.dialog_btn_ok), null);
                    }
                });
            }
        });
        findViewById(R.id.login_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the server's notice arrives through onError
                mInteractor.passwordReset(mEmail.getText().toString(), new RequestListener<Void>() {
                    // Only onError is overridden here, and the reset shows no loading indicator.
                    @Override
                    public void onError(TestBestException exception, Object tag) {
                        showDialog(null, exception.getMessage(), getString(R.string.dialog_btn_ok), null);
                    }
                });
            }
        });
        findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.startRegisterActivity(LoginActivity.this, mAd);
            }
        });
    }

    /**
     * A registration that signed the user in closes this screen too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. A cancelled registration, or any other result code, leaves this
        // screen open.
        if (requestCode == REQUEST_REGISTER_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }
}
