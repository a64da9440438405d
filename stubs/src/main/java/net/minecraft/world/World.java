// Stand-in for the game's World (the real game is not part of this project): chunks kept by a chunk provider, plain
// data for time and difficulty, and the tile entity lists; no renderer, so render updates are not drawn.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeProvider;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.ChunkProviderServer;

public class World implements IBlockAccess {
	public final WorldProvider field_73011_w;
	public final boolean field_72995_K; // isRemote
	public boolean field_147481_N; // processingLoadedTiles
	public final List<TileEntity> field_147484_a = new ArrayList<>(); // addedTileEntityList
	public final List<TileEntity> field_175730_i = new ArrayList<>(); // tickableTileEntities
	protected final ChunkProviderServer field_73020_y;
	public EnumDifficulty difficulty = EnumDifficulty.NORMAL;
	public long totalWorldTime, worldTime;
	private final BiomeProvider biomeProvider = new BiomeProvider();

	public World(WorldProvider provider, boolean isRemote) {
		field_73011_w = provider;
		field_72995_K = isRemote;
		field_73020_y = new ChunkProviderServer(this);
	}

	public IChunkProvider func_72863_F() {
		return field_73020_y;
	}

	/** getChunkFromChunkCoords(x, z): loads (here: creates empty) the chunk if needed. */
	public Chunk func_72964_e(int x, int z) {
		return field_73020_y.func_186025_d(x, z);
	}

	public IBlockState func_180495_p(BlockPos pos) {
		if (pos.func_177956_o() < 0 || pos.func_177956_o() >= 256) {
			return Blocks.field_150350_a.func_176223_P();
		}
		return func_72964_e(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4).func_177435_g(pos);
	}

	public boolean func_175623_d(BlockPos pos) {
		IBlockState state = func_180495_p(pos);
		return state.func_177230_c().isAir(state, this, pos);
	}

	/** notifyBlockUpdate: tells the renderers; the stand-in has none. */
	public void func_184138_a(BlockPos pos, IBlockState oldState, IBlockState newState, int flags) {
	}

	/** markBlockRangeForRenderUpdate: the stand-in has no renderer. */
	public void func_147458_c(int x1, int y1, int z1, int x2, int y2, int z2) {
	}

	public EnumDifficulty func_175659_aa() {
		return difficulty;
	}

	public long func_72820_D() {
		return totalWorldTime;
	}

	/** getCurrentMoonPhaseFactor() */
	public float func_130001_d() {
		int phase = (int) (worldTime / 24000L % 8L + 8L) % 8;
		return new float[] {1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F}[phase];
	}

	public int func_175626_b(BlockPos pos, int lightValue) {
		Chunk chunk = func_72964_e(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
		return chunk.func_177413_a(EnumSkyBlock.SKY, pos) << 20 | Math.max(chunk.func_177413_a(EnumSkyBlock.BLOCK, pos), lightValue) << 4;
	}

	public WorldType func_175624_G() {
		return WorldType.field_77137_b;
	}

	public TileEntity func_175625_s(BlockPos pos) {
		return func_72964_e(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4).func_177424_a(pos, Chunk.EnumCreateEntityType.CHECK);
	}

	public boolean isSideSolid(BlockPos pos, EnumFacing side, boolean _default) {
		Chunk chunk = field_73020_y.func_186026_b(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
		return chunk == null ? _default : func_180495_p(pos).isSideSolid(this, pos, side);
	}

	public Biome func_180494_b(BlockPos pos) {
		return func_72964_e(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4).func_177411_a(pos, biomeProvider);
	}

	public int func_175627_a(BlockPos pos, EnumFacing direction) {
		return func_180495_p(pos).func_185893_b(this, pos, direction);
	}

	public BiomeProvider func_72959_q() {
		return biomeProvider;
	}
}
