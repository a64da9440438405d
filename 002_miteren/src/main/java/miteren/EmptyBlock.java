package miteren;

import net.minecraft.block.state.IBlockState;

/** Another name the files use for the air state (BlockStates.AIR). */
final class EmptyBlock
{
    static final IBlockState STATE = BlockStates.AIR;
}
