package miteren;

/** A per-thread slot (ThreadScratchHolder.threadLocal); nothing reads a value from it yet. */
final class ThreadScratch extends ThreadLocal {
}
