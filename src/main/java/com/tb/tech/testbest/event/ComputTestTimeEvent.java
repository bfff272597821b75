package com.tb.tech.testbest.event;

/**
 * Posted while a practice test section is timed: time (in seconds) has passed in the section
 * given by type.
 */
public class ComputTestTimeEvent {

    private int type;
    private int time;

    public ComputTestTimeEvent(int type, int time) {
        this.type = type;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public int getTime() {
        return time;
    }
}
