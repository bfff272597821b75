package com.tb.tech.testbest;

/**
 * An error reported to a RequestListener: the message to show (may be empty) and a code, -1 when
 * the server gave none.
 */
public class TestBestException extends Exception {
    private final int code;

    public TestBestException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
