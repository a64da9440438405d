/*
 * Gives each thread its own GlState wrapping a freshly created context.
 */
package miteren;

final class ContextThreadLocal extends ThreadLocal {
   @Override
   public final Object initialValue() {
      return new GlState(GLHelper.createContext());
   }

   public ContextThreadLocal() {
   }
}
