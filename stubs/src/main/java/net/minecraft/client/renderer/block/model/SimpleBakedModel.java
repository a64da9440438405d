// Stand-in for the game's SimpleBakedModel (the real game is not part of this project): quads per side and plain flags.
package net.minecraft.client.renderer.block.model;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.EnumFacing;

public class SimpleBakedModel implements IBakedModel {
	protected final List<BakedQuad> field_177563_a;
	protected final Map<EnumFacing, List<BakedQuad>> field_177561_b;
	protected final boolean field_177562_c, field_177559_d;
	protected final TextureAtlasSprite field_177560_e;
	protected final ItemCameraTransforms field_177558_f;
	protected final ItemOverrideList field_188620_g;

	public SimpleBakedModel(List<BakedQuad> general, Map<EnumFacing, List<BakedQuad>> faces, boolean ambientOcclusion, boolean gui3d,
			TextureAtlasSprite particle, ItemCameraTransforms transforms, ItemOverrideList overrides) {
		field_177563_a = general;
		field_177561_b = faces;
		field_177562_c = ambientOcclusion;
		field_177559_d = gui3d;
		field_177560_e = particle;
		field_177558_f = transforms;
		field_188620_g = overrides;
	}

	@Override
	public List<BakedQuad> func_188616_a(IBlockState state, EnumFacing side, long rand) {
		return side == null ? field_177563_a : field_177561_b.getOrDefault(side, Collections.emptyList());
	}

	@Override
	public boolean func_177555_b() {
		return field_177562_c;
	}

	@Override
	public boolean func_177556_c() {
		return field_177559_d;
	}

	@Override
	public boolean func_188618_c() {
		return false;
	}

	@Override
	public TextureAtlasSprite func_177554_e() {
		return field_177560_e;
	}

	@Override
	public ItemCameraTransforms func_177552_f() {
		return field_177558_f;
	}

	@Override
	public ItemOverrideList func_188617_f() {
		return field_188620_g;
	}
}
