/*
 * Mutable three-component double vector, with static helpers that write into a caller-supplied out
 * vector and in-place operations used by the rotation code.
 */
package com.valrador.meidou.math;

public class Vector3 {

	public double x;

	public double y;

	public double z;

	public static double dot(Vector3 v1, Vector3 v2) {
		return v1.x * v2.x + v1.y * v2.y + v1.z * v2.z;
	}

	public static void add(Vector3 v1, Vector3 v2, Vector3 out) {
		out.set(v1.x + v2.x, v1.y + v2.y, v1.z + v2.z);
	}

	public static int dominantAxis(Vector3 v) {
		double a = Math.abs(v.x);
		double b = Math.abs(v.y);
		double c = Math.abs(v.z);

		// Returns the index of the largest absolute component; ties favour the later index, so (3,
		// −5, 1) gives 1 and (2, 2, 0) gives 1.
		return a > b ? a > c ? 0 : 2 : b > c ? 1 : 2;
	}

	public static void perpendicularTo(Vector3 v, Vector3 out) {
		int i = dominantAxis(v);
		// Uses the axis before the dominant one, wrapping 0 to 2, so v's large component keeps the
		// cross product non-zero; (1, 0, 0) yields (0, −1, 0).
		int n = i - 1;
		if (n < 0) {
			n = 2;
		}
		out.setZero();
		out.setComponent(n, 1.0);
		Vector3.cross(v, out, out);
		out.normalize();
	}

	public static void subtract(Vector3 v1, Vector3 v2, Vector3 out) {
		out.set(v1.x - v2.x, v1.y - v2.y, v1.z - v2.z);
	}

	public static void cross(Vector3 v1, Vector3 v2, Vector3 out) {
		// All three results are computed before set assigns them, so out may be the same object as
		// v1 or v2.
		out.set(v1.y * v2.z - v1.z * v2.y, v1.z * v2.x - v1.x * v2.z, v1.x * v2.y - v1.y * v2.x);
	}

	public void setZero() {
		x = y = z = 0;
	}

	public void scale(double f) {
		x *= f;
		y *= f;
		z *= f;
	}

	public void set(double x2, double y2, double z2) {
		this.x = x2;
		this.y = y2;
		this.z = z2;
	}

	public void setComponent(int i, double val) {
		if (i == 0) {
			x = val;
		} else if (i == 1) {
			y = val;
		} else {
			z = val;
		}
	}

	public void copyFrom(Vector3 r) {
		this.x = r.x;
		this.y = r.y;
		this.z = r.z;
	}

	/**
	 * 归一化向量，模为0向量不变
	 */
	public void normalize() {
		double l = length();
		if (l != 0) {
			scale(1.0 / l);
		}
	}

	/**
	 * 模
	 * 
	 * @return 向量的模
	 */
	public double length() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	@Override
	public String toString() {
		return String.format("%+05f %+05f %+05f", x, y, z);
	}
}
