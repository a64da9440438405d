// Stand-in for the mod loader's ModelLoaderRegistry (the mod loader is not part of this project): its loader set.
package net.minecraftforge.client.model;

import java.util.HashSet;
import java.util.Set;

public class ModelLoaderRegistry {
	private static final Set<Object> loaders = new HashSet<>();
}
