// Stand-in for the game's Blocks (the real game is not part of this project): object holders, marked as the mod loader marks the class.
package net.minecraft.init;

import net.minecraftforge.fml.common.registry.GameRegistry;

@GameRegistry.ObjectHolder("minecraft")
public class Blocks {
	public static final Object STONE = new Object();
	@GameRegistry.ObjectHolder("minecraft:dirt")
	public static final Object DIRT = new Object();
}
