package miteren;

/** The GL thread's pending GL error (GlCapabilities.errorState): size is the code glGetError reports next, 0 for none. */
public class DataType {
	public static final DataType DEFAULT = new DataType();

	public volatile int size;
}
