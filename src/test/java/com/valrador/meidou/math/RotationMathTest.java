/*
 * Checks the rotation helpers by applying each resulting Matrix3 to vectors with the local product
 * in apply. It also round-trips a rotation vector (a unit axis scaled by the angle) through
 * toRotationMatrix and toAxisAngle, comparing components to 1e-9.
 */
package com.valrador.meidou.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RotationMathTest {

	private static Vector3 v(double x, double y, double z) {
		Vector3 r = new Vector3();
		r.set(x, y, z);
		return r;
	}

	/**
	 * Row-major product m·a, reading entries with get(row, col).
	 */
	private static Vector3 apply(Matrix3 m, Vector3 a) {
		return v(m.get(0, 0) * a.x + m.get(0, 1) * a.y + m.get(0, 2) * a.z,
				m.get(1, 0) * a.x + m.get(1, 1) * a.y + m.get(1, 2) * a.z,
				m.get(2, 0) * a.x + m.get(2, 1) * a.y + m.get(2, 2) * a.z);
	}

	private static void assertVector(Vector3 expected, Vector3 actual) {
		assertEquals(expected.x, actual.x, 1e-9);
		assertEquals(expected.y, actual.y, 1e-9);
		assertEquals(expected.z, actual.z, 1e-9);
	}

	@Test
	public void rotationBetweenTurnsFromOntoTo() {
		Matrix3 m = new Matrix3();
		// The lengths 2 and 3 differ, so only directions count: x goes to y, a quarter turn about
		// z, which leaves z where it is.
		RotationMath.rotationBetween(v(2, 0, 0), v(0, 3, 0), m);
		assertVector(v(0, 1, 0), apply(m, v(1, 0, 0)));
		assertVector(v(0, 0, 1), apply(m, v(0, 0, 1)));

		// Opposite vectors: a half turn about a perpendicular axis.
		RotationMath.rotationBetween(v(0, 0, 1), v(0, 0, -5), m);
		assertVector(v(0, 0, -1), apply(m, v(0, 0, 1)));
	}

	@Test
	public void axisAngleRoundTripsThroughTheMatrix() {
		// 0.3 rad (asin branch), 2 rad (acos branch) and 3.1 rad (near a half turn).
		for (double angle : new double[] {0.3, 2.0, 3.1}) {
			Vector3 axis = v(1, 2, 2);
			// (1, 2, 2) has length 3, so the unit axis is (1/3, 2/3, 2/3) before it is scaled by
			// the angle.
			axis.normalize();
			axis.scale(angle);
			Matrix3 m = new Matrix3();
			RotationMath.toRotationMatrix(axis, m);
			Vector3 back = new Vector3();
			RotationMath.toAxisAngle(m, back);
			assertVector(axis, back);
		}
	}
}
