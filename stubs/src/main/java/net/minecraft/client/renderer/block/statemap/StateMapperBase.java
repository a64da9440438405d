// Stand-in for the game's StateMapperBase (the real game is not part of this project): a state's model location.
package net.minecraft.client.renderer.block.statemap;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;

public abstract class StateMapperBase implements IStateMapper {
	/** getModelResourceLocation(state) */
	protected abstract ModelResourceLocation func_178132_a(IBlockState state);
}
