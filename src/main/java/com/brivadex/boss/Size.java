/*
 * Mutable width and height pair with a copying clone and a readable toString.
 */
package com.brivadex.boss;

public final class Size {
   public float width;
   public float height;

   public Size() {
      this.setSize(0.0F, 0.0F);
   }

   public Size(float width, float height) {
      this.setSize(width, height);
   }

   private void setSize(float width, float height) {
      this.width = width;
      this.height = height;
   }

   /**
    * Builds a new Size with the same values without calling Object.clone, so no
    * CloneNotSupportedException can arise.
    */
   @Override
   public final Object clone() {
      return new Size(this.width, this.height);
   }

   @Override
   public final String toString() {
      return "width: " + this.width + " height: " + this.height;
   }
}
