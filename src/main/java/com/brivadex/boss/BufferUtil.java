/*
 * Copies a float array into a new direct buffer in the platform's byte order, rewound to its
 * start, ready to pass to GL pointer calls.
 */
package com.brivadex.boss;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class BufferUtil {
   public static FloatBuffer toFloatBuffer(float[] values) {
      ByteBuffer bytes = ByteBuffer.allocateDirect(values.length * 4);
      bytes.order(ByteOrder.nativeOrder());
      FloatBuffer floats = bytes.asFloatBuffer();
      floats.put(values);
      floats.position(0);
      return floats;
   }
}
