// Stand-in for the game's ExtendedBlockStorage (the real game is not part of this project): one 16-high section of a
// chunk with its block states, block light and (with sky) sky light.
package net.minecraft.world.chunk.storage;

import net.minecraft.block.state.IBlockState;
import net.minecraft.world.chunk.BlockStateContainer;
import net.minecraft.world.chunk.NibbleArray;

public class ExtendedBlockStorage {
	private final int field_76684_a; // yBase
	private final BlockStateContainer field_177488_d = new BlockStateContainer();
	private final NibbleArray field_76679_g = new NibbleArray(); // blockLight
	private final NibbleArray field_76685_h; // skyLight

	public ExtendedBlockStorage(int y, boolean storeSkylight) {
		field_76684_a = y;
		field_76685_h = storeSkylight ? new NibbleArray() : null;
	}

	public IBlockState func_177485_a(int x, int y, int z) {
		return field_177488_d.func_186016_a(x, y, z);
	}

	public void func_177484_a(int x, int y, int z, IBlockState state) {
		field_177488_d.func_186013_a(x, y, z, state);
	}

	public int func_76670_c(int x, int y, int z) {
		return field_76685_h.func_76582_a(x, y, z);
	}

	public void func_76657_c(int x, int y, int z, int value) {
		field_76685_h.func_76581_a(x, y, z, value);
	}

	public int func_76674_d(int x, int y, int z) {
		return field_76679_g.func_76582_a(x, y, z);
	}

	public void func_76677_d(int x, int y, int z, int value) {
		field_76679_g.func_76581_a(x, y, z, value);
	}

	public BlockStateContainer func_186049_g() {
		return field_177488_d;
	}

	public NibbleArray func_76661_k() {
		return field_76679_g;
	}

	public NibbleArray func_76671_l() {
		return field_76685_h;
	}
}
