package miteren;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Entry iterator of IntKeyedMap: each entry is a snapshot; remove goes through the map's backward shift. */
final class IntEntryIterator implements Iterator {
	private final IntKeyedMap map;
	private int next = -1, last = -1; // the slot to return next (-1: not sought) and the last one returned

	public IntEntryIterator(IntKeyedMap map, byte unused) {
		this.map = map;
	}

	@Override
	public boolean hasNext() {
		if (next == -1) next = AsmUtil.nextUsed(map.keys, last);
		return next < map.keys.length;
	}

	@Override
	public Object next() {
		if (!hasNext()) throw new NoSuchElementException("no additional elements to fetch");
		last = next;
		next = -1;
		final Object key = map.keys[last], value = map.values[last];
		final int hash = map.hashes[last];
		return new ValueProvider() {
			public Object getKey() { return key; }
			public int getHash() { return hash; }
			public Object getValue() { return value; }
		};
	}

	@Override
	public void remove() {
		if (last == -1) throw new IllegalStateException("value already removed, call next first");
		AsmUtil.removeSlot(map, last);
		if (map.keys[last] != IntKeyedMap.EMPTY) last--; // refilled by the shift: visit it again
		next = AsmUtil.nextUsed(map.keys, last);
		last = -1;
	}
}
