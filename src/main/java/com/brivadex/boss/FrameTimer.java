/*
 * Holds per-frame timing counters and a target frame length derived from a frame rate; the
 * constructor zeroes every counter, then targets 60 frames per second.
 */
package com.brivadex.boss;

public final class FrameTimer {
    float msPerFrame;
    int sleepMillis;
    public long workEndMillis;
    public long frameStartMillis;
    int workMillis;
    int measuredFps;
    int framesThisSecond;

    int frameMillis;
    int millisThisSecond;
    boolean logFps;

    public FrameTimer() {
        this.msPerFrame = 0.0f;
        this.sleepMillis = 0;
        this.workEndMillis = 0;
        this.frameStartMillis = 0;
        this.workMillis = 0;
        this.measuredFps = 0;
        this.framesThisSecond = 0;
        this.frameMillis = 0;
        this.millisThisSecond = 0;
        this.logFps = false;
        setFps(60);
    }

    public final void setFps(int value) {
        // For 60 this gives about 16.67 ms; a value of 0 yields infinity, not an exception, since
        // the division is floating point.
        this.msPerFrame = 1000.0f / value;
    }
}
