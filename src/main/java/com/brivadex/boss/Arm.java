package com.brivadex.boss;

import com.brivadex.chicken2017.Draw;

/**
 * Per-arm aim and fire state for BossOne. Its position is only a fixed offset from the owner.
 */
final class Arm
{
	//Acts as a pointer to the parent
	final BossOne owner;
	
	//Rendering and positioning
	int recoil;
	float offsetX;
	float offsetY;
	float x;
	float y;
	int angle;
	int targetAngle;
	
	//Player tracking
	int timer;
	int state;
	
	Arm(BossOne owner, float offX, float offY)
	{
		this.owner = owner;
		this.offsetX = offX;
		this.offsetY = offY;
		this.x = this.owner.x + this.offsetX;
		this.y = this.owner.y + this.offsetY;
		
		// A random first delay keeps the four arms out of step.
		this.timer = Draw.randomInt(50, 350);
		this.state = 0;
		this.recoil = 0;
	}
	
}
