// Stand-in for the mod loader's CoreModManager (the real mod loader is not part of this project), shaped as the mod's patch expects.
package net.minecraftforge.fml.relauncher;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.launchwrapper.Launch;

public class CoreModManager {
	public static final List<String> cascadedTweaks = new ArrayList<>();

	/** Hands a coremod's tweaker to the launcher library's loader through a reflective call, then records it. */
	public static void handleCascadingTweak(String tweakClass) throws ReflectiveOperationException {
		Launch.classLoader.getClass().getMethod("registerTransformer", String.class).invoke(Launch.classLoader, tweakClass);
		cascadedTweaks.add(tweakClass);
	}
}
