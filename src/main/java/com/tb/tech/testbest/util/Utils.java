package com.tb.tech.testbest.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.listener.OnDialogButtonClicklistener;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.NetResutDateUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    private static final long FAST_CLICK_INTERVAL = 500;

    private static long sLastClickTime;

    /**
     * The lowercase hex MD5 of the UTF-8 text.
     */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when called again within 500 ms of the last call that returned false.
     */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /**
     * Reports a failed request to listener: on status 422 with the server's message, otherwise
     * with an empty one.
     */
    public static <T> void onRequestFailt(RequestListener<T> listener, int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
        String message = statusCode == 422 ? NetResutDateUtil.bodyMessage(responseBody) : null;
        listener.onError(new TestBestException(message != null ? message : "", -1), null);
    }

    /**
     * Asks before a graded answer's comment is shown. Type 0: the user has no credits, the
     * positive button leads to buying some. Type 2: the positive button spends one credit. Both
     * buttons report to listener with the type.
     */
    public static void showCheckGradedInfomationDialog(final int type, Activity activity,
                                                       final OnDialogButtonClicklistener listener) {
        int message;
        int positive;
        if (type == 0) {
            message = R.string.check_graded_dialog_no_credit;
            positive = R.string.check_graded_dialog_buy;
        } else {
            message = R.string.check_graded_dialog_use_credit;
            positive = R.string.check_graded_dialog_use;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.check_graded_dialog_title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositiveButtonClick(type);
                    }
                })
                .setNegativeButton(R.string.check_graded_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNagativeButtonClick(type);
                    }
                })
                .show();
    }
}
