package com.tb.tech.testbest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tb.tech.testbest.activity.GuidePageActivity;
import com.tb.tech.testbest.activity.LoginActivity;
import com.tb.tech.testbest.activity.MainActivity;
import com.tb.tech.testbest.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app from its launcher (README's start command): follows the screens it opens on a first run
 * (guide, sign-in, then the dashboard once a new account signs in), printing each one's title and
 * visible texts, and checks the launcher's routes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTourTest {

    @Test
    public void tour() throws Exception {
        Activity guide = follow(launch(), GuidePageActivity.class);
        guide.findViewById(R.id.guide_start).performClick();
        final Activity login = follow(guide, LoginActivity.class);
        follow(launch(), LoginActivity.class); // guide seen, nobody signed in

        ((EditText) login.findViewById(R.id.login_email)).setText(TestSupport.newAccount());
        ((EditText) login.findViewById(R.id.login_password)).setText(TestSupport.PASSWORD);
        login.findViewById(R.id.login_submit).performClick();
        TestSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        follow(login, MainActivity.class);
        follow(launch(), MainActivity.class); // signed in
    }

    private static Activity launch() {
        return show(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Opens the screen the given one started, which must be of the expected class. */
    private static Activity follow(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return show(Robolectric.buildActivity(expected, next).setup().get());
    }

    /** Prints the screen's title and visible texts, once the answers to its calls have arrived. */
    private static Activity show(Activity screen) {
        long until = System.currentTimeMillis() + 300;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > until);
        StringBuilder out = new StringBuilder("== " + screen.getClass().getSimpleName());
        texts(screen.getWindow().getDecorView(), out);
        System.out.println(out);
        return screen;
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) out.append("\n   ").append(shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
