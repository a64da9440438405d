package miteren.launch;

/**
 * A context resolver is an object that dynamically resolves the
 * {@link JarOrigin} of a class based on its name.
 *
 */
public interface ContextResolver {
	
	/**
	 * Gets the origin found from the code URL; the returned value replaces it for this class.
	 */
	JarOrigin resolveContext(JarOrigin jarOrigin, String className);
	
}
