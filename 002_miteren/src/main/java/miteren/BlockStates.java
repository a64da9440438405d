package miteren;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.ObjectIntIdentityMap;

/** The game's block-state ids (the state -> id map of Block.BLOCK_STATE_IDS) and the air state. */
final class BlockStates
{
    static final Map stateIds = (Map)AsmUtil.getFieldValue(AsmUtil.findFieldOfType(ObjectIntIdentityMap.class, IdentityHashMap.class), Block.field_176229_d);
    static final IBlockState AIR = Blocks.field_150350_a.func_176223_P();
}
