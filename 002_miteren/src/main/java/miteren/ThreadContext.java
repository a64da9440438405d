package miteren;

/** The per-thread value of ThreadLocalContext, ThreadState and ContextCache; no reader needs a member. */
final class ThreadContext {
	public ThreadContext() {
	}

	public ThreadContext(byte unused) {
	}
}
