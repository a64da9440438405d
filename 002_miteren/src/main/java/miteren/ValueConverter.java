package miteren;

/**
 * Writes one glGet answer in the form the caller asked for: into its buffer, or as the
 * returned value. GLHelper.query calls the first name of each operation; the files name them three ways
 * (put/from/write...), so each name hands on to the next and a subclass overrides one name of each.
 */
public abstract class ValueConverter {
	public Object putInt(int value, Object out) {
		return fromInt(value, out);
	}

	public Object fromInt(int value, Object out) {
		return writeInt(value, out);
	}

	public Object writeInt(int value, Object out) {
		return putInt(value, out);
	}

	public Object putBoolean(boolean value, Object out) {
		return fromBoolean(value, out);
	}

	public Object fromBoolean(boolean value, Object out) {
		return writeBoolean(value, out);
	}

	public Object writeBoolean(boolean value, Object out) {
		return putBoolean(value, out);
	}

	public Object putInts4(int v0, int v1, int v2, int v3, Object out) {
		return fromIntArray(v0, v1, v2, v3, out);
	}

	public Object fromIntArray(int v0, int v1, int v2, int v3, Object out) {
		return writeInts(v0, v1, v2, v3, out);
	}

	public Object writeInts(int v0, int v1, int v2, int v3, Object out) {
		return putInts4(v0, v1, v2, v3, out);
	}

	/** A 4x4 matrix: the 16 values from values[offset]. */
	public Object putDoubles(double[] values, int offset, Object out) {
		return fromDoubleArray(values, offset, out);
	}

	public Object fromDoubleArray(double[] values, int offset, Object out) {
		return writeDoubles(values, offset, out);
	}

	public Object writeDoubles(double[] values, int offset, Object out) {
		return putDoubles(values, offset, out);
	}

	/** A value the game side does not track: asked of the GL thread, which waits. */
	public Object askGlThread(GlState state, int pname, Object out) {
		return requestFromGl(state, pname, out);
	}

	public Object requestFromGl(GlState state, int pname, Object out) {
		return readFromGl(state, pname, out);
	}

	public Object readFromGl(GlState state, int pname, Object out) {
		return askGlThread(state, pname, out);
	}

	/** The answer to a call that raised an error. */
	public Object discard() {
		return defaultValue();
	}

	public Object defaultValue() {
		return empty();
	}

	public Object empty() {
		return discard();
	}
}
