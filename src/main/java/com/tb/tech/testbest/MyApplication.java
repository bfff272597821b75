package com.tb.tech.testbest;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.tb.tech.testbest.db.UserDb;
import com.tb.tech.testbest.entity.UserInfo;
import com.tb.tech.testbest.util.AndroidUtilities;

/**
 * The application: gives app-wide access to itself, the signed-in user and the main thread.
 */
public class MyApplication extends Application {

    private static MyApplication sApplication;

    private Handler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        mHandler = new Handler(Looper.getMainLooper());
        AndroidUtilities.checkDisplaySize(this);
    }

    public static MyApplication getApplication() {
        return sApplication;
    }

    /**
     * The signed-in user as last saved in UserDb, or null when nobody is signed in. Read from the
     * database on each call, so a new sign-in or sign-out is seen at once.
     */
    public UserInfo getCurrentUser() {
        return new UserDb().getCurrentUser();
    }

    /**
     * The signed-in user's token, or null when nobody is signed in.
     */
    public String getToken() {
        UserInfo user = getCurrentUser();
        return user == null ? null : user.getToken();
    }

    /**
     * Runs runnable on the main thread.
     */
    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
