package miteren;

public final class Logging {

	public static final Component generalLog;
	public static LogSink logger;
	public static TransformMarker profiler;

	static {
		generalLog = new LogChannel("General");
		new LogChannel("Log");
		// logger and profiler are not final; profiler starts null.
		logger = new SplitStreamLogger(LogLevel.INFO, LogLevel.ERROR);
	}
}
