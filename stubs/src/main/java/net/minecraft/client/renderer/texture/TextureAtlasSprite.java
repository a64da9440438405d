// Stand-in for the game's TextureAtlasSprite (the real game is not part of this project): a named sprite's size and
// place in its atlas.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
	private final String field_110984_i;
	protected int field_130223_c, field_130224_d; // width, height
	private float field_110979_l, field_110980_m, field_110977_n, field_110978_o; // minU, maxU, minV, maxV

	protected TextureAtlasSprite(String name) {
		field_110984_i = name;
	}

	/** initSprite(atlasWidth, atlasHeight, x, y, rotated) */
	public void func_110971_a(int atlasWidth, int atlasHeight, int x, int y, boolean rotated) {
		field_110979_l = x / (float) atlasWidth;
		field_110980_m = (x + field_130223_c) / (float) atlasWidth;
		field_110977_n = y / (float) atlasHeight;
		field_110978_o = (y + field_130224_d) / (float) atlasHeight;
	}

	public int func_94211_a() {
		return field_130223_c;
	}

	public int func_94216_b() {
		return field_130224_d;
	}

	/** getInterpolatedU(u), u from 0 to 16 */
	public float func_94214_a(double u) {
		return field_110979_l + (field_110980_m - field_110979_l) * (float) u / 16;
	}

	/** getInterpolatedV(v), v from 0 to 16 */
	public float func_94207_b(double v) {
		return field_110977_n + (field_110978_o - field_110977_n) * (float) v / 16;
	}

	public String func_94215_i() {
		return field_110984_i;
	}
}
