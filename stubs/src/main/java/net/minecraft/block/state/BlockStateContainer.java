// Stand-in for the game's block BlockStateContainer (the real game is not part of this project). The mod puts its own
// miteren.BlockStateContainer and miteren.BlockState in place of this class and StateImplementation; the stand-in only
// holds the one state of a block without properties, for the stand-in blocks, and declares the members the block-state
// test calls on the replaced classes.
package net.minecraft.block.state;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockStateContainer {
	private final IBlockState defaultState;

	public BlockStateContainer(Block block, IProperty<?>... properties) {
		defaultState = new StateImplementation(block, ImmutableMap.of());
	}

	/** the mod loader's constructor with unlisted properties */
	protected BlockStateContainer(Block block, IProperty<?>[] properties, ImmutableMap<?, ?> unlistedProperties) {
		this(block, properties);
	}

	/** getBaseState() */
	public IBlockState func_177621_b() {
		return defaultState;
	}

	/** getValidStates() */
	public ImmutableList<IBlockState> func_177619_a() {
		return ImmutableList.of(defaultState);
	}

	/** getProperties() */
	public Collection<IProperty<?>> func_177623_d() {
		return Collections.emptyList();
	}

	/** getProperty(name) */
	public IProperty<?> func_185920_a(String name) {
		return null;
	}

	/** the mod loader's createState */
	protected StateImplementation createState(Block block, ImmutableMap<IProperty<?>, Comparable<?>> properties, ImmutableMap<?, ?> unlisted) {
		return new StateImplementation(block, properties);
	}

	public static class StateImplementation extends BlockStateBase {
		private final Block block;
		private final ImmutableMap<IProperty<?>, Comparable<?>> properties;

		protected StateImplementation(Block block, ImmutableMap<IProperty<?>, Comparable<?>> properties) {
			this.block = block;
			this.properties = properties;
		}

		/** buildPropertyValueTable(map): the stand-in's states have no other values */
		public void func_177235_a(Map<?, ?> map) {
		}

		public Collection<IProperty<?>> func_177227_a() {
			return Collections.unmodifiableCollection(properties.keySet());
		}

		@SuppressWarnings("unchecked")
		public <T extends Comparable<T>> T func_177229_b(IProperty<T> property) {
			return (T) properties.get(property);
		}

		public <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value) {
			throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
		}

		public ImmutableMap<IProperty<?>, Comparable<?>> func_177228_b() {
			return properties;
		}

		public Block func_177230_c() {
			return block;
		}

		public Material func_185904_a() {
			return block.func_149688_o(this);
		}

		public boolean func_185916_f() {
			return block.func_185481_k(this);
		}

		public int func_185893_b(IBlockAccess world, BlockPos pos, EnumFacing side) {
			return block.func_176211_b(this, world, pos, side);
		}

		public int getLightOpacity(IBlockAccess world, BlockPos pos) {
			return block.getLightOpacity(this, world, pos);
		}

		public int getLightValue(IBlockAccess world, BlockPos pos) {
			return block.getLightValue(this, world, pos);
		}

		public boolean isSideSolid(IBlockAccess world, BlockPos pos, EnumFacing side) {
			return block.isSideSolid(this, world, pos, side);
		}

		public void func_185908_a(World world, BlockPos pos, AxisAlignedBB entityBox, List<AxisAlignedBB> list, Entity entity, boolean isActualState) {
			block.func_185477_a(this, world, pos, entityBox, list, entity, isActualState);
		}
	}
}
