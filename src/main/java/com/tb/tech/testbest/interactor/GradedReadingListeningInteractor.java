/*
 * Loads one test by id for the reading and listening screens and delivers it as a
 * PracticeTestEntity. getData formats the id into the tests path and sends an asynchronous GET
 * with the caller's Context. When NetResutDateUtil finds no error message, it parses the body with
 * JsonParserUtil. Failures are handed wholesale to Utils.onRequestFailt.
 */
package com.tb.tech.testbest.interactor;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.HttpClientManager;
import com.tb.tech.testbest.net.NetResutDateUtil;
import com.tb.tech.testbest.parser.JsonParserUtil;
import com.tb.tech.testbest.util.Utils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class GradedReadingListeningInteractor implements IBaseInteractor {


    /**
     * Id is inserted as-is into the path, e.g. "12" requests /api/tests/12.
     */
    public void getData(Context context, String Id, String item_category, final RequestListener<PracticeTestEntity> lis) {

        HttpClientManager.getInstance().get(context, String.format("https://api.exam-prep.example/api/tests/%1$s", Id), null, new
                AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // There is no lower bound here, so any status up to and including 300 is
                        // parsed.
                        if (statusCode <= 300) {
                            String result = new String(responseBody);

                            try {

                                String errmessage = NetResutDateUtil.isResultError(new JSONObject(result));
                                if (errmessage != null) {
                                    lis.onError(new TestBestException(errmessage, -1), "");
                                } else {
                                    // Parsing is delegated to JsonParserUtil rather than Gson; a
                                    // null entity becomes an empty-message error.
                                    PracticeTestEntity entity = JsonParserUtil.paeserProcticeTest(result);
                                    if (entity != null) {
                                        lis.onSuccess(entity, null);
                                    } else {
                                        lis.onError(new TestBestException("", -1), null);
                                    }

                                }

                            } catch (Exception e) {
                                // Covers malformed JSON and exceptions thrown by the listener's
                                // onSuccess alike.
                                e.printStackTrace();
                                lis.onError(new TestBestException("", -1), null);


                            }
                        } else {
                            lis.onError(new TestBestException("", -1), null);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Error mapping for failed requests is left entirely to the shared Utils
                        // helper.
                        Utils.onRequestFailt(lis, statusCode, headers, responseBody, error);
                    }
                });

    }

    @Override
    public void cancelRequest(Context mContext) {

    }
}
