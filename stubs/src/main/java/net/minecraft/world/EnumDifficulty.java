// Stand-in for the game's EnumDifficulty (the real game is not part of this project).
package net.minecraft.world;

public enum EnumDifficulty {
	PEACEFUL, EASY, NORMAL, HARD
}
