// Stand-in for the game's Biome (the real game is not part of this project).
package net.minecraft.world.biome;

public class Biome {
}
