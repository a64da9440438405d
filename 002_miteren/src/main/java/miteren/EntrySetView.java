/*
 * Set view over an ObjectHashMap's entries; size and clear pass straight to the map, and iteration
 * goes through an ObjectEntryIterator.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

final class EntrySetView extends AbstractSet {

	private ObjectHashMap map;

	private EntrySetView(ObjectHashMap map) {
		this.map = map;
	}

	/**
	 * The byte argument is ignored.
	 */
	public EntrySetView(ObjectHashMap map, byte b) {
		this(map);
	}

	public final int size(){
		return map.size;
	}

	public final boolean contains(Object o) {
		// A null map value matches only an entry whose value is null, and since get gives null for
		// a missing key, such an entry also matches an absent key.
		if (o instanceof Map.Entry) {
			Map.Entry entry = (Map.Entry) o;
			Object value = map.get(entry.getKey());
			if (value == null)
				return entry.getValue() == null; 
			return value.equals(entry.getValue());
		}
		return false;
	}

	public final Iterator iterator(){
		return new ObjectEntryIterator(map, (byte) 0);
	}

	/**
	 * Removes the key only when contains finds both key and value matching.
	 */
	public final boolean remove(Object o) {
		if(contains(o)){
			map.remove(((Map.Entry)o).getKey());
			return true;
		}
		return false;
	}

	public final void clear() {
		map.clear();
	}
}
