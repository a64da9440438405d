// Stand-in for the mod loader's ModAccessTransformer (the real mod loader is not part of this project), shaped as the mod's patch expects.
package net.minecraftforge.fml.common.asm.transformers;

import java.net.URL;

import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.launchwrapper.LaunchClassLoader;

public class ModAccessTransformer implements IClassTransformer {
	public static URL[] sources;
	public final String state;

	/** Reads the sources of the launcher library's loader, which it takes its own loader for. */
	public ModAccessTransformer() {
		try {
			sources = ((LaunchClassLoader) getClass().getClassLoader()).getURLs();
		} catch (ClassCastException e) {
			throw new IllegalStateException(e);
		}
		state = "ready";
	}

	@Override
	public byte[] transform(String name, String transformedName, byte[] basicClass) {
		return basicClass;
	}
}
