// Stand-in for the game's IResourceManager (the real game is not part of this project).
package net.minecraft.client.resources;

import java.io.IOException;
import net.minecraft.util.ResourceLocation;

public interface IResourceManager {
	/** getResource(location) */
	IResource func_110536_a(ResourceLocation location) throws IOException;
}
