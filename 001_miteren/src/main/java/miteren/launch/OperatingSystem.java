package miteren.launch;

/**
 * Platforms, each with its native library file extension and OS name string; Unknown has an empty
 * extension.
 */
public enum OperatingSystem {
	Linux("so", "linux"), MacOs("dylib", "osx"), Windows("dll", "windows"),
	Unknown("", "unknown");
	
	/** library file extension */
	public final String extension;
	public final String osName;
	
	private OperatingSystem(String extension, String osName) {
		this.extension = extension;
		this.osName = osName;
	}
}
