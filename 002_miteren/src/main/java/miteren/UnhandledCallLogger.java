package miteren;

/**
 * Reports LWJGL calls that have no handler.
 */
public class UnhandledCallLogger {

	public static void logUnhandled(String owner, String name, String desc) {
		// Owner and name are joined by '/', with the descriptor right after, e.g. a/B/foo(I)V.
		AsmUtil.report(ResourceKind.LWJGL, "unhandled call: %s/%s%s", owner, name, desc);
	}

}
