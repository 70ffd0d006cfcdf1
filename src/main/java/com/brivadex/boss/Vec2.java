/*
 * Mutable two-float vector with a clone that copies its coordinates into a new instance and a
 * readable toString.
 */
package com.brivadex.boss;

public final class Vec2 {
   /**
    * Static instance built with both coordinates at 0.
    */
   public static final Vec2 ZERO = new Vec2();
   public float x;
   public float y;

   public Vec2() {
      this.set(0.0F, 0.0F);
   }

   public Vec2(float x, float y) {
      this.set(x, y);
   }

   private void set(float x, float y) {
      this.x = x;
      this.y = y;
   }

   @Override
   public final Object clone() {
      return new Vec2(this.x, this.y);
   }

   @Override
   public final String toString() {
      return "x : " + this.x + " y : " + this.y;
   }
}
