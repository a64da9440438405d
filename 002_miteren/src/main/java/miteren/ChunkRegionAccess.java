/*
 * Read access to the blocks of a RegionWorld. Each query finds the owning chunk through AsmUtil,
 * answers from that chunk when it exists and y lies in 0..height-1, and otherwise returns a fixed
 * default. The plain World reference supplies only the sky flag and the world type.
 */
package miteren;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Biomes;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.WorldType;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;

final class ChunkRegionAccess implements IBlockAccess
{
    public final RegionWorld world;
    private World worldRef;
    /**
     * Number of block layers, sectionCount × 16; queries test y against 0..height-1.
     */
    public final int height;

    @Override
    public final int func_175626_b(BlockPos pos, int blockLight)
    {
        int x = pos.func_177958_n();
        int y = pos.func_177956_o();
        int z = pos.func_177952_p();

        boolean hasSky = worldRef.field_73011_w.func_191066_m();

        // Defaults used when nothing better is found: sky light 15 only in worlds with sky, and
        // the caller's block light.
        int skyLight = hasSky ? 15 : 0;


        if(y < 0 || y >= this.height)
        {
            // Packing example: sky 15 and block 7 give 15 << 20 | 7 << 4 = 15728640 + 112 =
            // 15728752.
            return skyLight << 20 | blockLight << 4;
        }

        Chunk chunk = AsmUtil.chunkAt(this, x, z);

        if(chunk != null)
        {
            IBlockState state = chunk.func_186032_a(x, y, z);

            // When func_185916_f is false, the position's own stored light is used: its sky value
            // replaces the default, and block light keeps the larger of the stored and requested
            // values.
            if(!state.func_185916_f())
            {
                int offsetX = x & 15;
                int offsetZ = z & 15;
                skyLight = hasSky ? AsmUtil.lightAt(chunk, offsetX, y, offsetZ, true) : 0;
                blockLight = Math.max(AsmUtil.lightAt(chunk, offsetX, y, offsetZ, false), blockLight);
            }

            else
            {
                // Otherwise the position's own light is ignored: sky starts again from 0, and both
                // values take the brightest of the six neighbours.
                skyLight = 0;

                
                for(EnumFacing side : EnumFacing.field_82609_l)
                {
                	// Skipping DOWN at y 0 and UP on the top layer keeps offY inside 0..height-1.
                	if(side != EnumFacing.DOWN || y != 0)
                	{
                		if(side != EnumFacing.UP || y != this.height - 1)
                		{
                			int offX = x + side.func_82601_c();
                			int offY = y + side.func_96559_d();
                			int offZ = z + side.func_82599_e();

                			// chunk is reused for the neighbour's chunk, and a neighbour whose
                			// chunk is missing adds nothing.
                			if((chunk = AsmUtil.chunkAt(this, offX, offZ)) != null)
                			{
                				// Masking turns world coordinates into in-chunk ones, so offX = 16
                				// reads column 0 of the next chunk.
                				int wrappedX = offX & 15;
                				int wrappedZ = offZ & 15;
                				if(hasSky)
                				{
                					int neighbourSkyLight = AsmUtil.lightAt(chunk, wrappedX, offY, wrappedZ, true);
                					skyLight = Math.max(skyLight, neighbourSkyLight);
                				}
                				int neighbourBlockLight = AsmUtil.lightAt(chunk, wrappedX, offY, wrappedZ, false);
                				blockLight = Math.max(blockLight, neighbourBlockLight);
                			}
                		}
                	}
                }
            }
            return skyLight << 20 | blockLight << 4;
        }

        return skyLight << 20 | blockLight << 4;
    }

    @Override
    public final boolean func_175623_d(BlockPos pos)
    {
        // The position counts as air when y is out of range, when there is no chunk, or when the
        // state is the BlockStates.AIR placeholder.
        if(pos.func_177956_o() >= 0 && pos.func_177956_o() < this.height)
        {
            Chunk chunk = AsmUtil.chunkAtPos(this, pos);
            if(chunk != null)
            {
                IBlockState state = chunk.func_177435_g(pos);
                // The BlockStates.AIR placeholder counts as air without asking the block.
                if(state != BlockStates.AIR)
                {
                    return state.func_177230_c().isAir(state, this, pos);
                }
            }
        }
        return true;
    }

    @Override
    public final TileEntity func_175625_s(BlockPos pos)
    {
        return AsmUtil.tileEntityAt(this, pos, Chunk.EnumCreateEntityType.CHECK);
    }

    @Override
    public final WorldType func_175624_G()
    {
        return this.worldRef.func_175624_G();
    }

    @Override
    public final int func_175627_a(BlockPos pos, EnumFacing side)
    {
        // Returns 0 for an out-of-range y, a missing chunk or the AIR placeholder; only other
        // states are asked.
        if(pos.func_177956_o() >= 0 && pos.func_177956_o() < this.height)
        {
            Chunk chunk = AsmUtil.chunkAtPos(this, pos);
            if(chunk != null)
            {
                IBlockState state = chunk.func_177435_g(pos);
                if(state != BlockStates.AIR)
                {
                    return state.func_185893_b(this, pos, side);
                }
            }
        }
        return 0;
    }

    public ChunkRegionAccess(World worldRef, RegionWorld world)
    {
        this.world = world;
        this.worldRef = worldRef;
        this.height = world.sectionCount << 4;
    }

    @Override
    public final boolean isSideSolid(BlockPos pos, EnumFacing side, boolean _default)
    {
        // Unlike the methods above, this does not skip the AIR placeholder; only an out-of-range y
        // or a missing chunk yields _default.
        if(pos.func_177956_o() >= 0 && pos.func_177956_o() < this.height)
        {
            Chunk chunk = AsmUtil.chunkAtPos(this, pos);
            if(chunk != null)
            {
                IBlockState state = chunk.func_177435_g(pos);
                return state.isSideSolid(this, pos, side);
            }
        }
        return _default;
    }

    @Override
    public final Biome func_180494_b(BlockPos pos)
    {
        Chunk chunk = AsmUtil.chunkAtPos(this, pos);
        // A missing chunk yields the fixed Biomes.field_76772_c and does not consult the world.
        if(chunk == null)
        {
            return Biomes.field_76772_c;
        }
        else
        {
            return chunk.func_177411_a(pos, chunk.func_177412_p().func_72959_q());
        }
    }

    @Override
    public final IBlockState func_180495_p(BlockPos pos)
    {
        return AsmUtil.blockStateAt(this, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
    }
}
