package miteren;

/** A per-thread slot (ThreadLocals); nothing reads a value from it. */
final class PrimaryLocal extends ThreadLocal {
}
