package miteren;

import net.minecraft.block.state.IBlockState;

/** The accessor the mod's patches give the game's chunk-section BlockStateContainer: get(index), made public. */
public interface StateContainerAccess
{
    IBlockState func_186015_a(int index);
}
