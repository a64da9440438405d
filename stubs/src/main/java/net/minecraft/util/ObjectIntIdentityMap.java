// Stand-in for the game's ObjectIntIdentityMap (the real game is not part of this project): object -> int id, read by
// the mod through its IdentityHashMap field.
package net.minecraft.util;

import java.util.IdentityHashMap;

public class ObjectIntIdentityMap<T> {
	protected final IdentityHashMap<T, Integer> field_148749_a = new IdentityHashMap<>();

	/** put(key, id) */
	public void func_148746_a(T key, int id) {
		field_148749_a.put(key, id);
	}
}
