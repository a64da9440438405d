// Stand-in for the game's block texture map (the real game is not part of this project): each registered sprite takes
// the next 16x16 cell of a 256x256 atlas; an unknown name gives the missing sprite.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.util.ResourceLocation;

public class TextureMap {
	private final Map<String, TextureAtlasSprite> field_94252_e = new HashMap<>();
	private final TextureAtlasSprite field_94249_f = place(new TextureAtlasSprite("missingno"));

	private TextureAtlasSprite place(TextureAtlasSprite sprite) {
		int cell = field_94252_e.size();
		sprite.field_130223_c = sprite.field_130224_d = 16;
		sprite.func_110971_a(256, 256, cell % 16 * 16, cell / 16 * 16, false);
		field_94252_e.put(sprite.func_94215_i(), sprite);
		return sprite;
	}

	/** registerSprite(location) */
	public TextureAtlasSprite func_174942_a(ResourceLocation location) {
		TextureAtlasSprite sprite = field_94252_e.get(location.toString());
		return sprite != null ? sprite : place(new TextureAtlasSprite(location.toString()));
	}

	/** getAtlasSprite(name) */
	public TextureAtlasSprite func_110572_b(String name) {
		return field_94252_e.getOrDefault(name, field_94249_f);
	}
}
