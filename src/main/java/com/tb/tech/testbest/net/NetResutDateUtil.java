package com.tb.tech.testbest.net;

import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's JSON answers.
 */
public class NetResutDateUtil {

    /**
     * The server answers an error with a JSON object holding a "message" (as with status 422).
     * Returns that message, or null when the answer is not an error.
     */
    public static String isResultError(JSONObject jsonObject) {
        if (jsonObject.has("message")) {
            return jsonObject.optString("message");
        }
        return null;
    }

    /**
     * The message of an error answer's body (as with status 422), or null when the body holds
     * none (no answer at all, or not the error form).
     */
    public static String bodyMessage(byte[] responseBody) {
        try {
            return responseBody == null ? null : isResultError(new JSONObject(new String(responseBody)));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The message of an error answer's body, or the network error text when the body holds none.
     */
    public static String errorMessage(byte[] responseBody) {
        String message = bodyMessage(responseBody);
        return message != null ? message : MyApplication.getApplication().getString(R.string.net_work_error);
    }
}
