/*
 * Holds one static switch shared across classes; it starts false and changes only where other code
 * assigns it.
 */
package com.brivadex.chicken2017;

/**
 * Game-wide switches. bulletsDisabled is raised by the bomb (BossManager) while it clears the
 * screen; BulletSpawner then ignores every enemy bullet spawn.
 */
public final class GameFlags {
    public static boolean bulletsDisabled;
}
