package com.tb.tech.testbest.s3;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.R;

import java.util.Date;

/**
 * Presigned addresses of the stored audio. The endpoint, the bucket and the signing keys are
 * settings (res/values/strings_svc.xml); objects are addressed path-style (endpoint/bucket/key).
 */
public class S3Manager {

    /** How long a presigned address stays valid. */
    private static final long EXPIRATION_MILLIS = 60 * 60 * 1000L;

    private static AmazonS3Client sClient;

    private static synchronized AmazonS3Client getClient(Context context) {
        if (sClient == null) {
            sClient = new AmazonS3Client(new BasicAWSCredentials(context.getString(R.string.s3_access_key),
                    context.getString(R.string.s3_secret_key)));
            sClient.setEndpoint(context.getString(R.string.s3_endpoint));
            sClient.setS3ClientOptions(new S3ClientOptions().withPathStyleAccess(true));
        }
        return sClient;
    }

    /**
     * A presigned GET address of an answer's audio. key is the object key, or a full address of
     * the object, whose path is then taken as the key (without the bucket when the path starts
     * with it). bucket may be empty for the bucket in the settings.
     */
    public static String getAnswerPresignedUrl(String key, String bucket) {
        Context context = MyApplication.getApplication();
        if (TextUtils.isEmpty(bucket)) {
            bucket = context.getString(R.string.s3_bucket);
        }
        String objectKey = key;
        if (key.contains("://")) {
            objectKey = Uri.parse(key).getPath();
            if (objectKey.startsWith("/")) {
                objectKey = objectKey.substring(1);
            }
            if (objectKey.startsWith(bucket + "/")) {
                objectKey = objectKey.substring(bucket.length() + 1);
            }
        }
        Date expiration = new Date(System.currentTimeMillis() + EXPIRATION_MILLIS);
        return getClient(context).generatePresignedUrl(bucket, objectKey, expiration).toString();
    }
}
