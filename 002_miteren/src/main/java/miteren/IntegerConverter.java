/*
 * Turns values into Integer for GL state handling. Ints are boxed, booleans become 1 or 0, and the
 * default is 0; double arrays and four-int inputs are refused with a RuntimeException.
 * requestFromGl queues a GL11_GET_INTEGER command with the parameter name on the context and
 * returns the int read from the reply. Every method ignores the target argument.
 */
package miteren;

import java.nio.ByteBuffer;

final class IntegerConverter extends ValueConverter {
   @Override
   public final Object fromDoubleArray(double[] values, int offset, Object target) {
      throw new RuntimeException("can't convert double[" + values.length + "] to int");
   }

   @Override
   public final Object defaultValue() {
      return Integer.valueOf(0);
   }

   public IntegerConverter() {
   }

   @Override
   public final Object fromInt(int value, Object target) {
      return Integer.valueOf(value);
   }

   @Override
   @HookMarker
   public final Object requestFromGl(GlState state, int name, Object target) {
      GLBuffer context = state.glContext;
      ByteBuffer buffer = GLHelper.prepareBuffer(context, GLConstants.GL11_GET_INTEGER, 8);
      buffer.putInt(name);
      return GLHelper.readInt(GLHelper.submit(context));
   }

   @Override
   public final Object fromIntArray(int x, int y, int z, int w, Object target) {
      throw new RuntimeException("can't convert int[4] to int");
   }

   @Override
   public final Object fromBoolean(boolean value, Object target) {
      return Integer.valueOf(value?1:0);
   }
}
