package com.calnedor.meshvizxlm.internal;

public final class MbMatrix2d {

	/**
	 * Determinant of the matrix with rows (a, b) and (c, d).
	 */
	public static double getDeterminant(double a, double b, double c, double d) {
		return a * d - b * c;
	}
}
