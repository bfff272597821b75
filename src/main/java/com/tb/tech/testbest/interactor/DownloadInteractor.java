package com.tb.tech.testbest.interactor;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.HttpClientManager;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class DownloadInteractor implements IBaseInteractor {

    /**
     * Downloads url into file, reporting the bytes received through inProgress and the file
     * through onSuccess. contentMd5 is the hex MD5 of the uploaded answer the file belongs to,
     * given with the answer and with the evaluator's comment on it alike; the file is not checked
     * against it. A presigned address is complete in itself: with anonymous it is fetched without
     * the user's token.
     */
    public void downloadData(Context context, String url, final String contentMd5, File file,
                             final RequestListener<File> requestListener, boolean anonymous) {
        AsyncHttpClient client = anonymous ? new AsyncHttpClient() : HttpClientManager.getInstance();
        client.get(context, url, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                requestListener.inProgress(bytesWritten, totalSize, null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                requestListener.onSuccess(response, null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File response) {
                requestListener.onError(new TestBestException("", -1), null);
            }
        });
    }

    /**
     * The lowercase hex MD5 of the file's bytes (as sent with an uploaded answer), or null when
     * it cannot be read.
     */
    public static String fileMd5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            in.close();
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void cancelRequest(Context mContext) {

    }
}
