/*
 * Plain mutable holder of int, boolean, float and int-array fields with no behavior; both
 * constructors leave every field at its Java default and ignore the byte argument.
 */
package miteren;

class GlStateFlags {
  public int mode;

  public boolean enabled;

  public float ratio;

  public float offsetX;

  public float offsetY;

  public float scale;

  public int size;

  public int[] values;

  public int[] buffers;

  public int count;

  public int index;

  public boolean dirty;

  public boolean active;

  public boolean locked;

  public boolean visible;

  public int level;

  public GlStateFlags() {
    super();
  }

  public GlStateFlags(final byte b) {
    this();
  }
}
