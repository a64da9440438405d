/*
 * Writes int, boolean or double values, or the result of a GL query, into a DoubleBuffer passed in
 * as an Object, starting at the buffer's current position. Every method checks the remaining
 * capacity first and throws BufferOverflowException before anything is written, so a buffer is
 * never partly filled. Each method leaves the position where it found it, and the caller advances
 * it. All methods return null.
 */
package miteren;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;

final class DoubleBufferWriter extends ValueConverter {
  @Override
  public final Object writeInts(final int v0, final int v1,
      final int v2, final int v3, final Object buffer) {
    final DoubleBuffer target = (DoubleBuffer) buffer;
    if (4 > target.remaining()) {
      throw new BufferOverflowException();
    }
    // Absolute puts: the four ints are widened to double and stored at position through
    // position+3, and the position does not move.
    final int position = target.position();
    target.put(position, v0);
    target.put(position + 1, v1);
    target.put(position + 2, v2);
    target.put(position + 3, v3);
    return null;
  }

  @Override
  public final Object writeDoubles(final double[] source,
      final int limit, final Object buffer) {
    final DoubleBuffer target = (DoubleBuffer) buffer;
    if (16 > target.remaining()) {
      throw new BufferOverflowException();
    }
    final int position = target.position();
    // Copies 16 doubles from source starting at index limit; the relative put moves the position,
    // so it is set back afterwards.
    target.put(source, limit, 16);
    target.position(position);
    return null;
  }

  @Override
  public final Object writeInt(final int v, final Object buffer) {
    final DoubleBuffer target = (DoubleBuffer) buffer;
    if (1 > target.remaining()) {
      throw new BufferOverflowException();
    }
    target.put(target.position(), v);
    return null;
  }

  @Override
  public final Object writeBoolean(final boolean v,
      final Object buffer) {
    final DoubleBuffer target = (DoubleBuffer) buffer;
    if (1 > target.remaining()) {
      throw new BufferOverflowException();
    }
    // true is stored as 1.0 and false as 0.0.
    target.put(target.position(), v ? 1 : 0);
    return null;
  }

  @Override
  @HookMarker
  public final Object readFromGl(final GlState state,
      final int pname, final Object buffer) {
    final DoubleBuffer target = (DoubleBuffer) buffer;
    final GLBuffer context = state.glContext;
    // Opens a 12-byte call carrying pname and the number of doubles wanted, capped at 16: with 5
    // remaining the count is min(5, 16) = 5.
    final ByteBuffer buffer2 = GLHelper
        .beginCall(
            context,
            GLConstants.GL11_GET_DOUBLE_ARRAY,
            12);
    buffer2.putInt(pname);
    buffer2.putInt(Math.min(target.remaining(), 16));
    final int position = target.position();
    target.put((DoubleBuffer) GLHelper.resultOf(GLHelper.finishCall(context)));
    target.position(position);
    return null;
  }

  @Override
  public final Object empty() {
    return null;
  }

  public DoubleBufferWriter() {
  }
}
