// Stand-in for the game's ITickable (the real game is not part of this project): a tile entity that ticks.
package net.minecraft.util;

public interface ITickable {
	void func_73660_a();
}
