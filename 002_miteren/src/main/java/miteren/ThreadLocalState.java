/*
 * Thread-local that gives each thread its own ScratchState, created on that thread's first get.
 */
package miteren;

final class ThreadLocalState extends ThreadLocal {
  @Override
  public final Object initialValue() {
    return new ScratchState();
  }

  public ThreadLocalState() {
  }
}
