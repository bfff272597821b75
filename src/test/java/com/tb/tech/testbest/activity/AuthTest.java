/*
 * Exercises signing in, password reset, registration, signing out, the settings screens, profile
 * editing, access-code checks and the loginWX call by building real activities under Robolectric
 * and waiting on results with TestSupport.idleUntil. Each test fills EditTexts through fill and
 * clicks views. It then reads the outcome in one of three ways: as the message of the newest alert
 * dialog (dialogAfterClick), as the intent of the next started activity (startedAfterClick and
 * assertOpens), or as what an interactor hands its RequestListener (answer). The state these tests
 * share is the current user held by MyApplication and the user rows in UserDb. Most tests start
 * with TestSupport.signInNewUser so that screens reading the current user find one.
 */
package com.tb.tech.testbest.activity;

import static com.tb.tech.testbest.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.TestSupport;
import com.tb.tech.testbest.db.UserDb;
import com.tb.tech.testbest.entity.UserInfo;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.interactor.JoinInteractor;
import com.tb.tech.testbest.interactor.LoginInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.UrlConstant;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Signing in, resetting, registering, signing out and the settings screens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    @Test
    public void signInShowsServerMessageOrOpensDashboard() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String email = TestSupport.newAccount();
        // The same screen serves both attempts, so the email set in the first pass stays in place,
        // and the later fill only replaces the password. A wrong password and an empty one must
        // both produce the same server message.
        for (String password : new String[]{"wrong", ""}) {
            fill(login, R.id.login_email, email, R.id.login_password, password);
            // dialogAfterClick waits for a dialog other than the one showing before the click, so
            // the second pass cannot read the first pass's dialog.
            assertEquals("Invalid email or password", dialogAfterClick(login, R.id.login_submit));
        }
        fill(login, R.id.login_password, TestSupport.PASSWORD);
        // The login screen has to start MainActivity and then finish, and the signed-in user is
        // the account created above.
        assertOpens(MainActivity.class, login, R.id.login_submit);
        assertEquals(email, MyApplication.getApplication().getCurrentUser().getEmail());
        assertTrue(login.isFinishing());
    }

    @Test
    public void resetShowsServerNotice() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, R.id.login_email, TestSupport.newAccount());
        // Reset needs only the email. The notice is matched by substring, so surrounding wording
        // may change.
        assertTrue(dialogAfterClick(login, R.id.login_forgot).contains("password reset instructions have been sent"));
    }

    @Test
    public void registerSignsInOnceAndRefusesTakenEmail() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The intent that opens registration is kept for two uses: building RegisterActivity from
        // it, and later feeding its result back to the login screen.
        Intent intent = startedAfterClick(login, R.id.login_register);
        // A random address makes this first registration new on every run. The second attempt
        // below reuses it to get the refusal.
        String email = "r" + UUID.randomUUID() + "@example.com";
        Activity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        fill(register, R.id.register_name, "Reg", R.id.register_email, email, R.id.register_password, "pw");
        assertOpens(MainActivity.class, register, R.id.register_submit);
        assertEquals(email, MyApplication.getApplication().getCurrentUser().getEmail());
        // Registration hands RESULT_OK to its caller. Delivering that result to the login screen
        // is what makes login finish too.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());

        // This is a fresh registration screen with the same email and a blank name. The server's
        // refusal must arrive as a dialog instead of opening the dashboard.
        register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        fill(register, R.id.register_email, email, R.id.register_password, "pw");
        assertEquals("This email is already registered", dialogAfterClick(register, R.id.register_submit));
    }

    @Test
    public void signOutClearsUserAndEndsToken() throws Exception {
        // The token is read before signing out, because signing out clears the current user that
        // holds it.
        String token = TestSupport.signInNewUser().getToken();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_sign_out).performClick();
        assertNull(MyApplication.getApplication().getCurrentUser());
        // RESULT_SETTING_CODE is the code the dashboard reacts to by going back to sign-in, as
        // GoalsTest checks.
        assertEquals(ActivityHelper.RESULT_SETTING_CODE, shadowOf(setting).getResultCode());
        assertTrue(setting.isFinishing());
        // The token is ended on the server after the screen has finished, so the test polls until
        // an access check made with the old token returns HTTP 401.
        idleUntil(() -> accessStatus(token) == 401);
    }

    @Test
    public void settingsOpenProfileAboutAndPages() throws Exception {
        TestSupport.signInNewUser();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // assertOpens removes the started intent from the queue, so the next click's intent is the
        // one checked after it.
        assertOpens(ModifyUserinfoActivity.class, setting, R.id.setting_edit_profile);
        assertOpens(AboutActivity.class, setting, R.id.setting_about);
        // The two arrays are parallel: index i pairs a settings row with the page address its
        // browse screen must load.
        int[] ids = {R.id.setting_terms, R.id.setting_privacy, R.id.setting_faq};
        String[] urls = {UrlConstant.TERMS_OF_SERVICE_HTML_URL, UrlConstant.PRIVACY_POLICY_HTML_URL, UrlConstant.FAQ_HTML_URL};
        for (int i = 0; i < ids.length; i++) {
            CommonBrowseActivity page = Robolectric.buildActivity(CommonBrowseActivity.class, startedAfterClick(setting, ids[i])).setup().get();
            // The browse screen's title has to equal the text of the row that opened it.
            // mCenterTitle is read directly as a field.
            assertEquals(((TextView) setting.findViewById(ids[i])).getText(), page.mCenterTitle.getText());
            // The shadow WebView records the last URL given to loadUrl.
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.common_browse_web)).getLastLoadedUrl());
        }
    }

    @Test
    public void editProfileSavesOnServerAndKeepsToken() throws Exception {
        UserInfo user = TestSupport.signInNewUser();
        ModifyUserinfoActivity modify = Robolectric.buildActivity(ModifyUserinfoActivity.class).setup().get();
        // The profile screen opens with the signed-in user's email already filled in.
        assertEquals(user.getEmail(), ((EditText) modify.findViewById(R.id.modify_email)).getText().toString());
        fill(modify, R.id.modify_name, "Renamed");
        modify.findViewById(R.id.modify_save).performClick();
        // Saving goes to the server first, and the screen finishes only after that answer arrives,
        // so the test waits for finishing.
        idleUntil(modify::isFinishing);
        UserInfo saved = MyApplication.getApplication().getCurrentUser();
        assertEquals("Renamed", saved.getName());
        // The stored user takes the new name but keeps the token issued at sign-in.
        assertEquals(user.getToken(), saved.getToken());
    }

    @Test
    public void accessCodeIsCheckedAgainstTheDataFileWithAToken() throws Exception {
        // The first line of the backend's data file is a code the server accepts. The path is
        // resolved from the working directory the tests run in.
        String valid = Files.readAllLines(Paths.get("stubs/backend/data/access_codes.txt")).get(0);
        TestSupport.signInNewUser();
        // answer puts either the data or a TestBestException in slot 0, so "not an exception"
        // means the code was accepted.
        assertFalse(answer(l -> new JoinInteractor().verifyAccessCode(valid, l))[0] instanceof TestBestException);
        assertTrue(answer(l -> new JoinInteractor().verifyAccessCode("NOT-A-CODE", l))[0] instanceof TestBestException);
        // Deleting every stored user removes the token, so the same valid code must now be
        // refused: the check needs a token.
        new UserDb().deleteAllUser();
        assertTrue(answer(l -> new JoinInteractor().verifyAccessCode(valid, l))[0] instanceof TestBestException);
    }

    @Test
    public void weChatSignInSavesUserAndTellsKnownOnes() {
        // A fresh random code makes the first call create a new user.
        String code = UUID.randomUUID().toString();
        Object[] first = answer(l -> new LoginInteractor().loginWX(code, l));
        UserInfo user = (UserInfo) first[0];
        // The tag is false for a first sign-in and true when the same code is used again. The
        // second call must return the same user id.
        assertEquals(false, first[1]);
        assertEquals(user.getToken(), MyApplication.getApplication().getToken());
        Object[] again = answer(l -> new LoginInteractor().loginWX(code, l));
        assertEquals(user.getId(), ((UserInfo) again[0]).getId());
        assertEquals(true, again[1]);
    }

    /** Sets the text fields, given as pairs of view id and text. */
    private static void fill(Activity screen, Object... idsAndTexts) {
        // Arguments come in pairs: even indexes are Integer view ids and odd indexes the text. An
        // odd count throws ArrayIndexOutOfBoundsException on the last id.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /**
     * Remembers the dialog shown before the click, so the wait ends only on a dialog this click
     * produced. ProgressDialog extends AlertDialog, so the loading dialog is skipped until the
     * result dialog replaces it.
     */
    private static String dialogAfterClick(Activity screen, int id) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(id).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void assertOpens(Class<?> screen, Activity from, int id) {
        // The started intent carries a ComponentName and not a Class, so class names are compared.
        assertEquals(screen.getName(), startedAfterClick(from, id).getComponent().getClassName());
    }

    private static Intent startedAfterClick(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // peekNextStartedActivity leaves the intent queued for getNextStartedActivity, which
        // removes it. An earlier intent never taken off the queue would be returned in place of
        // this click's.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Runs a call and waits for its answer: {data or the exception, tag}. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object[] answer(Consumer<RequestListener> call) {
        // A two-slot array lets the anonymous listener store results that the wait below can see.
        Object[] result = new Object[2];
        call.accept(new RequestListener() {
            @Override
            public void onSuccess(Object data, Object tag) {
                // Null data becomes an empty string, so a success with no data still fills slot 0
                // and ends the wait.
                result[0] = data != null ? data : "";
                result[1] = tag;
            }

            @Override
            public void onError(TestBestException exception, Object tag) {
                // On error the tag slot stays null.
                result[0] = exception;
            }
        });
        idleUntil(() -> result[0] != null);
        return result;
    }

    /** The stand-in's status for an access check made with the token. */
    private static int accessStatus(String token) {
        // getResponseCode sends the POST with the token in a "Token token=" Authorization header.
        // Checked exceptions are rethrown unchecked so the method fits inside idleUntil's lambda.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://api.exam-prep.example/api/access").openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("Authorization", "Token token=" + token);
            return c.getResponseCode();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
