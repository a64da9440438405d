/*
 * Decides per class name whether LaunchClassLoader loads it through its transformer chain.
 */
package miteren.launch;

public interface ClassFilter {
	
	boolean shouldDelegate(String name);
}
