// Stand-in for the game's IBakedModel with the mod loader's additions (the real game is not part of this project).
package net.minecraft.client.renderer.block.model;

import java.util.List;
import javax.vecmath.Matrix4f;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.EnumFacing;
import org.apache.commons.lang3.tuple.Pair;

public interface IBakedModel {
	/** getQuads(state, side, rand): side null for the quads that face no side */
	List<BakedQuad> func_188616_a(IBlockState state, EnumFacing side, long rand);

	/** isAmbientOcclusion() */
	boolean func_177555_b();

	/** isGui3d() */
	boolean func_177556_c();

	/** isBuiltInRenderer() */
	boolean func_188618_c();

	/** getParticleTexture() */
	TextureAtlasSprite func_177554_e();

	/** getItemCameraTransforms() */
	ItemCameraTransforms func_177552_f();

	/** getOverrides() */
	ItemOverrideList func_188617_f();

	default boolean isAmbientOcclusion(IBlockState state) {
		return func_177555_b();
	}

	default Pair<? extends IBakedModel, Matrix4f> handlePerspective(ItemCameraTransforms.TransformType type) {
		return Pair.of(this, null);
	}
}
