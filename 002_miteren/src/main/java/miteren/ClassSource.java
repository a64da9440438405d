package miteren;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import miteren.launch.Launcher;

/** Class files read from the launcher's loader (this class's before a launch) without defining the class. */
final class ClassSource {
	/** The bytes of the class file of internalName, null when there is none. */
	static byte[] getClassBytes(String internalName) throws IOException {
		ClassLoader loader = Launcher.getLoader() != null ? Launcher.getLoader() : ClassSource.class.getClassLoader();
		try (InputStream in = loader.getResourceAsStream(internalName + ".class")) {
			if (in == null)
				return null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			return out.toByteArray();
		}
	}
}
