package miteren;

/** Where log messages go (Logging.logger): SplitStreamLogger or Log4jLogger. */
public interface LogSink {
	void log(long timeMillis, LogLevel level, Component source, CharSequence message, Throwable error);

	boolean accepts(LogLevel level);
}
