package miteren;

final class ThreadLocalState extends ThreadLocal {
  @Override
  public final Object initialValue() {
    // Each thread lazily gets its own ScratchPad on first get().
    return new ScratchPad();
  }

  public ThreadLocalState() {
  }
}
