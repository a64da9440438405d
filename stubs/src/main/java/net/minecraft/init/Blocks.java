// Stand-in for the game's Blocks (the real game is not part of this project): the air block and object holders,
// marked as the mod loader marks the class.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraftforge.fml.common.registry.GameRegistry;

@GameRegistry.ObjectHolder("minecraft")
public class Blocks {
	public static final Block field_150350_a = new Block(Material.field_151579_a); // AIR
	public static final Object STONE = new Object();
	@GameRegistry.ObjectHolder("minecraft:dirt")
	public static final Object DIRT = new Object();
}
