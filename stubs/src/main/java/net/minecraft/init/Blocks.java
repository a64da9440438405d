// Stand-in for the game's Blocks (the real game is not part of this project): the air block.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class Blocks {
	public static final Block field_150350_a = new Block(Material.field_151579_a); // AIR
}
