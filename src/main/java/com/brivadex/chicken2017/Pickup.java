/*
 * Plain mutable record for one coin: its sprite frames and current frame, position, per-tick
 * velocity, a countdown for the current phase, and a live flag.
 */
package com.brivadex.chicken2017;

import com.brivadex.boss.Image;

/**
 * One coin. GalaxyGame moves, draws and collects it; only kind 1 is handled there. state: 0 burst
 * drift for timer ticks, 1 short wait, 2 fall, 3 magnet.
 */
public final class Pickup {
    public int kind;
    public Image[] images;
    public int frame;
    public int frameCount;
    public float x;
    public float y;
    public float vx;
    public float vy;
    public int timer;
    public int state;
    public boolean alive;
}
