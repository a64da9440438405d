/*
 * Stores dictionary size, depth, length limit and minimum match on a BlockPool sized by the shared
 * maxWindow and minChunk.
 */
package miteren;

final class SlidingWindow extends BlockPool {
  public static final int maxWindow;

  public final int dictSize;

  public final int lengthLimit;

  public int cursor;

  public int[] hashHead;

  public final int depth;

  public final int minMatch;

  private static int minChunk;

  static {
    // minChunk is assigned inside the expression before it is used; maxWindow is 8388608 rounded
    // down to a multiple of it, for example 8388600 if minChunk were 12.
    maxWindow = 8388608 / (SlidingWindow.minChunk = 4 * ChunkConstants.UNIT_SIZE)
        * SlidingWindow.minChunk;
  }

  public SlidingWindow(final int dictSize, final int depth,
      final int lengthLimit, final int minMatch) {
    super(SlidingWindow.maxWindow, SlidingWindow.minChunk);
    this.hashHead = new int[30];
    this.dictSize = dictSize;
    this.depth = depth;
    this.lengthLimit = lengthLimit;
    this.minMatch = minMatch;
  }
}
