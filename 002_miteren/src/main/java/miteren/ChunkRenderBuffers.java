/*
 * Bundles growable buffers, fifteen slot buffers, a 4096-entry long array and a mutable block
 * position. All are allocated once in the constructor and exposed as final fields, so each
 * instance keeps the same buffer objects.
 */
package miteren;

import net.minecraft.util.math.BlockPos;

final class ChunkRenderBuffers {

    public final GrowableBuffer primaryBuffer;

    public final long[] scratchLongs;

    public final BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

    public final GrowableBuffer[] slotBuffers;

    public final GrowableBuffer secondaryBuffer = new GrowableBuffer(65536);

    public ChunkRenderBuffers() {
        primaryBuffer = new GrowableBuffer(65536);
        slotBuffers = new GrowableBuffer[15];
        scratchLongs = new long[4096];
        // each slot buffer holds 256 entries more than the primary buffer
        for (int i = 0; i < slotBuffers.length; i++)
        {
            slotBuffers[i] = new GrowableBuffer(65792);
        }
    }
}
