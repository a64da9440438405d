package miteren;

/**
 * Tuple containing a method's name, access, and exceptions.
 */
final class MethodSignature {
	public int access;
	public String name;
	public String[] exceptions;

	public MethodSignature() {}

	/**
	 * The byte argument is unused; this builds the same empty tuple.
	 */
	public MethodSignature(byte ignored) {
		this();
	}
}
