package com.brivadex.boss;

public final class FrameTimer {
    float msPerFrame;
    int frameIndex;
    public long startNanos;
    public long lastNanos;
    int tickCount;
    int frameCount;
    int fps;

    int fpsCounter;
    int lastFps;
    boolean started;

    public FrameTimer() {
        this.msPerFrame = 0.0f;
        this.frameIndex = 0;
        this.startNanos = 0;
        this.lastNanos = 0;
        this.tickCount = 0;
        this.frameCount = 0;
        this.fps = 0;
        this.fpsCounter = 0;
        this.lastFps = 0;
        this.started = false;
        setFps(60);
    }

    public final void setFps(int value) {
        // 60 gives about 16.67 ms. This is float division, so 0 gives Infinity rather than an
        // exception.
        this.msPerFrame = 1000.0f / ((float) value);
    }
}
