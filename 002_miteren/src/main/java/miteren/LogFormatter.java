/*
 * Formats a log record as one line of time, level, source name and message. When an error is
 * given, a blank line and its full stack trace are appended, and a StringBuilder is returned
 * instead of a String.
 */
package miteren;

import java.io.PrintWriter;
import java.io.StringWriter;

final class LogFormatter {
	public static final LogFormatter INSTANCE = new LogFormatter();
	
	public LogFormatter()
	{
	}
	
	public static CharSequence format(long timestamp, LogLevel level, Component source, CharSequence message, CharSequence extra, Throwable error)
	{
		// %tT on a Long treats it as epoch milliseconds and prints hours, minutes and seconds in
		// the default time zone.
		String line = String.format("[%tT] [%s] [%s]: %s%n", Long.valueOf(timestamp), level.name(), source.getName(), message);
		if (error == null)
		{
			return line;
		}
		else
		{
			StringBuilder builder = new StringBuilder(line);
			builder.append(System.lineSeparator());
			if (error != null)
			{
				StringWriter stackTrace = new StringWriter(512);
				PrintWriter writer = new PrintWriter(stackTrace, false);
				Throwable primary = null;

				try
				{
					error.printStackTrace(writer);
				}
				catch (Throwable e)
				{
					primary = e;
					throw e;
				}
				finally
				{
					if (primary != null)
					{
						try
						{
							writer.close();
						}
						catch (Throwable closeError)
						{
							primary.addSuppressed(closeError);
						}
					}
					else
					{
						writer.close();
					}
				}

				builder.append(stackTrace.getBuffer());
			}

			return builder;
		}
	}
}
