/*
 * Float constants for degree-radian conversion and the cosine and sine of one degree, plus
 * power-of-two rounding.
 */
package com.brivadex.boss;

import java.util.Random;

public final class MathUtil {
	public static float radiansToDegrees = 57.29578F;
	public static float degreesToRadians = 0.017453292F;
	public static float cosOneDegree = 0.9998476F;
	public static float sinOneDegree = 0.0174524F;
	private static Random random = new Random(); 
	
	/**
	 * Doubles from 1 until reaching the input: 100 gives 128, 64 stays 64, and 1 or less gives 1.
	 */
	public static int nextPowerOfTwo(int numberToRound) {
		int result = 1;
		while (result < numberToRound) {
			result <<= 1;
		}
		return result;
	}
}
