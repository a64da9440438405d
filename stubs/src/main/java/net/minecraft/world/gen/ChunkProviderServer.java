// Stand-in for the game's ChunkProviderServer (the real game is not part of this project): the loaded chunks by
// position; a chunk that is not loaded is made empty (no terrain generator).
package net.minecraft.world.gen;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

public class ChunkProviderServer implements IChunkProvider {
	public final Long2ObjectMap<Chunk> field_73244_f = new Long2ObjectOpenHashMap<>(); // id2ChunkMap
	private final World world;

	public ChunkProviderServer(World world) {
		this.world = world;
	}

	private static long key(int x, int z) {
		return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
	}

	/** getLoadedChunk(x, z) */
	public Chunk func_186026_b(int x, int z) {
		return field_73244_f.get(key(x, z));
	}

	/** provideChunk(x, z) */
	public Chunk func_186025_d(int x, int z) {
		Chunk chunk = func_186026_b(x, z);
		if (chunk == null) {
			field_73244_f.put(key(x, z), chunk = new Chunk(world, x, z));
		}
		return chunk;
	}
}
