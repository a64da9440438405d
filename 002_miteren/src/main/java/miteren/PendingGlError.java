package miteren;

/** The GL thread's pending GL error (GlCapabilities.errorState): code is what glGetError reports next, 0 for none. */
public class PendingGlError {
	public static final PendingGlError DEFAULT = new PendingGlError();

	public volatile int code;
}
