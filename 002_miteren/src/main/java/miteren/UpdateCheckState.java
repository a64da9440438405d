package miteren;

import java.util.List;

public final class UpdateCheckState {
  public static final byte[] DATA = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

  public static final String[] LABELS;

  static {
    LABELS = new String[3];
  }

  public static final Component LOG = new LogChannel("UpdateCheck");

  /**
   * volatile because other threads read the check's progress.
   */
  public volatile int state = UpdateStates.INITIAL;

  public volatile List listeners;

  public volatile boolean running;
}
