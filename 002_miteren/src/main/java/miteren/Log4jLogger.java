/*
 * Log sink that maps each LogLevel to the matching log4j Level and writes the message to a single
 * logger named "Miteren". The message carries a marker named after the component, and accepts
 * admits every level.
 */
package miteren;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.MarkerManager;

/**
 * Implementation of the Miteren logging stub using log4j.
 */
final class Log4jLogger implements LogSink {

	private Logger logger;

	@Override
	public final void log(long time, LogLevel level, Component component, CharSequence msg, Throwable error) {
		Level mapped;
		switch (level) {
		case ERROR:
			mapped = Level.ERROR;
			break;
		case WARN:
			mapped = Level.WARN;
			break;
		case INFO:
			mapped = Level.INFO;
			break;
		case DEBUG:
			mapped = Level.DEBUG;
			break;
		case TRACE:
			mapped = Level.TRACE;
			break;
		default:
			// Any level outside the five mapped ones fails with IllegalArgumentException instead
			// of being dropped.
			throw new IllegalArgumentException("unknown log level: ".concat(String.valueOf(level)));
		}
		// log4j's MarkerManager returns the same marker for a repeated name, so each component
		// name maps to one marker.
		logger.log(mapped, MarkerManager.getMarker(component.getName()), msg, error);
	}

	@Override
	public final boolean accepts(LogLevel level) { return true; }

	///  constructors  /////////////////////////////////////////////////////////
	public Log4jLogger() { logger = LogManager.getLogger("Miteren"); }

	public Log4jLogger(byte ignored) { this(); }

}
