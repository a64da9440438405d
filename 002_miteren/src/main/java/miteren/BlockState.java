package miteren;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableTable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateBase;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * The body the mod gives the game's BlockStateContainer$StateImplementation ("miteren/ic"): a state is its container
 * and the packed index of its property values in it, so lookups are bit operations on that index.
 */
public class BlockState extends BlockStateBase
{
    private final BlockStateContainer container;
    private final Block block;
    private final int index;
    private ImmutableMap properties;
    /** propertyValueTable: withProperty behind the game's table type. */
    protected ImmutableTable field_177237_b;

    BlockState(BlockStateContainer container, Block block, int index)
    {
        this(container, block, index, true);
    }

    /** The form createState of a container subclass uses while the container (pendingOwner) builds its states. */
    protected BlockState(Block block, ImmutableMap properties)
    {
        this(BlockStateContainer.pendingOwner, block, indexOf(BlockStateContainer.pendingOwner, properties), false);
    }

    private BlockState(BlockStateContainer container, Block block, int index, boolean table)
    {
        this.container = container;
        this.block = block;
        this.index = index;
        if (table)
        {
            field_177237_b = new BlockStateTable(this);
        }
    }

    private static int indexOf(BlockStateContainer container, Map properties)
    {
        int index = 0;
        for (Object e : properties.entrySet())
        {
            index = container.withValue((IProperty)((Map.Entry)e).getKey(), (Comparable)((Map.Entry)e).getValue(), index);
        }
        return index;
    }

    /** buildPropertyValueTable: the container already holds every state, so the table only looks them up. */
    public void func_177235_a(Map map)
    {
        if (field_177237_b != null)
        {
            throw new IllegalStateException();
        }
        field_177237_b = new BlockStateTable(this);
    }

    public Collection func_177227_a()
    {
        return container.func_177623_d();
    }

    public Comparable func_177229_b(IProperty property)
    {
        short packed = container.packedOffsets[container.indexOf(property)];
        return ModUtils.getAllowedValues(property)[index >>> (packed & 255) & (1 << (packed >>> 8)) - 1];
    }

    public IBlockState func_177226_a(IProperty property, Comparable value)
    {
        return container.states[container.withValue(property, value, index)];
    }

    public ImmutableMap func_177228_b()
    {
        if (properties == null)
        {
            properties = container.valuesAt(index);
        }
        return properties;
    }

    public Block func_177230_c()
    {
        return block;
    }

    public Material func_185904_a()
    {
        return block.func_149688_o(this);
    }

    public boolean func_185916_f()
    {
        return block.func_185481_k(this);
    }

    public int func_185893_b(IBlockAccess world, BlockPos pos, EnumFacing side)
    {
        return block.func_176211_b(this, world, pos, side);
    }

    public int getLightOpacity(IBlockAccess world, BlockPos pos)
    {
        return block.getLightOpacity(this, world, pos);
    }

    public int getLightValue(IBlockAccess world, BlockPos pos)
    {
        return block.getLightValue(this, world, pos);
    }

    public boolean isSideSolid(IBlockAccess world, BlockPos pos, EnumFacing side)
    {
        return block.isSideSolid(this, world, pos, side);
    }

    public void func_185908_a(World world, BlockPos pos, AxisAlignedBB entityBox, List list, Entity entity, boolean isActualState)
    {
        block.func_185477_a(this, world, pos, entityBox, list, entity, isActualState);
    }
}
