package miteren.launch;

import java.util.Locale;

/**
 * Tells the operating system this JVM runs on, from the "os.name" property.
 */
public final class PlatformDetector {

	public static OperatingSystem getPlatform() {
		String name = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);
		if (name.startsWith("windows"))
			return OperatingSystem.Windows;
		if (name.startsWith("mac") || name.startsWith("darwin"))
			return OperatingSystem.MacOs;
		if (name.contains("linux"))
			return OperatingSystem.Linux;
		return OperatingSystem.Unknown;
	}
}
