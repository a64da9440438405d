// Stand-in for the game's BakedQuad (the real game is not part of this project): a quad's vertex data, tint, side,
// sprite and the mod loader's diffuse-lighting flag.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.EnumFacing;

public class BakedQuad {
	protected final int[] field_178215_a;
	protected final int field_178213_b;
	protected final EnumFacing field_178214_c;
	protected final TextureAtlasSprite field_187509_d;
	protected final boolean applyDiffuseLighting;

	public BakedQuad(int[] vertexData, int tintIndex, EnumFacing face, TextureAtlasSprite sprite, boolean applyDiffuseLighting, VertexFormat format) {
		field_178215_a = vertexData;
		field_178213_b = tintIndex;
		field_178214_c = face;
		field_187509_d = sprite;
		this.applyDiffuseLighting = applyDiffuseLighting;
	}

	/** getVertexData() */
	public int[] func_178209_a() {
		return field_178215_a;
	}

	/** getFace() */
	public EnumFacing func_178210_d() {
		return field_178214_c;
	}

	public boolean shouldApplyDiffuseLighting() {
		return applyDiffuseLighting;
	}

	/** getTintIndex() */
	public int func_178211_c() {
		return field_178213_b;
	}

	/** getSprite() */
	public TextureAtlasSprite func_187508_a() {
		return field_187509_d;
	}
}
