// Stand-in for the game's EnumSkyBlock (the real game is not part of this project): the two kinds of light.
package net.minecraft.world;

public enum EnumSkyBlock {
	SKY, BLOCK
}
