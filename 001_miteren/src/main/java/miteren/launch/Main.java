/*
 * Entry point: parses the arguments through Launcher.parseArgs, invokes the resolved main handle
 * with the program arguments, and logs how the main thread ended.
 */
package miteren.launch;

public class Main {
	
	public static void main(String[] args) {
		LaunchInfo info = Launcher.parseArgs(args);
		if (info.mainMethod == null)
			return;
		
		try {
			info.mainMethod.invokeExact(
					(String[]) info.programArgs.toArray(new String[0]));
		} catch (Throwable t) {
			System.out.println("Main thread exiting with exception "
					+ t.getClass().getName() + ": " + t.getMessage() + ".");
			// Rethrows the original throwable unchanged, checked ones included, without declaring
			// them.
			throw sneakyThrow(t);
		}
		
		System.out.println("Main thread exiting normally.");
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
