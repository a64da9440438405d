/*
 * Holds one shared ThreadLocal, a ThreadState created at class load.
 */
package miteren;

class ThreadLocals2 {
   public static final ThreadLocal LOCAL;
   static final boolean assertionsDisabled = !ThreadLocals2.class.desiredAssertionStatus();

   static {
      LOCAL = new ThreadState();
   }
}
