/*
 * Homing missile trailing 12 saved poses, run as a state machine by update: state 0 flies
 * straight, state 10 swings the heading, state 1 steers toward a chosen Npc, and state 2 pulls the
 * trail into the head until the missile dies. advance records the head's pose in slot 11 and
 * shifts older poses toward slot 0, and draw renders slots 0 to 11 under the head. explode moves a
 * homing missile into state 2; in other states it ends the missile only once timer is zero or
 * below.
 */
package com.brivadex.boss;

public final class CollapsingMissile extends Entity {
	Image[] images;
	final int segmentCount = 12, moveStep = 18, spacing = 6;
	CollapseSegment[] segments;
	int state, timer, imageHalfWidth, imageHalfHeight;
	Npc target;

	/**
	 * opacity is the signed turn added on each swing advance: +15 for a negative launch angle, -15
	 * otherwise.
	 */
	public CollapsingMissile(Image[] images2, float missileX, float missileY,
			float missileAngle, float damage) {
		this.images = images2;
		this.x = missileX;
		this.y = missileY;
		this.rotation = missileAngle;
		if (this.rotation < 0.0f) {
			this.opacity = 15.0f;
		} else {
			this.opacity = -15.0f;
		}
		this.state = 0;
		this.timer = 0;
		this.segments = new CollapseSegment[12];
		this.imageHalfWidth = (int) (this.images[2].size.width / 2.0f);
		this.imageHalfHeight = (int) (this.images[2].size.height / 2.0f);
		this.damage = damage;
		for (int segmentIndex = 0; segmentIndex < 12; segmentIndex++) {
			this.segments[segmentIndex] = new CollapseSegment(this);
			this.segments[segmentIndex].x = this.x;
			this.segments[segmentIndex].y = this.y;
			this.segments[segmentIndex].angle = this.rotation;
		}
		this.alive = true;
	}

	// Shifts the trail towards the head and moves the head along its rotation.
	private void advance() {
		for (int segmentIndex = 0; segmentIndex < 11; segmentIndex++) {
			this.segments[segmentIndex].x = this.segments[segmentIndex + 1].x;
			this.segments[segmentIndex].y = this.segments[segmentIndex + 1].y;
			this.segments[segmentIndex].angle = this.segments[segmentIndex + 1].angle;
		}
		// Slot 11 takes the head's pose before the move, so it lags the head by one 18-unit step.
		this.segments[11].x = this.x;
		this.segments[11].y = this.y;
		this.segments[11].angle = this.rotation;
		// Degrees to radians; 0 degrees moves toward negative y, and 90 degrees gives a velocity
		// of about (18, 0).
		float rotationAngleInRadians = (3.1415f * this.rotation) / 180.0f;
		this.velocityX = (float) (18.0 * Math.sin(rotationAngleInRadians));
		this.velocityY = (float) (-18.0 * Math.cos(rotationAngleInRadians));
		this.x += this.velocityX;
		this.y += this.velocityY;
		if (this.state == 10) {
			this.rotation += this.opacity;
		}
	}

	@Override
	public final void draw() {
		for (int segmentIndex = 0; segmentIndex < 12; segmentIndex++) {
			// Width runs from 4/16 at the tail to 15/16 at slot 11; the value ORed into the colour
			// grows from 0 to 235*11/12 = 215 for images[2] and peaks near 67 mid-trail for
			// images[3].
			int colorIntensity = (segmentIndex * 20) + 15;
			com.brivadex.chicken2017.Draw.drawSpriteScaled(this.images[2],
					this.segments[segmentIndex].x, this.segments[segmentIndex].y,
					this.segments[segmentIndex].angle, this.imageHalfWidth, this.imageHalfHeight,
					(segmentIndex + 4) / 16.0f, 1.0f, (colorIntensity * segmentIndex)
							/ 12 | 0xffffff00);
			com.brivadex.chicken2017.Draw.drawSpriteScaled(this.images[3],
					this.segments[segmentIndex].x, this.segments[segmentIndex].y,
					this.segments[segmentIndex].angle, this.imageHalfWidth, this.imageHalfHeight,
					(segmentIndex + 4) / 16.0f, 1.0f, ((12 - segmentIndex) * colorIntensity)
							/ 12 | 0xffffff00);
		}
		com.brivadex.chicken2017.Draw.drawRotated(this.images[2], this.x, this.y, this.rotation,
				this.imageHalfWidth, this.imageHalfHeight, -1);
	}

	@Override
	public final void explode(com.brivadex.chicken2017.GalaxyGame gamePointer) {
		// Timer 12 gives state 2 three ticks of four shifts each.
		if (state == 1) {
			this.state = 2;
			this.timer = 12;
        } else if (this.timer <= 0) {
            this.alive = false;
        }
    }

    @Override
    public final void update(com.brivadex.chicken2017.GalaxyGame gamePointer) {
		com.brivadex.chicken2017.EnemySpawner enemySpawner = null;
		if (gamePointer != null) {
			enemySpawner = gamePointer.waveManager;
		}
		switch (this.state) {
			case 0:
				// Launch: two advances per tick for three ticks, 108 units straight, then the
				// swing begins with timer back at 0.
				int launchStep = 0;
				do {
					if (launchStep >= 2) {
						break;
					}
					this.advance();
					launchStep++;
				} while (true);
				this.timer++;
				if (this.timer >= 3) {
					this.timer = 0;
					this.state = 10;
				}
				break;
			case 1:
				int rotationStep = 0;
				do {
					if (rotationStep >= 3) {
						break;
					}
					float targetRotationAngle;
					if (this.target != null && this.target.alive) {
						// atan2(dx, -dy) uses the same convention as the velocity, 0 toward
						// negative y; with no live target the missile aims at 0.
						targetRotationAngle = (float) Math.atan2(this.target.x - this.x, this.y - this.target.y) * 180.0f
								/ 3.1415f;
					} else {
						targetRotationAngle = 0.0f;
					}
					// Within 6 degrees it snaps, otherwise it turns 6 along the shorter way round.
					// Example: rotation 170, target -170: the gap 340 is over 180, so it goes to
					// 176, then 182 wraps to -178, then -172, then snaps to -170.
					if (Math.abs(this.rotation - targetRotationAngle) < 6.0f) {
						this.rotation = targetRotationAngle;
					} else if (this.rotation < targetRotationAngle) {
						if (targetRotationAngle - this.rotation < 180.0f) {
							this.rotation += 6.0f;
						} else {
							this.rotation -= 6.0f;
						}
					} else if (this.rotation - targetRotationAngle < 180.0f) {
						this.rotation -= 6.0f;
					} else {
						this.rotation += 6.0f;
					}
					if (this.rotation < -180.0f) {
						this.rotation = 360.0f + this.rotation;
					} else if (this.rotation > 180.0f) {
						this.rotation -= 360.0f;
					}
					this.advance();
					rotationStep++;
				} while (true);
				if (this.y < -40.0f) {
					this.alive = false;
				}
				break;
			case 2:
				// Each tick spawns an effect and shifts the trail four times without moving the
				// head, so the trail bunches on the impact point; timer 12 reaches 0 on the third
				// tick.
				gamePointer.effectManager.spawnEffect(20, this.x, this.y, 0, 5);
				int timerIndex = 0;
				do {
					if (timerIndex < 4) {
						for (int segmentIndex = 0; segmentIndex < 11; segmentIndex++) {
							this.segments[segmentIndex].x = this.segments[segmentIndex + 1].x;
							this.segments[segmentIndex].y = this.segments[segmentIndex + 1].y;
							this.segments[segmentIndex].angle = this.segments[segmentIndex + 1].angle;
						}
						this.segments[11].x = this.x;
						this.segments[11].y = this.y;
						this.segments[11].y = this.y;
						this.timer--;
						if (this.timer <= 0) {
							this.alive = false;
							break;
						} else {
							timerIndex++;
						}
					} else {
						break;
					}
				} while (true);
				break;
			case 10:
				// Two advances per tick over five ticks: ten turns of 15, or 150 degrees, before a
				// target is chosen.
				int swingStep = 0;
				do {
					if (swingStep >= 2) {
						break;
					}
					this.advance();
					swingStep++;
				} while (true);
				this.timer++;
				if (this.timer >= 5) {
					this.timer = 0;
					if (gamePointer != null) {
						this.target = enemySpawner.randomNpc();
					} else {
						this.target = new NullBoss(
								40.0f + (400.0f * com.brivadex.chicken2017.GameManager.random.nextFloat()));
					}
					this.state = 1;
					break;
				}
				break;
		}
	}
}
