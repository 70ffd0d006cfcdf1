/*
 * Homing missile with a trail of 8 to 10 saved poses, run as a state machine by update: state 0
 * flies straight, state 10 snaps the heading to a fixed angle for one tick, state 1 steers toward
 * a chosen Npc, and state 2 pulls the trail into the head until the missile dies. advance records
 * the head pose in the last slot and shifts older poses toward slot 0, and draw renders every slot
 * under the head. explode moves a homing missile into state 2 with ten effects; in other states it
 * ends the missile only once timer is zero or below.
 */
package com.brivadex.boss;

public final class TrailingMissile extends Entity {
	Image[] images;
	int state, segmentCount = 10;
	final int moveStep = 7, segmentGap = 8;
	MissileSegment[] segments;
	int timer;
	float scale;
	Npc target;

	public TrailingMissile(Image[] images2, float missileX, float missileY,
			float missileAngle, float missileScale, float damage) {
		images = images2;
		this.x = missileX;
		this.y = missileY;
		// opacity is +100 for a negative launch angle and -100 otherwise; state 0 later sets
		// rotation to its negation, so a launch at -20 ends up heading at -100.
		this.rotation = missileAngle;
		if (this.rotation < 0.0f) {
			this.opacity = 100.0f;
		} else {
			this.opacity = -100.0f;
		}
		this.state = 0;
		this.timer = 0;
		this.damage = damage;
		this.scale = missileScale;
		// A scale of 1 to 3 (truncated) picks size and trail length, from 0.3 with 8 slots up to
		// 0.5 with 10; any other value keeps the scale as passed and 10 slots.
		switch ((int) this.scale) {
			case 1:
				this.scale = 0.3f;
				this.segmentCount = 8;
				break;
			case 2:
				this.scale = 0.4f;
				this.segmentCount = 9;
				break;
			case 3:
				this.scale = 0.5f;
				this.segmentCount = 10;
				break;
		}
		this.segments = new MissileSegment[this.segmentCount];
		for (int segmentIndex = 0; segmentIndex < this.segmentCount; segmentIndex++) {
			this.segments[segmentIndex] = new MissileSegment(this);
			this.segments[segmentIndex].x = this.x;
			this.segments[segmentIndex].y = this.y;
			this.segments[segmentIndex].angle = this.rotation;
		}
		this.alive = true;
	}

	// Shifts the trail towards the head and moves the head along its rotation.
	private void advance() {
		for (int segmentIndex = 0; segmentIndex < segmentCount - 1; segmentIndex++) {
			this.segments[segmentIndex].x = this.segments[segmentIndex + 1].x;
			this.segments[segmentIndex].y = this.segments[segmentIndex + 1].y;
			this.segments[segmentIndex].angle = this.segments[segmentIndex + 1].angle;
		}
		this.segments[this.segmentCount - 1].x = this.x;
		this.segments[this.segmentCount - 1].y = this.y;
		this.segments[this.segmentCount - 1].angle = this.rotation;
		float rotationAngleInRadians = (3.1415f * this.rotation) / 180.0f;
		this.velocityX = (float) (moveStep * Math.sin(rotationAngleInRadians));
		this.velocityY = (float) (-moveStep * Math.cos(rotationAngleInRadians));
		// In state 10 the head stays put while the trail still shifts, so the trail closes up by
		// one pose.
		if (this.state != 10) {
			this.x += this.velocityX;
			this.y += this.velocityY;
		}
	}

	@Override
	public final void draw() {
		for (int segmentIndex = 0; segmentIndex < this.segmentCount; segmentIndex++) {
			int colorIntensity = (segmentIndex * 20) + 15;
			// Slot i is scaled by scale*(i+4)/(n+4) across and scale*(n+4-i)/(n+4) along, so for n
			// = 10 and scale 0.5 the tail is about 0.14 by 0.5 and slot 9 about 0.46 by 0.18; the
			// value 20i+15 ORed into the colour peaks at 195.
			com.brivadex.chicken2017.Draw.drawTransformed(this.images[0],
					this.segments[segmentIndex].x, this.segments[segmentIndex].y, 64.0f,
					77.0f, (this.scale * (segmentIndex + 4))
							/ (this.segmentCount + 4), (this.scale * ((this.segmentCount + 4) - segmentIndex))
							/ (this.segmentCount + 4),
					this.segments[segmentIndex].angle, colorIntensity | 0xffffff00);
			// The second image is picked by Draw.randomInt(1, 3) on every draw, so the overlay
			// changes each frame.
			com.brivadex.chicken2017.Draw.drawTransformed(this.images[com.brivadex.chicken2017.Draw.randomInt(1,
					3)], this.segments[segmentIndex].x, this.segments[segmentIndex].y,
					64.0f, 77.0f, (this.scale * (segmentIndex + 4))
							/ (this.segmentCount + 4), (this.scale * ((this.segmentCount + 4) - segmentIndex))
							/ (this.segmentCount + 4),
					this.segments[segmentIndex].angle, colorIntensity | 0xffffff00);
		}
		com.brivadex.chicken2017.Draw.drawTransformed(this.images[0], this.x, this.y, 64.0f, 77.0f,
				this.scale, this.scale, this.rotation, -1);
	}

	@Override
	public final void explode(com.brivadex.chicken2017.GalaxyGame gamePointer) {
		if (state == 1) {
			state = 2;
			// timer is the slot count, so at three shifts per tick a 10-slot trail collapses in
			// four ticks and an 8-slot one in three; the effect argument segmentCount - 7 runs 1
			// to 3 with size.
			timer = segmentCount;
			int effectIndex = 0;
			do {
				if (effectIndex >= 10) {
					return;
				}
				gamePointer.effectManager.spawnEffect(40, x, y, segmentCount - 7, 0);
				effectIndex++;
			} while (true);
		}
		if (this.timer <= 0) {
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
				int launchStep = 0;
				do {
					if (launchStep > 0) {
						break;
					}
					this.advance();
					launchStep++;
				} while (true);
				this.timer++;
				if (this.timer >= 10) {
					this.timer = 0;
					// Ten single advances move it 70 units straight, then rotation becomes
					// -opacity, that is -100 or 100 degrees.
					this.rotation = -this.opacity;
					this.state = 10;
				}
				break;
			case 1:
				int rotationStep = 0;
				do {
					if (rotationStep >= 4) {
						break;
					}
					float targetRotationAngle;
					if (this.target != null && this.target.alive) {
						targetRotationAngle = (float) Math.atan2(this.target.x - this.x, this.y - this.target.y) * 180.0f
								/ 3.1415f;
					} else {
						targetRotationAngle = 0.0f;
					}
					// Turns 8 degrees per step along the shorter way, snapping when within 8; four
					// steps per tick allow up to 32 degrees. Example: rotation -100 and target 0
					// give -92, -84, -76, -68 in one tick.
					if (Math.abs(this.rotation - targetRotationAngle) < 8.0f) {
						this.rotation = targetRotationAngle;
					} else if (this.rotation < targetRotationAngle) {
						if (targetRotationAngle - this.rotation < 180.0f) {
							this.rotation += 8.0f;
						} else {
							this.rotation -= 8.0f;
						}
					} else if (this.rotation - targetRotationAngle < 180.0f) {
						this.rotation -= 8.0f;
					} else {
						this.rotation += 8.0f;
					}
					if (this.rotation < -180.0f) {
						this.rotation += 360.0f;
					} else if (this.rotation > 180.0f) {
						this.rotation -= 360.0f;
					}
					this.advance();
					rotationStep++;
				} while (true);
				// Homing ends only by passing y = -40 or by explode.
				if (this.y < -40.0f) {
					this.alive = false;
				}
				break;
			case 2:
				int timerIndex = 0;
				do {
					if (timerIndex < 3) {
						for (int segmentIndex = 0; segmentIndex < this.segmentCount - 1; segmentIndex++) {
							this.segments[segmentIndex].x = this.segments[segmentIndex + 1].x;
							this.segments[segmentIndex].y = this.segments[segmentIndex + 1].y;
							this.segments[segmentIndex].angle = this.segments[segmentIndex + 1].angle;
						}
						this.segments[this.segmentCount - 1].x = this.x;
						this.segments[this.segmentCount - 1].y = this.y;
						this.segments[this.segmentCount - 1].y = this.y;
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
				int swingStep = 0;
				// timer is 0 on entry and becomes 1 here, so the target is chosen after a single
				// advance: with a game a random Npc from the wave manager, otherwise a NullBoss
				// built from a random value in [40, 440).
				this.timer++;
				do {
					if (swingStep > 0) {
						break;
					}
					this.advance();
					swingStep++;
				} while (true);
				if (this.timer > 0) {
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
