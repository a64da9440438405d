/*
 * Log sink whose accepts admits levels not lower than stdoutLevel and whose log formats each
 * record with LogFormatter.INSTANCE. A record below stderrLevel is printed to standard output, and
 * one at or above it to standard error.
 */
package miteren;

public final class SplitStreamLogger implements LogSink {
  @Override
  public final boolean accepts(final LogLevel level) {
    return !AsmUtil.isLower(level, this.stdoutLevel);
  }

  private LogLevel stdoutLevel;

  private LogLevel stderrLevel;

  public SplitStreamLogger(final LogLevel stdoutLevel,
      final LogLevel stderrLevel) {
    super();
    // Equal levels are allowed and send every accepted record to standard error.
    if (AsmUtil.isLower(stderrLevel, stdoutLevel)) {
      throw new IllegalArgumentException(
          "stderr level needs to be higher than stdout");
    }
    this.stdoutLevel = stdoutLevel;
    this.stderrLevel = stderrLevel;
  }

  @Override
  public final void log(final long timestamp, final LogLevel level,
      final Component channel, final CharSequence text, final Throwable thrown) {
    final CharSequence formatted = LogFormatter.INSTANCE.format(timestamp, level, channel,
        text, null, thrown);
    if (AsmUtil.isLower(level, this.stderrLevel)) {
      System.out.print(formatted);
    } else {
      System.err.print(formatted);
    }
  }
}
