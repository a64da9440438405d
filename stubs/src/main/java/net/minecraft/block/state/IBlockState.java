// Stand-in for the game's IBlockState (the real game is not part of this project): the members the mod calls.
package net.minecraft.block.state;

import com.google.common.collect.ImmutableMap;
import java.util.Collection;
import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public interface IBlockState {
	/** getPropertyKeys() */
	Collection<IProperty<?>> func_177227_a();

	/** getValue(property) */
	<T extends Comparable<T>> T func_177229_b(IProperty<T> property);

	/** withProperty(property, value) */
	<T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value);

	/** cycleProperty(property) */
	<T extends Comparable<T>> IBlockState func_177231_a(IProperty<T> property);

	/** getProperties() */
	ImmutableMap<IProperty<?>, Comparable<?>> func_177228_b();

	/** getBlock() */
	Block func_177230_c();

	/** getMaterial() */
	Material func_185904_a();

	/** useNeighborBrightness() */
	boolean func_185916_f();

	/** getStrongPower(world, pos, side) */
	int func_185893_b(IBlockAccess world, BlockPos pos, EnumFacing side);

	int getLightOpacity(IBlockAccess world, BlockPos pos);

	int getLightValue(IBlockAccess world, BlockPos pos);

	boolean isSideSolid(IBlockAccess world, BlockPos pos, EnumFacing side);

	/** addCollisionBoxToList(world, pos, entityBox, list, entity, isActualState) */
	void func_185908_a(World world, BlockPos pos, AxisAlignedBB entityBox, List<AxisAlignedBB> list, Entity entity, boolean isActualState);
}
