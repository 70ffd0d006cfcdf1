/*
 * Exposes the ImageSetManager instance through one static field set at class load.
 */
package com.brivadex.boss;

public final class Globals {
   public static ImageSetManager shared = ImageSetManager.getInstance();
}
