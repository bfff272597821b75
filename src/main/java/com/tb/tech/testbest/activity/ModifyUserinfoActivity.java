/*
 * Edit-profile screen. It fills the fields from the current user held by MyApplication, then on
 * Save sends a PUT with the name and email to USERS_URL formatted with that user's id. Only after
 * the server accepts the PUT does it write the new values into the same user object and UserDb,
 * show a toast and close. On failure the screen stays open and shows the message taken from the
 * response body.
 */
package com.tb.tech.testbest.activity;

import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.R;
import com.tb.tech.testbest.db.UserDb;
import com.tb.tech.testbest.entity.UserInfo;
import com.tb.tech.testbest.net.HttpClientManager;
import com.tb.tech.testbest.net.NetResutDateUtil;
import com.tb.tech.testbest.net.UrlConstant;
import com.tb.tech.testbest.presenter.IBasePresenter;

import cz.msebera.android.httpclient.Header;

/**
 * Edit profile screen: saves the signed-in user's name and email on the server (USERS_URL), then
 * in UserDb.
 */
public class ModifyUserinfoActivity extends BaseActivity<IBasePresenter> {
    private EditText mName;
    private EditText mEmail;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_modify_userinfo;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_modify_userinfo);
        mName = (EditText) findViewById(R.id.modify_name);
        mEmail = (EditText) findViewById(R.id.modify_email);
        // With no current user, the fields keep their layout text.
        UserInfo user = MyApplication.getApplication().getCurrentUser();
        if (user != null) {
            mName.setText(user.getName());
            mEmail.setText(user.getEmail());
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.modify_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // final, so the response callback can update this same user object.
        final UserInfo user = MyApplication.getApplication().getCurrentUser();
        RequestParams params = new RequestParams();
        params.add("name", mName.getText().toString());
        params.add("email", mEmail.getText().toString());
        showLoading(getString(R.string.auth_loading));
        // USERS_URL is a format string, and the user's id fills its placeholder.
        HttpClientManager.getInstance().put(this, String.format(UrlConstant.USERS_URL, user.getId()), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissLoading();
                // The local user changes only after the server has accepted the PUT, so a failed
                // request leaves it as it was.
                user.setName(mName.getText().toString());
                user.setEmail(mEmail.getText().toString());
                new UserDb().addUser(user);
                showToast(getString(R.string.modify_saved));
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissLoading();
                // The message is built from the response body, not from error or statusCode.
                showDialog(null, NetResutDateUtil.errorMessage(responseBody), getString(R.string.dialog_btn_ok), null);
            }
        });
    }
}
