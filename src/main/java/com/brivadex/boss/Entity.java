/*
 * Base for game objects: subclasses set these public position, velocity, rotation, damage and
 * alive fields and supply draw, explode and update.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.GalaxyGame;

public abstract class Entity
{
	  public float damage;
	  public int kind;
	  public float rotation;

	  public float opacity;
	  public boolean alive;
	  public float velocityX;

	  public float velocityY;
	  public float x;

	  public float y;

	  public abstract void draw();

	  public abstract void explode(GalaxyGame parent);

	  public abstract void update(GalaxyGame parent);
}
