package miteren;

import java.util.AbstractMap;

/** Entry iterator of ObjectHashMap: each entry is an immutable snapshot of its slot. */
final class ObjectEntryIterator extends BaseChunkIterator {
	public ObjectEntryIterator(ObjectHashMap map, byte unused) {
		super(map);
	}

	@Override
	public Object next() {
		int slot = AsmUtil.nextSlot(this);
		return new AbstractMap.SimpleImmutableEntry(array.keys[slot], array.values[slot]);
	}
}
