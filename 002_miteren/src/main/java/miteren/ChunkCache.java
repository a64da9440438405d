/*
 * Block reader over a 3×3 grid of chunks around one centre chunk. Block states come directly from
 * the cached chunks' section storage, while light, tile entities, biomes, side solidity, world
 * type and power go to the centre chunk's World.
 */
package miteren;

import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.WorldType;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

public final class ChunkCache implements IBlockAccess
{
    /**
     * Shared chunk with no world at chunk 0,0, passed once through AsmUtil.prepareChunk at class
     * load.
     */
    public static final Chunk emptyChunk = (Chunk) AsmUtil.prepareChunk(new Chunk(null, 0, 0));
    public final int baseX;
    public final int baseZ;
    public final int range;
    public final Chunk[] chunks;
    public final World world;

    @Override
    public final int func_175626_b(BlockPos pos, int minimum)
    {
        return world.func_175626_b(pos, minimum);
    }

    public ChunkCache(Chunk chunk)
    {
        this.world = chunk.func_177412_p();
        // The base is the chunk grid's low corner: a centre chunk at (5, -2) gives base (4, -3),
        // so with range 3 the grid spans chunks 4..6 by -3..-1.
        this.baseX = chunk.field_76635_g - 1;
        this.baseZ = chunk.field_76647_h - 1;
        this.range = 3;
        this.chunks = new Chunk[9];
        // Only the centre slot is filled here; the other eight slots stay null.
        this.chunks[ModUtils.getRegionIndex(this, chunk.field_76635_g, chunk.field_76647_h)] = chunk;
    }

    @Override
    public final IBlockState func_180495_p(BlockPos pos)
    {
    	int x = pos.func_177958_n();
        int y = pos.func_177956_o();
        int z = pos.func_177952_p();
        
        // Positions outside ±30,000,000 horizontally or y 0..255 read as BlockStates.AIR.
        if(x >= -30000000 && z >= -30000000 && x < 30000000 && z < 30000000 && y >= 0 && y < 256){
        	// Example: y = 70 gives section 4 and in-section y 6, and x = -1 masks to in-chunk x
        	// 15.
        	int section = y >> 4;
        	Chunk chunk = ModUtils.getChunkAt(this, x, z);
        	ExtendedBlockStorage[] storages = chunk.func_76587_i();
        	if(storages[section] == null) {
        		return BlockStates.AIR;
        	} else {
        		return storages[section].func_177485_a(x & 15, y & 15, z & 15);
        	}
        } else {
            return BlockStates.AIR;
        }
    }

    @Override
    public WorldType func_175624_G()
    {
        return world.func_175624_G();
    }

    @Override
    public TileEntity func_175625_s(BlockPos pos)
    {
        return world.func_175625_s(pos);
    }

    @Override
    public boolean isSideSolid(BlockPos pos, EnumFacing side, boolean _default)
    {
        return world.isSideSolid(pos, side, _default);
    }

    @Override
    public boolean func_175623_d(BlockPos pos)
    {
        // The state comes from the cache, but the block itself decides whether it is air, with
        // this cache passed as the access.
        IBlockState state = func_180495_p(pos);
        return state.func_177230_c().isAir(state, this, pos);
    }

    @Override
    public Biome func_180494_b(BlockPos pos)
    {
    	return this.world.func_180494_b(pos);
    }

    @Override
    public int func_175627_a(BlockPos pos, EnumFacing side)
    {
        return world.func_175627_a(pos, side);
    }
}
