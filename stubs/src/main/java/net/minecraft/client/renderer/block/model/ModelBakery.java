// Stand-in for the game's ModelBakery (the real game is not part of this project): the statics the mod reads by
// reflection, with plain model JSON for the missing model and the empty built-in one.
package net.minecraft.client.renderer.block.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.util.ResourceLocation;

public class ModelBakery {
	/** LOCATIONS_BUILTIN_TEXTURES */
	private static final Set<ResourceLocation> field_177602_b = new HashSet<>();
	/** MODEL_MISSING */
	public static final ModelResourceLocation field_177604_a = new ModelResourceLocation("builtin/missing", "missing");
	/** MISSING_MODEL_MESH: a cube of the missing texture */
	private static final String field_188641_d = "{'textures': {'particle': 'missingno', 'missingno': 'missingno'}, 'elements': [{"
			+ "'from': [0, 0, 0], 'to': [16, 16, 16], 'faces': {'down': {'texture': '#missingno', 'cullface': 'down'},"
			+ "'up': {'texture': '#missingno', 'cullface': 'up'}, 'north': {'texture': '#missingno', 'cullface': 'north'},"
			+ "'south': {'texture': '#missingno', 'cullface': 'south'}, 'west': {'texture': '#missingno', 'cullface': 'west'},"
			+ "'east': {'texture': '#missingno', 'cullface': 'east'}}}]}";
	/** EMPTY_MODEL_RAW: no elements */
	private static final String field_188643_q = "{'elements': []}";
	private static final Map<Object, Set<String>> customVariantNames = new HashMap<>();

	private void initVariantNames(Map<Object, Set<String>> names) {
		customVariantNames.putAll(names);
	}
}
