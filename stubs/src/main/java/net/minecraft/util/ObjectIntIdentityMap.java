// Stand-in for the game's ObjectIntIdentityMap (the real game is not part of this project): object <-> int id.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class ObjectIntIdentityMap<T> {
	protected final IdentityHashMap<T, Integer> field_148749_a = new IdentityHashMap<>();
	protected final List<T> field_148748_b = new ArrayList<>();

	/** put(key, id) */
	public void func_148746_a(T key, int id) {
		field_148749_a.put(key, id);
		while (field_148748_b.size() <= id) {
			field_148748_b.add(null);
		}
		field_148748_b.set(id, key);
	}

	/** getByValue(id) */
	public T func_148745_a(int id) {
		return id >= 0 && id < field_148748_b.size() ? field_148748_b.get(id) : null;
	}
}
