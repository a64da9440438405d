package miteren;

final class DebugFlags {
	/** True when assertions are disabled for this class. */
	static final boolean assertionsDisabled = !DebugFlags.class.desiredAssertionStatus();
}
