package miteren;

import miteren.launch.ClassFilter;

/**
 * The mod's class filter, set on the LaunchClassLoader by FcBootstrap.init: the game's classes, the
 * mod loader's and its mods', the launcher library's and those of the ASM the mod loader brings take
 * the transforming path. The launcher's own classes and the mod's (its transformers, their helpers
 * and its relocated ASM, all under miteren.) stay on the plain path: the transformers would
 * otherwise be asked to transform the classes they are made of while those load.
 */
public final class MiterenExclusionFilter implements ClassFilter {

	@Override
	public boolean shouldDelegate(String name) {
		return !name.startsWith("miteren.");
	}
}
