package com.tb.tech.testbest.net;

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
}
