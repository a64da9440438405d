// Stand-in for the game's RegistryNamespaced (the real game is not part of this project): names of registered objects.
package net.minecraft.util.registry;

import java.util.IdentityHashMap;
import java.util.Map;

public class RegistryNamespaced<K, V> {
	private final Map<V, K> names = new IdentityHashMap<>();

	/** putObject(key, value) */
	public void func_82595_a(K key, V value) {
		names.put(value, key);
	}

	/** getNameForObject(value) */
	public K func_177774_c(V value) {
		return names.get(value);
	}
}
