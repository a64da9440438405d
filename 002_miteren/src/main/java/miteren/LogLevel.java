/*
 * Five log levels, ordered from ERROR first to TRACE last.
 */
package miteren;

public enum LogLevel {
	ERROR, WARN, INFO, DEBUG, TRACE;
	
	private static LogLevel[] levels = {ERROR, WARN, INFO, DEBUG, TRACE};
}
