package miteren;

import net.minecraft.util.math.BlockPos;

/** Per-thread scratch of the lighting code (ChunkReflection.scratchPads). */
class ScratchPad
{
    final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
    final LightQueue queue = new LightQueue();
    final LightQueue nextQueue = new LightQueue();
    // the 29 x 256 x 29 box of ModUtils.blockIndex
    final BitArray visited = new BitArray(29 * 29 * 256);
}
