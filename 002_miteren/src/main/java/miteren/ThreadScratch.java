package miteren;

/** A per-thread slot (ThreadScratchHolder.threadLocal); nothing reads a value from it. */
final class ThreadScratch extends ThreadLocal {
}
