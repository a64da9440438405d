// Stand-in for the game's TextureAtlasSprite (the real game is not part of this project): a named sprite's size.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
	private final String field_110984_i;
	protected int field_130223_c, field_130224_d; // width, height

	protected TextureAtlasSprite(String name) {
		field_110984_i = name;
	}

	public int func_94211_a() {
		return field_130223_c;
	}

	public int func_94216_b() {
		return field_130224_d;
	}

	public String func_94215_i() {
		return field_110984_i;
	}
}
