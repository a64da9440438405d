package miteren;

import static org.junit.Assert.*;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

/** Runs in PatchedGame (LightingTest): two chunks side by side, lit by the mod's hooks as the patched game calls them. */
public class LightingJob implements Runnable {
	final World world = new World(new WorldProvider(true), false);
	final Chunk west = world.func_72964_e(0, 0), east = world.func_72964_e(1, 0);
	final IBlockState stone = new Block(Material.field_151576_e).func_176223_P();
	final IBlockState torch = new Block(Material.field_151576_e).func_149713_g(0).func_149715_a(14 / 15F).func_176223_P();

	/** Chunk.setBlockState's storage part; its light part is the caller's hook. */
	boolean set(int x, int y, int z, IBlockState state) {
		Chunk chunk = world.func_72964_e(x >> 4, z >> 4);
		ExtendedBlockStorage storage = chunk.func_76587_i()[y >> 4];
		boolean created = storage == null;
		if (created) chunk.func_76587_i()[y >> 4] = storage = new ExtendedBlockStorage(y >> 4 << 4, true);
		storage.func_177484_a(x & 15, y & 15, z & 15, state);
		return created;
	}

	int light(int x, int y, int z, boolean sky) {
		return world.func_72964_e(x >> 4, z >> 4).func_177413_a(sky ? EnumSkyBlock.SKY : EnumSkyBlock.BLOCK, new BlockPos(x, y, z));
	}

	int[] snapshot() {
		int[] all = new int[2 * 32 * 16 * 80];
		int i = 0;
		for (int x = 0; x < 32; x++) for (int z = 0; z < 16; z++) for (int y = 0; y < 80; y++) {
			all[i++] = light(x, y, z, true);
			all[i++] = light(x, y, z, false);
		}
		return all;
	}

	public void run() {
		for (int x = 0; x < 32; x++) for (int z = 0; z < 16; z++) for (int y = 0; y < 64; y++) set(x, y, z, stone);
		for (Chunk chunk : new Chunk[] {west, east}) { // generated: height map, then the whole-chunk light pass
			ModUtils.recalculateLighting(chunk);
			chunk.func_177446_d(true);
			ModUtils.relightChunk(chunk);
			assertTrue(chunk.func_177423_u());
		}
		assertEquals(64, east.func_76611_b(3, 3));
		assertEquals(15, light(20, 64, 3, true));
		assertEquals(0, light(20, 63, 3, true));

		// a torch at the border, as the patched Chunk.setBlockState relights (a new section: its sky is filled first)
		assertTrue(set(15, 64, 8, torch));
		ModUtils.relightAt(west, 15, 64, 8, true);
		assertEquals(14, light(15, 64, 8, false));
		assertEquals(13, light(16, 64, 8, false));
		assertEquals(9, light(20, 64, 8, false));
		assertEquals(10, light(17, 65, 9, false));
		assertEquals(15, light(17, 70, 9, true));

		// an opaque block beside it, as the patched World.checkLight
		set(16, 64, 8, stone);
		assertTrue(ModUtils.updateLightAt(world, new BlockPos(16, 64, 8), null));
		assertEquals(0, light(16, 64, 8, false));
		assertEquals(10, light(17, 64, 8, false));
		assertEquals(65, east.func_76611_b(0, 8));
		assertEquals(0, light(16, 64, 8, true));

		// a shaft in the west chunk and a pocket under the east chunk's floor: sky light crosses the border
		set(16, 62, 5, null);
		ModUtils.updateLightAt(world, new BlockPos(16, 62, 5), null);
		assertEquals(0, light(16, 62, 5, true));
		for (int y = 63; y >= 62; y--) {
			set(15, y, 5, null);
			ModUtils.updateLightAt(world, new BlockPos(15, y, 5), null);
		}
		assertEquals(62, west.func_76611_b(15, 5));
		assertEquals(15, light(15, 62, 5, true));
		assertEquals(14, light(16, 62, 5, true));

		// removing the torch takes its light away on both sides
		set(15, 64, 8, null);
		ModUtils.updateLightAt(world, new BlockPos(15, 64, 8), EnumSkyBlock.BLOCK);
		for (int x = 8; x < 24; x++) for (int y = 60; y < 72; y++) assertEquals(0, light(x, y, 9, false));
		assertTrue(east.func_76601_a(false));

		// an invalid height map is rebuilt and the chunk lit again by the whole-chunk pass, which agrees with the above
		int[] before = snapshot();
		west.func_177445_q()[0] = 300;
		ModUtils.validateHeightMap(west);
		assertFalse(west.func_177423_u());
		assertEquals(64, west.func_76611_b(0, 0));
		assertEquals(62, west.func_76611_b(15, 5));
		ModUtils.relightChunk(west);
		assertArrayEquals(before, snapshot());

		// a torch at the top of the highest used section lights the empty section above it, which is made
		set(8, 79, 8, torch);
		ModUtils.relightChunk(west);
		assertEquals(13, light(8, 80, 8, false));
		assertEquals(1, light(8, 92, 8, false));
		assertEquals(15, light(8, 90, 8, true));

		// a torch in a shaft down to the bottom of the world, then taken away: its light goes from every block
		for (int y = 0; y < 3; y++) set(24, y, 12, null);
		set(24, 3, 12, torch);
		ModUtils.relightAt(east, 24, 3, 12, true);
		assertEquals(11, light(24, 0, 12, false));
		set(24, 3, 12, null);
		ModUtils.updateLightAt(world, new BlockPos(24, 3, 12), EnumSkyBlock.BLOCK);
		for (int y = 0; y < 4; y++) assertEquals(0, light(24, y, 12, false));
	}
}
