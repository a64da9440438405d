package miteren;

import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;

/**
 * Creates direct buffers through LWJGL's {@link BufferUtils}.
 */
@HookMarker
public class BufferFactory {
  /**
   * Creates a new {@code ByteBuffer} of {@code size} bytes.
   *
   * @param size the number of bytes in the buffer
   * @return the newly created buffer
   */
  public static ByteBuffer createByteBuffer(int size) {
    // LWJGL's buffers are direct and in native byte order.
    return BufferUtils.createByteBuffer(size);
  }

  /**
   * Creates a new {@code DoubleBuffer} with {@code size} elements.
   *
   * @return the newly created buffer
   */
  public static DoubleBuffer createDoubleBuffer(int size) {
    // The size counts doubles, not bytes.
    return BufferUtils.createDoubleBuffer(size);
  }

  /**
   * Creates a new {@code IntBuffer} with {@code size} elements.
   *
   * @return the newly created buffer
   */
  public static IntBuffer createIntBuffer(int size) {
    return BufferUtils.createIntBuffer(size);
  }

  /**
   * Creates a new {@code FloatBuffer} with {@code size} elements.
   *
   * @return the newly created buffer
   */
  public static FloatBuffer createFloatBuffer(int size) {
    return BufferUtils.createFloatBuffer(size);
  }
}
