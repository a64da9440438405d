// Stand-in for the launcher library's Launch (the real library is not part of this project), shaped as the mod's patch expects.
package net.minecraft.launchwrapper;

import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Launch {
	public static LaunchClassLoader classLoader;
	public static Map<String, Object> blackboard;

	public static void main(String[] args) throws Exception {
		new Launch().launch(args);
	}

	private Launch() {
		URLClassLoader parent = (URLClassLoader) getClass().getClassLoader();
		classLoader = new LaunchClassLoader(parent.getURLs());
		blackboard = new HashMap<>();
		Thread.currentThread().setContextClassLoader(classLoader);
	}

	/** Runs the tweaker (--tweakClass, VanillaTweaker by default), then its launch target's main through classLoader. */
	private void launch(String[] args) throws Exception {
		List<String> rest = new ArrayList<>(Arrays.asList(args));
		String tweakClass = "net.minecraft.launchwrapper.VanillaTweaker";
		int i = rest.indexOf("--tweakClass");
		if (i >= 0) {
			tweakClass = rest.remove(i + 1);
			rest.remove(i);
		}
		ITweaker tweaker = (ITweaker) Class.forName(tweakClass, true, classLoader).newInstance();
		tweaker.injectIntoClassLoader(classLoader);
		System.out.println("stand-in launch loader: " + classLoader.getClass().getName());
		Class.forName(tweaker.getLaunchTarget(), false, classLoader).getMethod("main", String[].class)
				.invoke(null, (Object) rest.toArray(new String[0]));
	}
}
