// Stand-in for the mod loader's TRSRTransformation (the mod loader is not part of this project): a 4x4 transform.
package net.minecraftforge.common.model;

import javax.vecmath.Matrix4f;

public final class TRSRTransformation {
	private static final TRSRTransformation identity = new TRSRTransformation(new Matrix4f(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1));
	private final Matrix4f matrix;

	public TRSRTransformation(Matrix4f matrix) {
		this.matrix = new Matrix4f(matrix);
	}

	public static TRSRTransformation identity() {
		return identity;
	}

	public Matrix4f getMatrix() {
		return new Matrix4f(matrix);
	}
}
