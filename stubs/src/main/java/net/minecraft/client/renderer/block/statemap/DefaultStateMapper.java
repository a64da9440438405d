// Stand-in for the game's DefaultStateMapper (the real game is not part of this project): the block's name with the
// state's properties as the variant ("normal" without any).
package net.minecraft.client.renderer.block.statemap;

import java.util.Map;
import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;

public class DefaultStateMapper extends StateMapperBase {
	@Override
	protected ModelResourceLocation func_178132_a(IBlockState state) {
		StringBuilder variant = new StringBuilder();
		for (Map.Entry<IProperty<?>, Comparable<?>> e : state.func_177228_b().entrySet()) {
			variant.append(variant.length() == 0 ? "" : ",").append(e.getKey().func_177701_a()).append('=').append(e.getValue());
		}
		return new ModelResourceLocation(Block.field_149771_c.func_177774_c(state.func_177230_c()), variant.length() == 0 ? "normal" : variant.toString());
	}
}
