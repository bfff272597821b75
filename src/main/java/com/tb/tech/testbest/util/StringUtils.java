package com.tb.tech.testbest.util;

public class StringUtils {

    /**
     * True for null, blank text and the text "null" (as a server may write an absent value).
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }
}
