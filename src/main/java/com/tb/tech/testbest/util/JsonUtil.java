/*
 * Turns any object into its JSON text, using a fresh Gson per call.
 */
package com.tb.tech.testbest.util;

import com.google.gson.Gson;

public class JsonUtil {

    public static String objectTojson(Object object) {
        return new Gson().toJson(object);
    }
}
