// Stand-in for the mod loader's ChunkDataEvent (the real mod loader is not part of this project): a chunk read from
// the save.
package net.minecraftforge.event.world;

import net.minecraft.world.chunk.Chunk;

public class ChunkDataEvent extends ChunkEvent {
	public ChunkDataEvent(Chunk chunk) {
		super(chunk);
	}

	public static class Load extends ChunkDataEvent {
		public Load(Chunk chunk) {
			super(chunk);
		}
	}
}
