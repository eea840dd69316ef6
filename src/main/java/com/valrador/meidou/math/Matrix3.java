/*
 * Stores a 3x3 matrix of doubles in row-major order, with (row, col) at index row*3+col.
 */
package com.valrador.meidou.math;

/**
 * 3x3 矩阵，按行列下标 (i, j) 存取
 */
public class Matrix3 {

	private final double[] m = new double[9];

	public double get(int row, int col) {
		return m[row * 3 + col];
	}

	public void set(int row, int col, double value) {
		m[row * 3 + col] = value;
	}

	public void setIdentity() {
		for (int i = 0; i < 9; i++) {
			// The diagonal indices 0, 4 and 8 are the multiples of 4, so they get 1.
			m[i] = (i % 4 == 0) ? 1 : 0;
		}
	}

	public void setColumn(int col, Vector3 v) {
		// Column col sits at indices col, 3+col and 6+col.
		m[col] = v.x;
		m[3 + col] = v.y;
		m[6 + col] = v.z;
	}

	public void transpose() {
		// Swaps the three off-diagonal pairs (1,3), (2,6) and (5,7) in place.
		double t = m[1]; m[1] = m[3]; m[3] = t;
		t = m[2]; m[2] = m[6]; m[6] = t;
		t = m[5]; m[5] = m[7]; m[7] = t;
	}

	/**
	 * out = a·b，out 可以是 a 或 b
	 */
	public static void multiply(Matrix3 a, Matrix3 b, Matrix3 out) {
		// Builds the product in a scratch array so that out may be a or b.
		double[] r = new double[9];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				r[i * 3 + j] = a.get(i, 0) * b.get(0, j) + a.get(i, 1) * b.get(1, j) + a.get(i, 2) * b.get(2, j);
			}
		}
		System.arraycopy(r, 0, out.m, 0, 9);
	}
}
