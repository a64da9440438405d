/*
 * Global logging handles: two named LogChannel components, an LWJGL resource component and a
 * SplitStreamLogger built with INFO and ERROR; profiler starts null.
 */
package miteren;

public class Logging {

	public static final Component generalLog;
	public static final Component MOD;
	public static final Component gl = ResourceKind.LWJGL;
	public static LogSink logger;
	public static TransformMarker profiler;

	static {
		generalLog = new LogChannel("General");
		MOD = new LogChannel("Log");
		logger = new SplitStreamLogger(LogLevel.INFO, LogLevel.ERROR);
	}
}
