package com.tb.tech.testbest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tb.tech.testbest.entity.GradedQuestionsEntity;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.entity.StudySpeakingEntity;
import com.tb.tech.testbest.entity.StudyWritingEntity;
import com.tb.tech.testbest.entity.UserInfo;
import com.tb.tech.testbest.interactor.GradedQuestionsInteractor;
import com.tb.tech.testbest.interactor.LoginInteractor;
import com.tb.tech.testbest.interactor.StartPracticeTestInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.service.UpLoadAnswerService;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the tests that run against the backend stand-in (stubs/backend). */
public final class TestSupport {
    public static final String PASSWORD = "secret1";

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; the network answers arrive through it. */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A view that records the names of the calls it gets; a dialog's message follows "showDialog". */
    @SuppressWarnings("unchecked")
    public static <V> V recordingView(Class<V> type, List<String> calls) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            if (method.getName().equals("showDialog")) {
                calls.add((String) args[1]);
            }
            return null;
        });
    }

    /** Registers a new account on the stand-in and answers its email. */
    public static String newAccount() throws Exception {
        String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.exam-prep.example/api/register").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("email=" + email + "&password=" + PASSWORD + "&name=Tester").getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(c.getResponseCode() == 200);
        return email;
    }

    /** A new account, signed in through LoginInteractor as the sign-in screen does it. */
    public static UserInfo signInNewUser() throws Exception {
        final UserInfo[] user = new UserInfo[1];
        new LoginInteractor().login(newAccount(), PASSWORD, new RequestListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data, Object tag) {
                user[0] = data;
            }
        });
        idleUntil(() -> user[0] != null && MyApplication.getApplication().getCurrentUser() != null);
        return user[0];
    }

    /**
     * Takes the user's next practice test, marked seen, and submits it as UpLoadAnswerService does,
     * with a recording and the essay and no reading or listening answers: once graded, the
     * evaluator stand-in gives speaking 23 and writing 24 of 30.
     */
    public static void submitPracticeTest(String essay) throws Exception {
        final PracticeTestEntity[] next = new PracticeTestEntity[1];
        StartPracticeTestInteractor interactor = new StartPracticeTestInteractor();
        interactor.getPracticeTest(new RequestListener<PracticeTestEntity>() {
            @Override
            public void onSuccess(PracticeTestEntity data, Object tag) {
                next[0] = data;
            }
        });
        idleUntil(() -> next[0] != null);
        PracticeTestEntity test = next[0];
        interactor.setTestSeen(test.getId());
        StudySpeakingEntity speaking = new StudySpeakingEntity();
        speaking.setLocaFilePath(file("answer.wav", "recorded answer"));
        test.getStudySpeakings().get(0).setSpeakingEntity(speaking);
        StudyWritingEntity writing = new StudyWritingEntity();
        writing.setLocaFilePath(file("essay.txt", essay));
        test.getStudyWritings().get(0).setWritingEntity(writing);
        test.setReadingTime(1000);
        test.setListeningTime(500);
        test.setSpeakingTime(100);
        test.setWritingTime(2100);
        Robolectric.buildIntentService(UpLoadAnswerService.class, new Intent().putExtra("PRACTICE_TEST", test)).handleIntent();
    }

    /** Lists the user's sent answers as the graded questions screen does: the evaluator stand-in grades those it shows waiting. */
    public static void listGrades() {
        final boolean[] listed = new boolean[1];
        new GradedQuestionsInteractor().getGradedQuestions(new RequestListener<GradedQuestionsEntity>() {
            @Override
            public void onSuccess(GradedQuestionsEntity data, Object tag) {
                listed[0] = true;
            }
        }, -1, null);
        idleUntil(() -> listed[0]);
    }

    private static String file(String name, String content) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f.getAbsolutePath();
    }
}
