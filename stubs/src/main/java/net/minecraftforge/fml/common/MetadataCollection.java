// Stand-in for the mod loader's MetadataCollection (the real mod loader is not part of this project): the entries of
// an mcmod.info file (a JSON array), by mod id.
package net.minecraftforge.fml.common;

import com.google.gson.Gson;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class MetadataCollection {
	private final Map<String, ModMetadata> metadatas = new HashMap<>();

	public static MetadataCollection from(InputStream stream, String sourceName) {
		MetadataCollection collection = new MetadataCollection();
		for (ModMetadata m : new Gson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), ModMetadata[].class)) {
			collection.metadatas.put(m.modId, m);
		}
		return collection;
	}

	public ModMetadata getMetadataForId(String modId, Map<String, Object> extraData) {
		ModMetadata m = metadatas.get(modId);
		if (m == null) {
			m = new ModMetadata();
			m.modId = modId;
			m.name = (String) extraData.get("name");
			m.version = (String) extraData.get("version");
		}
		return m;
	}
}
