// Stand-in for the game's BiomeProvider (the real game is not part of this project): one biome everywhere.
package net.minecraft.world.biome;

import net.minecraft.init.Biomes;

public class BiomeProvider {
	public Biome func_180300_a(int x, int z) {
		return Biomes.field_76772_c;
	}
}
