/*
 * Checks that presenters destroyed before their answers arrive make no calls on their views. Both
 * presenters record into one shared list, which is cleared after onDestroy so only later calls
 * count. The same requests from new, open presenters act as a marker: once they have been
 * answered, the earlier ones are taken to be answered as well.
 */
package com.tb.tech.testbest.presenter;

import static com.tb.tech.testbest.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tb.tech.testbest.TestSupport;
import com.tb.tech.testbest.view.IReadingListeningView;
import com.tb.tech.testbest.view.IUserAccountBalanceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClosedScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Asks for the balance, reports a credit use (refused: none left) and loads a test's section (not found). */
    private static void request(UserAccountBalancePresenter balance, GradedReadingListeningPresenter section) {
        balance.getUserBalance();
        balance.reportUseCredit("1", "101", "none");
        section.getDadata("1", "reading");
    }

    @Test
    public void answersArrivingAfterTheScreenClosedReachNoView() throws Exception {
        // Signs in first, so the balance and credit requests go out for a signed-in user.
        TestSupport.signInNewUser();
        List<String> closed = new ArrayList<>();
        UserAccountBalancePresenter balance = new UserAccountBalancePresenter(app, TestSupport.recordingView(IUserAccountBalanceView.class, closed));
        GradedReadingListeningPresenter section = new GradedReadingListeningPresenter(app, TestSupport.recordingView(IReadingListeningView.class, closed));
        request(balance, section);
        balance.onDestroy();
        section.onDestroy();
        // Drops any calls made before and during onDestroy; only calls arriving after the close
        // count.
        closed.clear();

        // the same requests from screens still open: once these are answered, so are the first ones
        List<String> open = new ArrayList<>();
        request(new UserAccountBalancePresenter(app, TestSupport.recordingView(IUserAccountBalanceView.class, open)),
                new GradedReadingListeningPresenter(app, TestSupport.recordingView(IReadingListeningView.class, open)));
        // Three is one dismissLoading per request that request() sends. If fewer arrive, idleUntil
        // keeps looping until its deadline fails the test.
        idleUntil(() -> Collections.frequency(open, "dismissLoading") == 3);
        // An empty list means no view method of a closed screen was called.
        assertEquals(Collections.emptyList(), closed);
    }
}
