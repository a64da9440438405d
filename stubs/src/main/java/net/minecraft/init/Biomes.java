// Stand-in for the game's Biomes (the real game is not part of this project).
package net.minecraft.init;

import net.minecraft.world.biome.Biome;

public class Biomes {
	public static final Biome field_76772_c = new Biome(); // PLAINS
	public static final Biome field_76787_r = new Biome(); // a biome the mod names
}
