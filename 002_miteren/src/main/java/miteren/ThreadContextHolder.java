/*
 * Holds one shared static ThreadLocal, created as a ThreadState.
 */
package miteren;

class ThreadContextHolder {
   public static final ThreadLocal LOCAL;
   static final boolean assertionsDisabled = !ThreadContextHolder.class.desiredAssertionStatus();

   static {
      LOCAL = new ThreadState();
   }
}
