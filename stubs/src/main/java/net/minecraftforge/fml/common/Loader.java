// Stand-in for the mod loader's Loader (the real mod loader is not part of this project), shaped as the mod's patch expects.
package net.minecraftforge.fml.common;

import java.net.URL;
import java.net.URLClassLoader;

public class Loader {
	public final ClassLoader modClassLoader;

	/** The mods' class loader, below the one that loaded the mod loader. */
	public Loader() {
		modClassLoader = new URLClassLoader(new URL[0], getClass().getClassLoader());
	}
}
