// Stand-in for the mod loader's deobfuscating remapper (the real mod loader is not part of this project): its two raw
// maps (obfuscated owner -> member key -> name), which the mod replaces, and the two lookups that answer from them.
package net.minecraftforge.fml.common.asm.transformers.deobf;

import java.util.HashMap;
import java.util.Map;

public class FMLDeobfuscatingRemapper {
	public static final FMLDeobfuscatingRemapper INSTANCE = new FMLDeobfuscatingRemapper();
	private Map<String, Map<String, String>> rawFieldMaps = new HashMap<>();
	private Map<String, Map<String, String>> rawMethodMaps = new HashMap<>();

	/** Field keys are "name:desc", "name:null" when the descriptor is not known. */
	public String mapFieldName(String owner, String name, String desc) {
		return find(rawFieldMaps, owner, name + ":" + desc, name);
	}

	/** Method keys are name and descriptor, e.g. "a(I)V". */
	public String mapMethodName(String owner, String name, String desc) {
		return find(rawMethodMaps, owner, name + desc, name);
	}

	private static String find(Map<String, Map<String, String>> maps, String owner, String key, String name) {
		Map<String, String> map = maps.get(owner);
		String mapped = map == null ? null : map.get(key);
		return mapped == null ? name : mapped;
	}
}
