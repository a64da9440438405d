// Stand-in for the game's GlStateManager: the cached GL state fields the mod's GL hooks mirror into, and one GL call.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

public class GlStateManager {
	public static AlphaState field_179160_a = new AlphaState();
	public static BooleanState field_179158_b = new BooleanState();
	public static BooleanState[] field_179159_c = booleans(8);
	public static ColorMaterialState field_179156_d = new ColorMaterialState();
	public static BlendState field_179157_e = new BlendState();
	public static DepthState field_179154_f = new DepthState();
	public static FogState field_179155_g = new FogState();
	public static CullState field_179167_h = new CullState();
	public static PolygonOffsetState field_179168_i = new PolygonOffsetState();
	public static ColorLogicState field_179165_j = new ColorLogicState();
	public static TexGenState field_179166_k = new TexGenState();
	public static ClearState field_179163_l = new ClearState();
	public static BooleanState field_179161_n = new BooleanState();
	public static TextureState[] field_179174_p = new TextureState[8];
	public static int field_179173_q;
	public static BooleanState field_179172_r = new BooleanState();
	public static ColorMask field_179171_s = new ColorMask();
	public static Color field_179170_t = new Color();

	static {
		for (int i = 0; i < field_179174_p.length; i++)
			field_179174_p[i] = new TextureState();
	}

	/** Enables blending (its cache is left to the caller). */
	public static void func_179147_l() {
		GL11.glEnable(GL11.GL_BLEND);
	}

	private static BooleanState[] booleans(int count) {
		BooleanState[] states = new BooleanState[count];
		for (int i = 0; i < count; i++)
			states[i] = new BooleanState();
		return states;
	}

	public static class BooleanState {
		public boolean field_179201_b;
	}

	public static class AlphaState {
		public BooleanState field_179208_a = new BooleanState();
		public int field_179206_b;
		public float field_179207_c;
	}

	public static class ColorMaterialState {
		public BooleanState field_179191_a = new BooleanState();
		public int field_179189_b, field_179190_c;
	}

	public static class BlendState {
		public BooleanState field_179213_a = new BooleanState();
		public int field_179211_b, field_179212_c;
	}

	public static class DepthState {
		public BooleanState field_179052_a = new BooleanState();
		public boolean field_179050_b;
		public int field_179051_c;
	}

	public static class FogState {
		public BooleanState field_179049_a = new BooleanState();
		public int field_179047_b;
		public float field_179048_c, field_179045_d, field_179046_e;
	}

	public static class CullState {
		public BooleanState field_179054_a = new BooleanState();
		public int field_179053_b;
	}

	public static class PolygonOffsetState {
		public BooleanState field_179044_a = new BooleanState();
		public float field_179043_c, field_179041_d;
	}

	public static class ColorLogicState {
		public BooleanState field_179197_a = new BooleanState();
		public int field_179196_b;
	}

	public static class TexGenCoord {
		public BooleanState field_179067_a = new BooleanState();
		public int field_179066_c;
	}

	public static class TexGenState {
		public TexGenCoord field_179064_a = new TexGenCoord(), field_179062_b = new TexGenCoord(),
				field_179063_c = new TexGenCoord(), field_179061_d = new TexGenCoord();
	}

	public static class ClearState {
		public double field_179205_a;
		public Color field_179203_b = new Color();
	}

	public static class TextureState {
		public BooleanState field_179060_a = new BooleanState();
		public int field_179059_b;
	}

	public static class ColorMask {
		public boolean field_179188_a, field_179186_b, field_179187_c, field_179185_d;
	}

	public static class Color {
		public float field_179195_a, field_179193_b, field_179194_c, field_179192_d;
	}
}
