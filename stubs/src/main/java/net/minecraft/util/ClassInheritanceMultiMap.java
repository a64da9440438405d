// Stand-in for the game's ClassInheritanceMultiMap (the real game is not part of this project): the entities of one
// chunk section, in the order they were added.
package net.minecraft.util;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClassInheritanceMultiMap<T> extends AbstractSet<T> {
	private final List<T> values = new ArrayList<>();

	public ClassInheritanceMultiMap(Class<T> baseClass) {
	}

	@Override
	public boolean add(T value) {
		return values.add(value);
	}

	@Override
	public boolean remove(Object value) {
		return values.remove(value);
	}

	@Override
	public Iterator<T> iterator() {
		return values.iterator();
	}

	@Override
	public int size() {
		return values.size();
	}
}
