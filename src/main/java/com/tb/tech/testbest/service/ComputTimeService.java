package com.tb.tech.testbest.service;

import android.content.Context;
import android.os.Handler;

import com.tb.tech.testbest.event.ComputTestTimeEvent;

import de.greenrobot.event.EventBus;

/**
 * Counts the time spent in a practice test section: while started, it posts a
 * ComputTestTimeEvent of its type with one second on the main thread every second. The type is
 * the section's number as the study screens pass it (2 listening, 3 speaking, 4 writing).
 */
public class ComputTimeService {

    private static final int INTERVAL_SECONDS = 1;

    private Handler mHandler;
    private int mType;

    private Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new ComputTestTimeEvent(mType, INTERVAL_SECONDS));
            mHandler.postDelayed(this, INTERVAL_SECONDS * 1000L);
        }
    };

    /**
     * Starts counting for the section type; a timer already running is restarted.
     */
    public void startTimer(int type, Context context) {
        destoryTimer();
        mType = type;
        mHandler = new Handler(context.getMainLooper());
        mHandler.postDelayed(mTickRunnable, INTERVAL_SECONDS * 1000L);
    }

    /**
     * Stops counting. Does nothing when the timer was never started.
     */
    public void destoryTimer() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mTickRunnable);
            mHandler = null;
        }
    }
}
