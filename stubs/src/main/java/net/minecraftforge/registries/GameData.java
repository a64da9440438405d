// Stand-in for the mod loader's GameData (the real mod loader is not part of this project): the highest block id.
package net.minecraftforge.registries;

public class GameData {
	private static int MAX_BLOCK_ID = 4095;
}
