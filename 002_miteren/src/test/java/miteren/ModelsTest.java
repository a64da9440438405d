package miteren;

import static org.junit.Assert.*;

import com.google.common.io.ByteStreams;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import javax.vecmath.Matrix4f;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms.TransformType;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.model.TRSRTransformation;
import org.junit.Test;

/** Model loading and baking as the mod loader drives it (ModelWrapper, ModelRegistry), its composite models and view transforms. */
public class ModelsTest {
	static TextureMap textures() {
		return (Minecraft.func_71410_x() != null ? Minecraft.func_71410_x() : new Minecraft()).func_147117_R();
	}

	static ModelSource source(String blockstate) {
		ModelSource source = new ModelSource();
		source.buffer = ByteBuffer.wrap(blockstate.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
		return source;
	}

	/** What the mod loader does with an IModel: dependencies, textures stitched into the block atlas, bake. */
	static IBakedModel load(ModelSource source, String location) {
		ModelWrapper model = new ModelWrapper(source, new ModelResourceLocation(location));
		model.getDependencies();
		for (Object texture : model.getTextures()) textures().func_174942_a((ResourceLocation) texture);
		return model.bake(model.getDefaultState(), new VertexFormat(), ModelLoader.defaultTextureGetter());
	}

	static float at(BakedQuad quad, int index) {
		return Float.intBitsToFloat(quad.func_178209_a()[index]);
	}

	static List<TextureAtlasSprite> sprites(List<BakedQuad> quads) {
		List<TextureAtlasSprite> sprites = new ArrayList<>();
		for (BakedQuad quad : quads) sprites.add(quad.func_187508_a());
		return sprites;
	}

	@Test
	public void loadAndBakeBlockModel() throws IOException {
		ModelResourceLocation location = new ModelResourceLocation("miteren:stone#normal");
		ModelWrapper model = new ModelWrapper(source(new String(ByteStreams.toByteArray(getClass().getResourceAsStream("/assets/miteren/blockstates/stone.json")), StandardCharsets.UTF_8)), location);
		assertEquals(new HashSet<>(Arrays.asList(new ResourceLocation("miteren:block/stone"), new ResourceLocation("miteren:block/cube"))), new HashSet<>(model.getDependencies()));
		assertEquals(Arrays.asList(new ResourceLocation("miteren:blocks/stone")), model.getTextures()); // "#all" and "#particle" resolved once
		TextureAtlasSprite stone = textures().func_174942_a(new ResourceLocation("miteren:blocks/stone"));
		IBakedModel baked = model.bake(model.getDefaultState(), new VertexFormat(), ModelLoader.defaultTextureGetter());

		ModelRegistry registry = new ModelRegistry();
		assertSame(baked, registry.func_82594_a(new ModelResourceLocation("miteren:stone#normal")));
		assertTrue(registry.func_148741_d(location) && registry.func_148742_b().contains(location));
		assertSame(stone, baked.func_177554_e());

		BakedQuad up = baked.func_188616_a(null, EnumFacing.UP, 0).get(0); // culled with the up side
		assertEquals(1, baked.func_188616_a(null, EnumFacing.UP, 0).size());
		assertArrayEquals(new float[] {0, 1, 0, stone.func_94214_a(0), stone.func_94207_b(0)}, new float[] {at(up, 0), at(up, 1), at(up, 2), at(up, 4), at(up, 5)}, 0);
		List<BakedQuad> general = baked.func_188616_a(null, null, 0);
		assertEquals(2, general.size());
		BakedQuad north = general.get(0); // its own uv [0, 0, 8, 8]: the bottom-right corner at (8, 8)
		assertEquals(0, north.func_178211_c());
		assertArrayEquals(new float[] {0, 0, 0, stone.func_94214_a(8), stone.func_94207_b(8)}, new float[] {at(north, 14), at(north, 15), at(north, 16), at(north, 18), at(north, 19)}, 0);
		BakedQuad west = general.get(1); // no uv: the element's bounds, u along z, v down from the top (y 8)
		assertEquals(-1, west.func_178211_c());
		assertArrayEquals(new float[] {0.25f, 0.5f, 0.125f, stone.func_94214_a(2), stone.func_94207_b(8)}, new float[] {at(west, 0), at(west, 1), at(west, 2), at(west, 4), at(west, 5)}, 0);
		assertEquals(stone.func_94214_a(10), at(west, 18), 0);
		assertEquals(stone.func_94207_b(16), at(west, 19), 0);
	}

	@Test
	public void loadingRules() {
		// A model that can't be read is the missing model: its texture, a quad per culled side.
		IBakedModel missing = load(source("{'variants': {'normal': {'model': 'miteren:nothing'}}}"), "miteren:gone#normal");
		assertEquals("minecraft:missingno", missing.func_188616_a(null, EnumFacing.EAST, 0).get(0).func_187508_a().func_94215_i());
		// A variant the blockstate lacks, and a bake of a location whose textures were never collected, fail.
		try {
			new ModelWrapper(source("{'variants': {'normal': {'model': 'miteren:stone'}}}"), new ModelResourceLocation("miteren:stone#lit=true")).getTextures();
			fail();
		} catch (RuntimeException expected) {
			assertTrue(expected.getCause() instanceof IOException);
		}
		try {
			new ModelWrapper(source("{}"), new ModelResourceLocation("miteren:never#normal")).bake(null, null, ModelLoader.defaultTextureGetter());
			fail();
		} catch (IllegalStateException expected) {
		}
		try { // only the mod loader's own texture getter is taken
			new ModelWrapper(source("{}"), new ModelResourceLocation("miteren:never#normal")).bake(null, null, texture -> null);
			fail();
		} catch (UnsupportedOperationException expected) {
		}
	}

	@Test
	public void weightedAndMultipartModels() {
		TextureAtlasSprite stone = textures().func_174942_a(new ResourceLocation("miteren:blocks/stone"));
		TextureAtlasSprite dirt = textures().func_174942_a(new ResourceLocation("miteren:blocks/dirt"));
		IBakedModel weighted = load(source("{'variants': {'normal': [{'model': 'miteren:stone'}, {'model': 'miteren:dirt', 'weight': 3}]}}"), "miteren:mixed#normal");
		assertTrue(weighted instanceof CompositeBakedModel);
		Random random = new Random(7);
		int dirts = 0;
		for (int i = 0; i < 1000; i++) {
			long seed = random.nextLong();
			TextureAtlasSprite picked = weighted.func_188616_a(null, EnumFacing.UP, seed).get(0).func_187508_a();
			assertSame(picked, weighted.func_188616_a(null, null, seed).get(0).func_187508_a()); // one pick per seed
			dirts += picked == dirt ? 1 : 0;
		}
		assertTrue("dirt weighs 3 of 4: " + dirts, dirts > 700 && dirts < 800);

		// Multipart: every part whose condition the variant meets, in order ("OR" of unmet conditions: left out).
		IBakedModel parts = load(source("{'multipart': [{'apply': {'model': 'miteren:stone'}}, {'when': {'up': 'false|true'}, 'apply': {'model': 'miteren:dirt'}},"
				+ " {'when': {'OR': [{'up': 'false'}, {'east': 'none'}]}, 'apply': {'model': 'miteren:nothing'}}]}"), "miteren:wall#east=side,up=true");
		assertEquals(Arrays.asList(stone, dirt), sprites(parts.func_188616_a(null, EnumFacing.UP, 0)));
		assertEquals(Arrays.asList(stone, stone, dirt, dirt), sprites(parts.func_188616_a(null, null, 0)));
		assertEquals(1, ((CompositeBakedModel) parts).models[0].func_188616_a(null, EnumFacing.UP, 0).size()); // the part's own list is left as it was
		assertSame(stone, parts.func_177554_e());
	}

	@Test
	public void turnedModelsAndElements() {
		TextureAtlasSprite stone = textures().func_174942_a(new ResourceLocation("miteren:blocks/stone"));
		// y 90 turns the cube clockwise seen from above (x' = 16 - z, z' = x); uvlock keeps the top's texture where it was
		IBakedModel turned = load(source("{'variants': {'normal': {'model': 'miteren:stone', 'y': 90, 'uvlock': true}}}"), "miteren:turned#normal");
		BakedQuad up = turned.func_188616_a(null, EnumFacing.UP, 0).get(0); // corner 0 (0, 16, 0) is now at (16, 16, 0)
		assertArrayEquals(new float[] {1, 1, 0, stone.func_94214_a(16), stone.func_94207_b(0)}, new float[] {at(up, 0), at(up, 1), at(up, 2), at(up, 4), at(up, 5)}, 0);
		List<BakedQuad> general = turned.func_188616_a(null, null, 0);
		assertEquals(Arrays.asList(EnumFacing.EAST, EnumFacing.NORTH), Arrays.asList(general.get(0).func_178210_d(), general.get(1).func_178210_d()));
		BakedQuad west = general.get(1); // the small element's west face, corner 0 (4, 8, 2): now at (14, 8, 4), its uv as before
		assertArrayEquals(new float[] {0.875f, 0.5f, 0.25f, stone.func_94214_a(2), stone.func_94207_b(8)}, new float[] {at(west, 0), at(west, 1), at(west, 2), at(west, 4), at(west, 5)}, 0);
		assertTrue(west.shouldApplyDiffuseLighting());

		// 45 degrees on y about the centre, rescaled: the plane z 8 becomes the diagonal from (16, 0) to (0, 16); the face's
		// rotation 90 gives corner 0 the uv of corner 1, (0, 16); no shade
		BakedQuad cross = load(source("{'variants': {'normal': {'model': 'miteren:cross'}}}"), "miteren:cross#normal").func_188616_a(null, null, 0).get(0);
		assertArrayEquals(new float[] {1, 1, 0, stone.func_94214_a(0), stone.func_94207_b(16), 0, 0, 1, stone.func_94214_a(16), stone.func_94207_b(0)},
				new float[] {at(cross, 0), at(cross, 1), at(cross, 2), at(cross, 4), at(cross, 5), at(cross, 14), at(cross, 15), at(cross, 16), at(cross, 18), at(cross, 19)}, 1e-6f);
		assertEquals(EnumFacing.NORTH, cross.func_178210_d());
		assertFalse(cross.shouldApplyDiffuseLighting());
	}

	static Matrix4f matrix(Optional<?> transform) {
		return ((TRSRTransformation) transform.get()).getMatrix();
	}

	static void put(int[] data, int slot, Matrix4f m) {
		for (int i = 0; i < 16; i++) data[16 * slot - 15 + i] = Float.floatToRawIntBits(m.getElement(i >> 2, i & 3));
	}

	@Test
	public void transformsPerViewType() {
		Matrix4f scale = new Matrix4f(2, 0, 0, 0, 0, 2, 0, 0, 0, 0, 2, 0, 0, 0, 0, 1), move = new Matrix4f(1, 0, 0, 1, 0, 1, 0, 2, 0, 0, 1, 3, 0, 0, 0, 1);
		Matrix4f both = new Matrix4f();
		both.mul(move, scale);
		int[] data = new int[1 + 16 * 2];
		data[0] = 1 << (AsmUtil.transformIndex(TransformType.GUI) << 2); // GUI: slot 1; the others: none
		put(data, 1, scale);
		put(data, 2, move);
		byte own = (byte) (1 << AsmUtil.transformIndex(TransformType.GUI) | 1 << AsmUtil.transformIndex(TransformType.GROUND));
		ModelTransformState state = new ModelTransformState(own, (byte) 2, data);
		assertEquals(scale, matrix(state.apply(Optional.of(TransformType.GUI))));
		assertEquals(TRSRTransformation.identity().getMatrix(), matrix(state.apply(Optional.of(TransformType.GROUND)))); // own, but no matrix
		assertFalse(state.apply(Optional.of(TransformType.HEAD)).isPresent()); // not its own: left to the mod loader
		assertFalse(state.apply(Optional.of(TransformType.NONE)).isPresent());
		assertEquals(both, matrix(state.apply(Optional.empty()))); // the fallback: slot 2 after the first view type's matrix
		assertEquals(both, matrix(new ModelTransformState((byte) 0, (byte) 2, data).apply(Optional.of(TransformType.HEAD)))); // none own: all fall back
		assertEquals(TRSRTransformation.identity().getMatrix(), matrix(new ModelTransformState((byte) 0, (byte) 0, data).apply(Optional.of(TransformType.GUI))));
		try {
			new ModelTransformState(own, (byte) 3, data); // slot 3 is past the data
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
