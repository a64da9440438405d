// Stand-in for the game's Items (the real game is not part of this project): object holders.
package net.minecraft.init;

import net.minecraftforge.fml.common.registry.GameRegistry;

public class Items {
	@GameRegistry.ObjectHolder("minecraft:apple")
	public static final Object APPLE = new Object();
	public static final Object BREAD = new Object();
}
