package miteren.probe;

/** Class files that LaunchClassLoaderTest defines in its own loader; nothing else loads them. */
public class Probe {
	public static class Sealed {
	}

	public static class Loose {
	}
}
