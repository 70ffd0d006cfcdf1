/*
 * Base for game characters: position, level, health and an alive flag, with abstract hit testing,
 * drawing and a per-frame update against a GalaxyGame. The static fields are shared by every
 * subclass.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.GalaxyGame;

public abstract class Npc {
	public float x;
	public float y;
	public int level ;
	public boolean alive ;
	public float health;
	public int id;

	/**
	 * Static, so all NPCs share one image and both counters.
	 */
	public static Image sharedImage;
	public static int totalSpawned = 0;
	public static int totalDestroyed = 0;

	/**
	 * Acts only while alive. A level of 1000 or more also spawns an enemy here.
	 */
	public void onDeath(GalaxyGame gamePointer)
	{

		if (this.alive) {
			if (this.level >= 1000) {
				gamePointer.enemyManager.spawnAt(this.x, this.y);
			}
			// Every death while alive adds one to the game's timer.
			gamePointer.timer += 1.0f;
		}
	}

	public abstract boolean hitTest(float px, float py, float damage, GalaxyGame gamePointer);

	public abstract void draw();

	public abstract void drawShadow();

	public abstract void update(GalaxyGame gamePointer);
}
