/*
 * Loading this class allocates a 16-double buffer through LWJGL's BufferUtils and keeps no
 * reference to it.
 */
package miteren;

import org.lwjgl.BufferUtils;

public class BufferHolder {
  static {
    BufferUtils.createDoubleBuffer(16);
  }
}
