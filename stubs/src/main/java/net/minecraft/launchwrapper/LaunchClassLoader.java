// Stand-in for the launcher library's LaunchClassLoader (the real library is not part of this project): keeps the transformers registered with it.
package net.minecraft.launchwrapper;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class LaunchClassLoader extends URLClassLoader {
	private final List<IClassTransformer> transformers = new ArrayList<>();

	public LaunchClassLoader(URL[] sources) {
		super(sources, LaunchClassLoader.class.getClassLoader());
	}

	public void registerTransformer(String name) {
		try {
			transformers.add((IClassTransformer) loadClass(name).newInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(name, e);
		}
	}
}
