/*
 * Holds the state of one power-up item; EnemyManager.spawnAt fills every field, and GalaxyGame
 * changes them afterwards.
 */
package com.brivadex.chicken2017;

import com.brivadex.boss.Image;

/**
 * One weapon power-up item. GalaxyGame moves, draws and collects it. frame (0 to 2) is the weapon
 * variant it gives; mode 0 drifts and bounces while life lasts, mode 10 homes on the player.
 */
public final class Enemy {
    public Sprite sprite;
    public int frame;
    public int frameTimer;
    public int mode;
    public int life;
    public float x;
    public float y;
    public float vx;
    public float vy;
    /**
     * angle is in radians, and vx and vy are derived from it and from speed at spawn time.
     */
    public float angle;
    public float speed;
    public boolean alive;

    /**
     * The item images: three per ship type, indexed shipType * 3 - 3 + frame.
     */
    public static final class Sprite {
        public Image[] frames;
    }
}
