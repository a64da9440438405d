/*
 * Result of argument parsing: main class name, main method handle and program arguments.
 */
package miteren.launch;

import java.lang.invoke.MethodHandle;
import java.util.List;

public class LaunchInfo {
	
	public MethodHandle mainMethod;
	public List<String> programArgs;
	public String mainClass;
}
