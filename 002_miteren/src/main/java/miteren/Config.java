package miteren;

/** ModuleHook's switches: true when the JVM runs without assertions for the mod (-ea:miteren... turns them off). */
final class Config {
	static final boolean assertionsDisabled = !Config.class.desiredAssertionStatus();
}
