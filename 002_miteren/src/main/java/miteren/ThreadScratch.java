package miteren;

/** A per-thread slot (ThreadLocals3.threadLocal); nothing reads a value from it yet. */
final class ThreadScratch extends ThreadLocal {
}
