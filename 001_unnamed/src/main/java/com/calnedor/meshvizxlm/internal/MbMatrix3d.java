package com.calnedor.meshvizxlm.internal;

/**
 * 3x3 matrix given row by row. Vectors are rows, multiplied on the left.
 */
public class MbMatrix3d {

	private final double[][] m = new double[3][3];

	public MbMatrix3d(double a00, double a01, double a02, double a10, double a11, double a12, double a20, double a21, double a22) {
		m[0][0] = a00; m[0][1] = a01; m[0][2] = a02;
		m[1][0] = a10; m[1][1] = a11; m[1][2] = a12;
		m[2][0] = a20; m[2][1] = a21; m[2][2] = a22;
	}

	public static double getDeterminant(double a00, double a01, double a02, double a10, double a11, double a12, double a20, double a21, double a22) {
		return a00 * (a11 * a22 - a12 * a21) - a01 * (a10 * a22 - a12 * a20) + a02 * (a10 * a21 - a11 * a20);
	}

	public double det() {
		return getDeterminant(m[0][0], m[0][1], m[0][2], m[1][0], m[1][1], m[1][2], m[2][0], m[2][1], m[2][2]);
	}

	/**
	 * Inverts in place; the matrix must not be singular.
	 */
	public void inverse() {
		double det = det();
		double[][] a = new double[3][3];
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++) {
				// cofactor of (j, i), so that a is the adjugate
				int r0 = (j + 1) % 3, r1 = (j + 2) % 3, c0 = (i + 1) % 3, c1 = (i + 2) % 3;
				a[i][j] = (m[r0][c0] * m[r1][c1] - m[r0][c1] * m[r1][c0]) / det;
			}
		for (int i = 0; i < 3; i++)
			System.arraycopy(a[i], 0, m[i], 0, 3);
	}

	public double[] multVecMatrix(double x, double y, double z) {
		return new double[] {
				x * m[0][0] + y * m[1][0] + z * m[2][0],
				x * m[0][1] + y * m[1][1] + z * m[2][1],
				x * m[0][2] + y * m[1][2] + z * m[2][2] };
	}

	public double[] multVecMatrix(double[] v) {
		return multVecMatrix(v[0], v[1], v[2]);
	}
}
