package com.tb.tech.testbest.event;

/**
 * Posted while media plays: the position and the total duration, in milliseconds.
 */
public class OnPlayerProgressEvent {

    private long progress;
    private long totalDuration;

    public OnPlayerProgressEvent(long progress, long totalDuration) {
        this.progress = progress;
        this.totalDuration = totalDuration;
    }

    public long getProgress() {
        return progress;
    }

    public long getTotalDuration() {
        return totalDuration;
    }
}
