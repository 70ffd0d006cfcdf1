/*
 * Holds one gun arm of an ArmBoss: its angles, offset from the owner, current position, recoil,
 * mode and a countdown timer.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.Draw;

/**
 * One ArmBoss gun arm, positioned at the owner's position plus a fixed offset. Its random first
 * timer staggers the arms.
 */
final class GunArm
{
  int angle;
  final ArmBoss owner;
  float offsetX;
  float offsetY;
  float posX;
  float posY;
  int recoil;
  int targetAngle;
  int timer;
  int mode;
  
  GunArm(ArmBoss owner, float offsetX, float offsetY)
  {
    this.owner = owner;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    // The owner's x and y must already be set when the arm is made, since the position is copied
    // from them now.
    this.posX = (this.owner.x + this.offsetX);
    this.posY = (this.owner.y + this.offsetY);
    this.timer = Draw.randomInt(50, 350);
    this.mode = 0;
    this.recoil = 0;
  }
}
