package com.tb.tech.testbest.listener;

import com.tb.tech.testbest.TestBestException;

/**
 * A net.RequestListener whose callbacks do nothing until overridden, so callers override only the
 * ones they need and may call super.
 */
public class RequestListener<T> implements com.tb.tech.testbest.net.RequestListener<T> {

    @Override
    public void onSuccess(T data, Object tag) {
    }

    @Override
    public void inProgress(long carry, long total, Object tag) {
    }

    @Override
    public void onError(TestBestException exception, Object tag) {
    }
}
