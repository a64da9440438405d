package miteren;

import java.util.AbstractCollection;
import java.util.Iterator;

/** The values of an ObjectHashMap; removing through its iterator removes the entry. */
final class ValuesView extends AbstractCollection {
	private final ObjectHashMap map;

	public ValuesView(ObjectHashMap map) {
		this.map = map;
	}

	@Override
	public int size() {
		return map.size;
	}

	@Override
	public boolean contains(Object value) {
		return map.containsValue(value);
	}

	@Override
	public void clear() {
		map.clear();
	}

	@Override
	public Iterator iterator() {
		return new BaseChunkIterator(map) {
			@Override
			public Object next() {
				return array.values[AsmUtil.nextSlot(this)];
			}
		};
	}
}
