/*
 * Shared state of an update check: result, messages and the active flag are volatile so one
 * thread's writes are seen by readers on other threads; glStrings holds three entries that start
 * null.
 */
package miteren;

import java.util.List;

public final class UpdateCheckState {
  public static final byte[] signingKey = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

  public static final String[] glStrings;

  static {
    glStrings = new String[3];
  }

  public static final Component logger = new LogChannel("UpdateCheck");

  public volatile int result = ResultType.INITIAL;

  public volatile List messages;

  public volatile boolean active;
}
