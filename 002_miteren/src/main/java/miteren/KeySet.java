package miteren;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * A {@link java.util.Set} view of the keys of an {@link ObjectHashMap}.
 * Changes into this view result in changes in the underlying map.
 */
final class KeySet extends AbstractSet {

	private ObjectHashMap map;

	@Override
	public final void clear() { map.clear(); }

	@Override
	public final boolean contains(Object key) { return map.containsKey(key); }

	/**
	 * The result of map.remove is not used. The answer compares the size before and after, so it
	 * is true only if a key was actually removed.
	 */
	@Override
	public final boolean remove(Object key) {
		int length;
		length = size();
		map.remove(key);
		return size() != length;
	}

	@Override
	public final int size() { return map.size; }

	@Override
	public final Iterator iterator() { return new ArrayViewIterator(map, (byte) 0); }

	/**
	 * @param theMap
	 * the {@link ObjectHashMap} to wrap
	 */
	public KeySet(ObjectHashMap theMap) { map = theMap; }

}
