/*
 * Static helpers for vector length and tolerant comparison of doubles.
 */
package com.calnedor.meshvizxlm.internal;

public final class MathUtils {

	private static final double EPSILON = 1e-10;

	public static double getVectorLength(double[] v) {
		return Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
	}

	/**
	 * Relative comparison, absolute for values below 1.
	 */
	public static boolean isApproximatelyEquals(double a, double b) {
		// Example: a = 1000 and b = 1000.00000005 give a tolerance of 1e-7 and a difference of
		// 5e-8, so the result is true.
		return Math.abs(a - b) <= EPSILON * Math.max(1.0, Math.max(Math.abs(a), Math.abs(b)));
	}
}
