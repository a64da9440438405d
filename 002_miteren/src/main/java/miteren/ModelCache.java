package miteren;

import java.util.HashMap;
import java.util.Map;

/** Parsed models by name, each read once through ModelBakeryHooks.fallbackResolver. */
final class ModelCache {
	private final Map<String, ResourcePath> models = new HashMap<>();

	synchronized ResourcePath get(String name) {
		ResourcePath model = models.get(name);
		if (model == null) {
			models.put(name, model = ModelBakeryHooks.fallbackResolver.resolve(name));
		}
		return model;
	}
}
