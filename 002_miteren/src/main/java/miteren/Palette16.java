/*
 * Fills a 32-entry 0xRRGGBB table at class load: bit 3 of the index adds 85 to each channel, and
 * bits 2, 1 and 0 add 170 to red, green and blue.
 */
package miteren;

public final class Palette16 {
  public static final int[] PALETTE;

  static {
    PALETTE = new int[32];
    for (int i = 0; i < 32; ++i) {
      final int base = (i >> 3 & 0x1) * 85;
      int r = (i >> 2 & 0x1) * 170 + base;
      int g = (i >> 1 & 0x1) * 170 + base;
      int b = (i & 0x1) * 170 + base;
      // Only index 6 gets this: (170,170,0) becomes (255,170,0).
      if (i == 6) {
        r += 85;
      }
      // the second half holds darkened variants of the first
      if (i >= 16) {
        r /= 4;
        g /= 4;
        b /= 4;
      }
      Palette16.PALETTE[i] = ((r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF));
    }
  }
}
