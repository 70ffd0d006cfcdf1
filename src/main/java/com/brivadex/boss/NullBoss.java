/*
 * Inert boss at the given x and y -50: it stays alive, draws nothing, never moves, and hitTest
 * always misses, so it takes no damage.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.GalaxyGame;

public final class NullBoss extends Npc
{
	public NullBoss(float initX)
	{
		x = initX;
		y = -50;
		alive = true;
	}
	@Override
	public final void draw()
	{ 
		
	}
	@Override
	public final boolean hitTest(float x2, float y2, float damage, GalaxyGame parent) {
		return false;
	}
	@Override
	public final void drawShadow()
	{
		
	}
	@Override
	public final void update(GalaxyGame parent)
	{
		
	}
}
