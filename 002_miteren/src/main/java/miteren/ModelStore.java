package miteren;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ItemOverrideList;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.model.SimpleBakedModel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;

/**
 * The mod's model loading and its store of baked models. A ModelSource holds a block's blockstate JSON; the variant of
 * a location names its models ("variants": one, or a weighted list; "multipart": the parts whose "when" the variant's
 * properties meet), read with their parents through ModelBakeryHooks.modelCache. The parts found when textures are
 * collected are kept by location (ModelBakeryHooks.modelParts) for the bake; baked models are kept by location in
 * ModelBakeryHooks.bakedModels, which ModelRegistry reads and writes.
 */
final class ModelStore {
	/** Per face (EnumFacing order): the corners top-left, bottom-left, bottom-right, top-right, as bits x 4, y 2, z 1 (set: "to"). */
	private static final String[] CORNERS = {"1045", "2376", "6402", "3157", "2013", "7546"};
	/** Per face: the axis u follows, 1 if u runs from 16 down, then the same for v (the uv a face without "uv" gets). */
	private static final String[] UV_AXES = {"0021", "0020", "0111", "0011", "2011", "2111"};
	private static final float[] CENTRE = {8, 8, 8};

	static void collectTextures(ModelSource source, ModelResourceLocation location, ParseBuffer buffer, Set textures) throws IOException {
		Object[] parts = parts(source, location.func_177518_c(), buffer);
		ModelBakeryHooks.modelParts.put(location, parts);
		for (String name : (String[]) parts[0]) {
			Map<String, String> variables = textures(chain(name).values());
			for (String value : variables.values()) {
				String texture = texture(variables, value);
				if (texture != null) {
					textures.add(texture);
				}
			}
		}
	}

	/** The variant's models and their parents. */
	static void collectDependencies(ModelSource source, String variant, Set dependencies) throws IOException {
		for (String name : (String[]) parts(source, variant, (ParseBuffer) ModelBakeryHooks.threadBuffer.get())[0]) {
			dependencies.addAll(chain(name).keySet());
		}
	}

	/** Bakes the parts found for location (one model, or a CompositeBakedModel of them) and stores the result. */
	static IBakedModel bakeModel(ModelResourceLocation location) {
		Object[] parts = (Object[]) ModelBakeryHooks.modelParts.get(location);
		if (parts == null) {
			throw new IllegalStateException("No textures were collected for " + location);
		}
		String[] names = (String[]) parts[0];
		IBakedModel[] models = new IBakedModel[names.length];
		for (int i = 0; i < names.length; i++) {
			models[i] = bake(names[i], ((int[]) parts[2])[i]);
		}
		IBakedModel model = models.length == 1 ? models[0] : new CompositeBakedModel(models, (long[]) parts[1]);
		putModel(location, model);
		return model;
	}

	static Set getModelKeys() {
		return ModelBakeryHooks.bakedModels.keySet();
	}

	static Collection getModelValues() {
		return ModelBakeryHooks.bakedModels.values();
	}

	static IBakedModel getModel(ModelResourceLocation location) {
		return (IBakedModel) ModelBakeryHooks.bakedModels.get(location);
	}

	static void putModel(ModelResourceLocation location, IBakedModel model) {
		ModelBakeryHooks.bakedModels.put(location, model);
	}

	/** Any stored model, null when there is none. */
	static IBakedModel getRandomModel() {
		Object[] models = ModelBakeryHooks.bakedModels.values().toArray();
		return models.length == 0 ? null : (IBakedModel) models[ThreadLocalRandom.current().nextInt(models.length)];
	}

	static boolean containsModel(ModelRegistry registry, ModelResourceLocation location) {
		return registry.keys.contains(location);
	}

	/**
	 * The variant's model names; when a group holds more than one, their groups in CompositeBakedModel's ranges: a
	 * header (total weight, entry count), then per model the running weight and its index; and each model's turn
	 * ("x" quarters, "y" quarters << 2, "uvlock" 16).
	 */
	private static Object[] parts(ModelSource source, String variant, ParseBuffer buffer) throws IOException {
		JsonObject json = ResourceParser.parse(buffer.decode(source.buffer)).json;
		List<String> names = new ArrayList<>();
		List<Long> ranges = new ArrayList<>();
		List<Integer> turns = new ArrayList<>();
		boolean weighted = false;
		JsonElement models = json.has("variants") ? json.getAsJsonObject("variants").get(variant) : null;
		if (models != null) {
			weighted = group(models, names, ranges, turns);
		}
		if (json.has("multipart")) {
			Map<String, String> properties = new HashMap<>();
			for (String property : variant.split(",")) {
				properties.put(property.substring(0, Math.max(0, property.indexOf('='))), property.substring(property.indexOf('=') + 1));
			}
			for (JsonElement part : json.getAsJsonArray("multipart")) {
				JsonObject when = part.getAsJsonObject().getAsJsonObject("when");
				if (when == null || matches(when, properties)) {
					weighted |= group(part.getAsJsonObject().get("apply"), names, ranges, turns);
				}
			}
		}
		if (names.isEmpty()) {
			throw new IOException("No model for variant " + variant);
		}
		long[] packed = new long[ranges.size()];
		for (int i = 0; i < packed.length; i++) {
			packed[i] = ranges.get(i);
		}
		return new Object[] {names.toArray(new String[0]), weighted ? packed : null, turns.stream().mapToInt(Integer::intValue).toArray()};
	}

	/** Adds a group (one model, or a weighted list); true when it holds more than one model. */
	private static boolean group(JsonElement models, List<String> names, List<Long> ranges, List<Integer> turns) {
		JsonArray list = new JsonArray();
		if (models.isJsonArray()) {
			list.addAll(models.getAsJsonArray());
		} else {
			list.add(models);
		}
		int header = ranges.size();
		long total = 0;
		ranges.add(0L);
		for (JsonElement element : list) {
			JsonObject model = element.getAsJsonObject();
			total += model.has("weight") ? model.get("weight").getAsInt() : 1;
			ranges.add(total << 32 | names.size());
			turns.add((model.has("x") ? model.get("x").getAsInt() / 90 & 3 : 0) | (model.has("y") ? model.get("y").getAsInt() / 90 & 3 : 0) << 2
					| (model.has("uvlock") && model.get("uvlock").getAsBoolean() ? 16 : 0));
			ResourceLocation name = new ResourceLocation(model.get("model").getAsString());
			names.add(new ResourceLocation(name.func_110624_b(), "block/" + name.func_110623_a()).toString()); // a blockstate names block models
		}
		ranges.set(header, total << 32 | list.size());
		return list.size() > 1;
	}

	/** Whether the properties meet each condition ("a|b" for any of the values; "OR": a list of conditions). */
	private static boolean matches(JsonObject when, Map<String, String> properties) {
		for (Map.Entry<String, JsonElement> condition : when.entrySet()) {
			boolean met = false;
			if (condition.getKey().equals("OR")) {
				for (JsonElement any : condition.getValue().getAsJsonArray()) {
					met |= matches(any.getAsJsonObject(), properties);
				}
			} else {
				met = Arrays.asList(condition.getValue().getAsString().split("\\|")).contains(properties.get(condition.getKey()));
			}
			if (!met) {
				return false;
			}
		}
		return true;
	}

	/** The model of name and its parents, child first, each once (a parent met again ends the chain). */
	private static Map<String, JsonObject> chain(String name) {
		Map<String, JsonObject> chain = new LinkedHashMap<>();
		for (JsonObject model; name != null && !chain.containsKey(name); name = model.has("parent") ? new ResourceLocation(model.get("parent").getAsString()).toString() : null) {
			chain.put(name, model = ModelBakeryHooks.modelCache.get(name).json);
		}
		return chain;
	}

	/** The texture variables of a chain, a child's over its parents'. */
	private static Map<String, String> textures(Collection<JsonObject> chain) {
		Map<String, String> variables = new HashMap<>();
		List<JsonObject> models = new ArrayList<>(chain);
		for (int i = models.size(); --i >= 0;) {
			if (models.get(i).has("textures")) {
				for (Map.Entry<String, JsonElement> variable : models.get(i).getAsJsonObject("textures").entrySet()) {
					variables.put(variable.getKey(), variable.getValue().getAsString());
				}
			}
		}
		return variables;
	}

	/** The texture a value names, "#name" through the variables; null when a variable is unset. */
	private static String texture(Map<String, String> variables, String value) {
		for (int i = 0; value != null && value.startsWith("#"); i++) {
			value = i < 8 ? variables.get(value.substring(1)) : null;
		}
		return value == null ? null : new ResourceLocation(value).toString();
	}

	/** The first value of key along a chain, child first. */
	private static JsonElement first(Collection<JsonObject> chain, String key) {
		for (JsonObject model : chain) {
			if (model.has(key)) {
				return model.get(key);
			}
		}
		return null;
	}

	/** One model's quads under its turn: each face of each element, under its cullface side or, without one, under no side. */
	private static IBakedModel bake(String name, int turn) {
		Collection<JsonObject> chain = chain(name).values();
		Map<String, String> variables = textures(chain);
		TextureMap map = Minecraft.func_71410_x().func_147117_R();
		List<BakedQuad> general = new ArrayList<>();
		Map<EnumFacing, List<BakedQuad>> faces = new EnumMap<>(EnumFacing.class);
		JsonElement elements = first(chain, "elements"), occlusion = first(chain, "ambientocclusion");
		for (JsonElement element : elements == null ? new JsonArray() : elements.getAsJsonArray()) {
			JsonObject part = element.getAsJsonObject();
			float[] from = floats(part.get("from")), to = floats(part.get("to"));
			for (Map.Entry<String, JsonElement> entry : part.getAsJsonObject("faces").entrySet()) {
				JsonObject face = entry.getValue().getAsJsonObject();
				EnumFacing side = facing(entry.getKey());
				TextureAtlasSprite sprite = sprite(map, texture(variables, face.get("texture").getAsString()));
				BakedQuad quad = new BakedQuad(vertices(side, from, to, face.has("uv") ? floats(face.get("uv")) : null,
						face.has("rotation") ? face.get("rotation").getAsInt() : 0, part.getAsJsonObject("rotation"), turn, sprite),
						face.has("tintindex") ? face.get("tintindex").getAsInt() : -1, turn(side, turn), sprite,
						!part.has("shade") || part.get("shade").getAsBoolean(), DefaultVertexFormats.field_176599_b);
				if (face.has("cullface")) {
					faces.computeIfAbsent(turn(facing(face.get("cullface").getAsString()), turn), s -> new ArrayList<>()).add(quad);
				} else {
					general.add(quad);
				}
			}
		}
		return new SimpleBakedModel(general, faces, occlusion == null || occlusion.getAsBoolean(), true,
				sprite(map, texture(variables, "#particle")), ItemCameraTransforms.field_178357_a, ItemOverrideList.field_188022_a);
	}

	/**
	 * A face's vertex data: per corner x, y, z (0 to 1), colour (white), u, v (in the sprite), lightmap. The uv turns
	 * by the face's rotation, the corners by the element's rotation, then all by the model's turn; with uvlock each
	 * corner's u, v, as a point of the face, turn with it and are read as the turned side reads a point.
	 */
	private static int[] vertices(EnumFacing side, float[] from, float[] to, float[] uv, int rotation, JsonObject element, int turn, TextureAtlasSprite sprite) {
		String corners = CORNERS[side.ordinal()], axes = UV_AXES[side.ordinal()], turned = UV_AXES[turn(side, turn).ordinal()];
		if (uv == null) { // the element's bounds as the face sees them: u0 v0 at the top-left corner, u1 v1 at the bottom-right
			uv = new float[4];
			for (int k = 0; k < 4; k++) {
				int corner = corners.charAt(k & 2) - '0', axis = axes.charAt(k << 1 & 2) - '0';
				float p = ((corner >> 2 - axis & 1) != 0 ? to : from)[axis];
				uv[k] = axes.charAt((k << 1 & 2) + 1) == '1' ? 16 - p : p;
			}
		}
		int[] data = new int[28];
		for (int i = 0; i < 4; i++) {
			int corner = corners.charAt(i) - '0', k = i + rotation / 90 & 3;
			float[] p = new float[3], t = {k < 2 ? uv[0] : uv[2], k == 1 || k == 2 ? uv[3] : uv[1]};
			for (int axis = 0; axis < 3; axis++) {
				p[axis] = ((corner >> 2 - axis & 1) != 0 ? to : from)[axis];
			}
			if (element != null) {
				rotate(p, floats(element.get("origin")), "xyz".indexOf(element.get("axis").getAsString()), element.get("angle").getAsFloat(),
						element.has("rescale") && element.get("rescale").getAsBoolean());
			}
			if ((turn & 16) != 0) {
				float[] q = new float[3];
				for (int j = 0; j < 2; j++) {
					q[axes.charAt(2 * j) - '0'] = axes.charAt(2 * j + 1) == '1' ? 16 - t[j] : t[j];
				}
				turn(q, turn);
				for (int j = 0; j < 2; j++) {
					float r = q[turned.charAt(2 * j) - '0'];
					t[j] = turned.charAt(2 * j + 1) == '1' ? 16 - r : r;
				}
			}
			turn(p, turn);
			for (int axis = 0; axis < 3; axis++) {
				data[i * 7 + axis] = Float.floatToRawIntBits(p[axis] / 16);
			}
			data[i * 7 + 3] = -1;
			data[i * 7 + 4] = Float.floatToRawIntBits(sprite.func_94214_a(t[0]));
			data[i * 7 + 5] = Float.floatToRawIntBits(sprite.func_94207_b(t[1]));
		}
		return data;
	}

	/** Turns p about c on an axis (0 x, 1 y, 2 z) by degrees, right-handed; with rescale stretched back across the other two. */
	private static void rotate(float[] p, float[] c, int axis, double degrees, boolean rescale) {
		double sin = Math.sin(Math.toRadians(degrees)), cos = Math.cos(Math.toRadians(degrees)), scale = rescale ? 1 / cos : 1;
		if (degrees % 90 == 0) { // quarter turns exactly
			sin = Math.rint(sin);
			cos = Math.rint(cos);
		}
		int a = (axis + 1) % 3, b = (axis + 2) % 3;
		double pa = p[a] - c[a], pb = p[b] - c[b];
		p[a] = (float) (c[a] + (pa * cos - pb * sin) * scale);
		p[b] = (float) (c[b] + (pa * sin + pb * cos) * scale);
	}

	/** The model's turn of p (the game's ModelRotation): x quarters about the x axis, then y quarters about y, both clockwise. */
	private static void turn(float[] p, int turn) {
		rotate(p, CENTRE, 0, -90 * (turn & 3), false);
		rotate(p, CENTRE, 1, -90 * (turn >> 2 & 3), false);
	}

	/** The side a side becomes under the model's turn. */
	private static EnumFacing turn(EnumFacing side, int turn) {
		float[] p = {8 + 8 * side.func_82601_c(), 8 + 8 * side.func_96559_d(), 8 + 8 * side.func_82599_e()};
		turn(p, turn);
		int axis = p[0] != 8 ? 0 : p[1] != 8 ? 1 : 2;
		return EnumFacing.values()["402".charAt(axis) - '0' + (p[axis] > 8 ? 1 : 0)];
	}

	private static TextureAtlasSprite sprite(TextureMap map, String texture) {
		return map.func_110572_b(texture == null ? "missingno" : texture);
	}

	private static float[] floats(JsonElement array) {
		float[] values = new float[array.getAsJsonArray().size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = array.getAsJsonArray().get(i).getAsFloat();
		}
		return values;
	}

	private static EnumFacing facing(String name) {
		return EnumFacing.valueOf(name.toUpperCase(Locale.ROOT));
	}
}
