// Stand-in for the game's IChunkProvider (the real game is not part of this project).
package net.minecraft.world.chunk;

public interface IChunkProvider {
	/** getLoadedChunk(x, z): null when not loaded. */
	Chunk func_186026_b(int x, int z);
}
