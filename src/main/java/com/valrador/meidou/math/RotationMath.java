/*
 * Converts between 3×3 rotation matrices and axis-angle vectors whose length is the angle in
 * radians, and builds the rotation that turns one direction onto another. Both matrix builders go
 * through fillRotationMatrix, and toAxisAngle and rotationBetween work in static scratch objects
 * instead of allocating new ones.
 */
package com.valrador.meidou.math;

public class RotationMath {

	/** 1/√2 */
	private static final double M_1_SQRT_2 = 0.7071067811865476;
	
	/**
	 * 把一个旋转矩阵转化成一个旋转轴，轴的模为旋转角度
	 * 
	 * @param m
	 *            旋转矩阵
	 * @param axis
	 *            输出的旋转轴
	 */
	public static void toAxisAngle(Matrix3 m, Vector3 axis) {
		// For a rotation matrix, t is the cosine of the angle and axis becomes the unit axis times
		// the sine; a 90° turn about z gives t = 0 and (0, 0, 1), which the acos branch scales to
		// (0, 0, π/2).
		double t = 0.5 * (m.get(0, 0) + m.get(1, 1) + m.get(2, 2) - 1.0);
		axis.set(0.5 * (m.get(2, 1) - m.get(1, 2)), 0.5 * (m.get(0, 2) - m.get(2, 0)),
				0.5 * (m.get(1, 0) - m.get(0, 1)));
		double sintAxis = axis.length();
		if (t > M_1_SQRT_2) {
			if (sintAxis > 0) {
				axis.scale(Math.asin(sintAxis) / sintAxis);
			}
		} else if (t > -M_1_SQRT_2) {
			axis.scale(Math.acos(t) / sintAxis);
		} else {
			// Near a half turn the sine part is too small to carry the direction, so the axis is
			// rebuilt from the symmetric part, using the row with the largest diagonal term, with
			// its sign taken from axis.
			double angle = Math.PI - Math.asin(sintAxis);
			double d0 = m.get(0, 0) - t;
			double d1 = m.get(1, 1) - t;
			double d2 = m.get(2, 2) - t;
			Vector3 r = fallbackAxis;
			if (d0 * d0 > d1 * d1 && d0 * d0 > d2 * d2) {
				r.set(d0, 0.5 * (m.get(1, 0) + m.get(0, 1)), 0.5 * (m.get(0, 2) + m.get(2, 0)));
			} else if (d1 * d1 > d2 * d2) {
				r.set(0.5 * (m.get(1, 0) + m.get(0, 1)), d1, 0.5 * (m.get(2, 1) + m.get(1, 2)));
			} else {
				r.set(0.5 * (m.get(0, 2) + m.get(2, 0)), 0.5 * (m.get(2, 1) + m.get(1, 2)), d2);
			}

			if (Vector3.dot(r, axis) < 0.0) {
				r.scale(-1.0);
			}
			r.normalize();
			r.scale(angle);
			axis.copyFrom(r);
		}
	}

	/**
	 * Sets mat = I + a·K + b·K², where K is the cross-product matrix of the unnormalised axis; the
	 * diagonal entries keep only the K² term.
	 */
	private static void fillRotationMatrix(Vector3 axis, double a, double b, Matrix3 mat) {
		double x2 = axis.x * axis.x;
		double y2 = axis.y * axis.y;
		double z2 = axis.z * axis.z;
		mat.set(0, 0, 1 - b * (y2 + z2));
		mat.set(1, 1, 1 - b * (z2 + x2));
		mat.set(2, 2, 1 - b * (x2 + y2));

		double c = axis.z * a;
		double d = b * axis.x * axis.y;
		mat.set(0, 1, d - c);
		mat.set(1, 0, d + c);

		c = axis.y * a;
		d = b * axis.x * axis.z;
		mat.set(0, 2, d + c);
		mat.set(2, 0, d - c);

		c = axis.x * a;
		d = b * axis.y * axis.z;
		mat.set(1, 2, d - c);
		mat.set(2, 1, d + c);
	}

	/**
	 * 把一个绕轴的角度旋转转化成一个旋转矩阵
	 * 
	 * @param axis
	 *            旋转轴，模为旋转角度
	 * @param mat
	 *            输出的旋转矩阵
	 */
	public static void toRotationMatrix(Vector3 axis, Matrix3 mat) {
		double a, b;
		double theta2 = Vector3.dot(axis, axis);
		double theta = Math.sqrt(theta2);

		// Small angles use Taylor series of sin θ/θ and (1 − cos θ)/θ² to avoid dividing by a
		// near-zero theta.
		if (theta2 < 1e-8) {
			a = 1 - theta2 * (1 / 6.0f);
			b = 0.5;
		} else if (theta2 < 1e-6) {
			b = 0.5f - 1 / 24.0f * theta2;
			a = 1 - (1 / 6.0f * theta2) * (1 - (1 / 6.0f) * theta2);
		} else {
			double d = 1 / theta;
			a = Math.sin(theta) * d;
			b = (1 - Math.cos(theta)) * d * d;
		}
		fillRotationMatrix(axis, a, b, mat);
	}

	private static Vector3 tmpVector = new Vector3(), crossAxis = new Vector3();
	private static Vector3 vector1 = new Vector3(), vector2 = new Vector3();
	private static Vector3 perpAxis = new Vector3();
	private static Matrix3 matrix1 = new Matrix3(), matrix2 = new Matrix3();
	private static Vector3 fallbackAxis = new Vector3(), halfTurnAxis = new Vector3();

	/**
	 * 求把向量 from 旋转到向量 to 的旋转矩阵
	 * 
	 * @param from
	 *            起始向量
	 * @param to
	 *            目标向量
	 * @param out
	 *            输出的旋转矩阵
	 */
	public static void rotationBetween(Vector3 from, Vector3 to, Matrix3 out) {
		Vector3.cross(from, to, crossAxis);
		double l = crossAxis.length();
		// For parallel inputs, the same direction or a zero vector gives the identity, and
		// opposite directions give a half turn about a perpendicular axis.
		if (l == 0) {
			if (Vector3.dot(from, to) >= 0) {
				out.setIdentity();
				return;
			}

			Vector3.perpendicularTo(from, perpAxis);
			setHalfTurn(perpAxis, out);
			return;
		}

		vector1.copyFrom(from);

		vector2.copyFrom(to);
		crossAxis.normalize();
		vector1.normalize();
		vector2.normalize();

		// Each frame has the columns unit vector, normal, and normal × unit vector; transposing
		// the from-frame and multiplying carries from onto to while the normal stays fixed.
		Matrix3 matrix2 = matrix1;

		matrix2.setColumn(0, vector1);
		matrix2.setColumn(1, crossAxis);
		Vector3.cross(crossAxis, vector1, tmpVector);
		matrix2.setColumn(2, tmpVector);

		Matrix3 matrix3 = RotationMath.matrix2;
		matrix3.setColumn(0, vector2);
		matrix3.setColumn(1, crossAxis);
		Vector3.cross(crossAxis, vector2, tmpVector);
		matrix3.setColumn(2, tmpVector);

		matrix2.transpose();

		Matrix3.multiply(matrix3, matrix2, out);
	}

	private static void setHalfTurn(Vector3 axis, Matrix3 out) {
		halfTurnAxis.copyFrom(axis);
		halfTurnAxis.scale(Math.PI / halfTurnAxis.length());

		fillRotationMatrix(halfTurnAxis, 0, 0.20264236728467558, out);
	}
}
