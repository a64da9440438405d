// Stand-in for the game's Chunk (the real game is not part of this project): a 16x256x16 column of sections with its
// height map, entity lists, tile entities and flags; its own lighting is left to the mod.
package net.minecraft.world.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ClassInheritanceMultiMap;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeProvider;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

public class Chunk {
	public final int field_76635_g, field_76647_h; // x, z
	private final World field_76637_e;
	private final ExtendedBlockStorage[] field_76652_q = new ExtendedBlockStorage[16];
	private final int[] field_76634_f = new int[256]; // heightMap
	private int field_82912_p; // heightMapMinimum
	private final int[] field_76638_b = new int[256]; // precipitationHeightMap
	private boolean field_76650_s; // isGapLightingUpdated
	private final ClassInheritanceMultiMap<Entity>[] field_76645_j;
	private final Map<BlockPos, TileEntity> field_150816_i = new HashMap<>();
	private boolean field_76646_k, field_150814_l, field_76643_l; // terrain populated, light populated, modified
	private long field_111204_q; // inhabitedTime

	@SuppressWarnings("unchecked")
	public Chunk(World world, int x, int z) {
		field_76637_e = world;
		field_76635_g = x;
		field_76647_h = z;
		java.util.Arrays.fill(field_76638_b, -999);
		field_76645_j = new ClassInheritanceMultiMap[16];
		for (int i = 0; i < 16; i++) {
			field_76645_j[i] = new ClassInheritanceMultiMap<>(Entity.class);
		}
	}

	public World func_177412_p() {
		return field_76637_e;
	}

	public ExtendedBlockStorage[] func_76587_i() {
		return field_76652_q;
	}

	public int func_76611_b(int x, int z) {
		return field_76634_f[z << 4 | x];
	}

	public int[] func_177445_q() {
		return field_76634_f;
	}

	public int func_177442_v() {
		return field_82912_p;
	}

	public IBlockState func_186032_a(int x, int y, int z) {
		ExtendedBlockStorage storage;
		if (y >= 0 && y >> 4 < field_76652_q.length && (storage = field_76652_q[y >> 4]) != null) {
			return storage.func_177485_a(x & 15, y & 15, z & 15);
		}
		return Blocks.field_150350_a.func_176223_P();
	}

	public IBlockState func_177435_g(BlockPos pos) {
		return func_186032_a(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
	}

	/** getLightFor(type, pos) */
	public int func_177413_a(EnumSkyBlock type, BlockPos pos) {
		boolean sky = type == EnumSkyBlock.SKY;
		int x = pos.func_177958_n() & 15, y = pos.func_177956_o(), z = pos.func_177952_p() & 15;
		ExtendedBlockStorage storage = y >= 0 && y < 256 ? field_76652_q[y >> 4] : null;
		if (storage == null) {
			return sky && y >= func_76611_b(x, z) ? 15 : 0;
		}
		return sky ? storage.func_76670_c(x, y & 15, z) : storage.func_76674_d(x, y & 15, z);
	}

	public ClassInheritanceMultiMap<Entity>[] func_177429_s() {
		return field_76645_j;
	}

	public TileEntity func_177424_a(BlockPos pos, EnumCreateEntityType type) {
		return field_150816_i.get(pos);
	}

	public long func_177416_w() {
		return field_111204_q;
	}

	public void func_177415_c(long time) {
		field_111204_q = time;
	}

	public boolean func_177419_t() {
		return field_76646_k;
	}

	public void func_177446_d(boolean populated) {
		field_76646_k = populated;
	}

	public boolean func_177423_u() {
		return field_150814_l;
	}

	public void func_177421_e(boolean populated) {
		field_150814_l = populated;
	}

	public void func_177427_f(boolean modified) {
		field_76643_l = modified;
	}

	public boolean func_76601_a(boolean saveAll) {
		return field_76643_l;
	}

	public Biome func_177411_a(BlockPos pos, BiomeProvider provider) {
		return provider.func_180300_a(pos.func_177958_n(), pos.func_177952_p());
	}

	public enum EnumCreateEntityType {
		IMMEDIATE, QUEUED, CHECK
	}
}
