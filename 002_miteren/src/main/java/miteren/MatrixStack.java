package miteren;

/**
 * One of the CPU copies of GL's matrix stacks (modelview, projection, a texture unit's): the matrices in GL's
 * column-major order, the top one at {@code (depth - 1) * 16}. GLHelper does the matrix operations.
 */
public final class MatrixStack {
	/** The GL matrix mode this stack belongs to. */
	public final int mode;

	public final double[] values;

	/** The number of matrices on the stack, at least 1. */
	public int depth = 1;

	/** The top matrix changed since syncState last sent it to the GL thread. */
	public boolean dirty = true;

	public MatrixStack(int mode, int maxDepth) {
		this.mode = mode;
		values = new double[maxDepth * 16];
		System.arraycopy(Matrix4.IDENTITY, 0, values, 0, 16);
	}

	public MatrixStack(MatrixStack from) {
		mode = from.mode;
		values = from.values.clone();
		depth = from.depth;
	}
}
