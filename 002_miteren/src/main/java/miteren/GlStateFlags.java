/*
 * Plain mutable holder of texture-target values with their set flags, one texture coordinate, an
 * index and capability on/off arrays; all fields start at Java defaults, with both arrays null.
 */
package miteren;

class GlStateFlags {
  public int texture1D;

  public boolean texture3DSet;

  public float texCoordS;

  public float texCoordT;

  public float texCoordR;

  public float texCoordQ;

  public int texture2D;

  public int[] capsOn;

  public int[] capsOff;

  public int texture3D;

  public int index;

  public boolean texCoordSet;

  public boolean texture1DSet;

  public boolean texture2DSet;

  public boolean textureCubeSet;

  public int textureCube;

  public GlStateFlags() {
    super();
  }

  /**
   * The byte is ignored.
   */
  public GlStateFlags(final byte b) {
    this();
  }
}
