/*
 * Callback contract for a request's result, with a progress hook and a shared listener whose three
 * methods do nothing, for callers that want no callbacks.
 */
package com.tb.tech.testbest.net;

import com.tb.tech.testbest.TestBestException;

public interface RequestListener<T> {
    void onSuccess(T data, Object tag);

    void inProgress(long carry, long total, Object tag);

    void onError(TestBestException exception, Object tag);

    public final RequestListener DEFAULT_REQUEST_LISTENER = new RequestListener<Object>() {

        @Override
        public void onSuccess(Object data, Object tag) {
        }

        @Override
        public void onError(TestBestException exception, Object tag) {
        }

        @Override
        public void inProgress(long carry, long total, Object tag) {
        }
    };

}
