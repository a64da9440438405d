package miteren;

import net.minecraft.world.chunk.Chunk;

/** A square of chunks copied for a chunk rebuild (read through ChunkRegionAccess); origin in chunk coordinates. */
final class RegionWorld
{
    final int originX;
    final int originZ;
    final int size;
    final int sectionCount;
    final Chunk[] chunks;

    RegionWorld(int originX, int originZ, int size, int sectionCount)
    {
        this.originX = originX;
        this.originZ = originZ;
        this.size = size;
        this.sectionCount = sectionCount;
        this.chunks = new Chunk[size * size];
    }
}
