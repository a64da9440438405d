// Stand-in for the game's chunk-section BlockStateContainer (the real game is not part of this project): the 4096
// block states of a section, index y << 8 | z << 4 | x (plain array; the game packs ids with a palette).
package net.minecraft.world.chunk;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;

public class BlockStateContainer {
	private final IBlockState[] states = new IBlockState[4096];

	/** get(index) */
	protected IBlockState func_186015_a(int index) {
		IBlockState state = states[index];
		return state == null ? Blocks.field_150350_a.func_176223_P() : state;
	}

	/** get(x, y, z) */
	public IBlockState func_186016_a(int x, int y, int z) {
		return func_186015_a(y << 8 | z << 4 | x);
	}

	/** set(x, y, z, state) */
	public void func_186013_a(int x, int y, int z, IBlockState state) {
		states[y << 8 | z << 4 | x] = state;
	}
}
