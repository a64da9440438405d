// Stand-in for the game's Block (the real game is not part of this project): a block type with plain data for its
// light, material and collision box.
package net.minecraft.block;

import java.util.List;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ObjectIntIdentityMap;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class Block {
	public static final RegistryNamespaced<ResourceLocation, Block> field_149771_c = new RegistryNamespaced<>();
	/** BLOCK_STATE_IDS */
	public static final ObjectIntIdentityMap<IBlockState> field_176229_d = new ObjectIntIdentityMap<>();
	public static final AxisAlignedBB field_185505_j = new AxisAlignedBB(0, 0, 0, 1, 1, 1);

	protected final Material field_149764_J;
	protected int field_149786_r; // lightOpacity
	protected int field_149784_t; // lightValue
	protected final BlockStateContainer field_176227_L;
	private final IBlockState defaultState;

	public Block(Material material) {
		field_149764_J = material;
		field_149786_r = material == Material.field_151579_a ? 0 : 255;
		field_176227_L = func_180661_e();
		defaultState = field_176227_L.func_177621_b();
	}

	/** createBlockState() */
	protected BlockStateContainer func_180661_e() {
		return new BlockStateContainer(this);
	}

	/** getDefaultState() */
	public final IBlockState func_176223_P() {
		return defaultState;
	}

	/** setLightOpacity(opacity) */
	public Block func_149713_g(int opacity) {
		field_149786_r = opacity;
		return this;
	}

	/** setLightLevel(value) */
	public Block func_149715_a(float value) {
		field_149784_t = (int) (15.0F * value);
		return this;
	}

	public Material func_149688_o(IBlockState state) {
		return field_149764_J;
	}

	public boolean func_185481_k(IBlockState state) {
		return false;
	}

	public int func_176211_b(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) {
		return 0;
	}

	public int getLightOpacity(IBlockState state, IBlockAccess world, BlockPos pos) {
		return field_149786_r;
	}

	public int getLightValue(IBlockState state, IBlockAccess world, BlockPos pos) {
		return field_149784_t;
	}

	public boolean isAir(IBlockState state, IBlockAccess world, BlockPos pos) {
		return state.func_185904_a() == Material.field_151579_a;
	}

	public boolean isSideSolid(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) {
		return field_149764_J != Material.field_151579_a && field_149786_r >= 15;
	}

	/** getCollisionBoundingBox(state, world, pos): null for air. */
	public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess world, BlockPos pos) {
		return field_149764_J == Material.field_151579_a ? null : field_185505_j;
	}

	/** addCollisionBoxToList(state, world, pos, entityBox, list, entity, isActualState) */
	public void func_185477_a(IBlockState state, World world, BlockPos pos, AxisAlignedBB entityBox, List<AxisAlignedBB> list, Entity entity, boolean isActualState) {
		AxisAlignedBB box = func_180646_a(state, world, pos);
		if (box != null && entityBox.func_72326_a(box = box.func_186670_a(pos))) {
			list.add(box);
		}
	}
}
