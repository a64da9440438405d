package miteren;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;

/**
 * A {@link java.util.Set} view of the entries of an {@link IntKeyedMap}. Changes
 * into this view result in changes in the underlying map.
 */
final class EntrySet extends AbstractSet {

	private IntKeyedMap backing;

	@Override
	public final Iterator iterator() { return new IntEntryIterator(backing, (byte) 0); }

	@Override
	public final boolean contains(Object entry) {
		// Matches only when the map holds the very same value object for the key and hash. An
		// equal but distinct value doesn't count.
		return (entry instanceof ValueProvider) &&
				(((ValueProvider) entry).getValue() == backing.get((Object) ((ValueProvider) entry).getKey(), ((ValueProvider) entry).getHash()) );
	}

	@Override
	public final boolean remove(Object entry) {
		Object k;
		if (contains(entry)) {
			k = ((ValueProvider) entry).getKey();
			// Removal goes through the slot found from the entry's key and hash.
			if (k != null) AsmUtil.removeSlot(backing, AsmUtil.findSlot(backing, k, ((ValueProvider) entry).getHash()));
			return true;
		}
		return false;
	}

	@Override
	public final void clear() {
		IntKeyedMap map;
		// Nulls the keys and values in place and zeroes count. The arrays keep their length.
		Arrays.fill((map = backing).keys, null);
		Arrays.fill(map.values, null);
		map.count = 0;
	}

	@Override
	public final int size() { return backing.count; }

	///  constructors  /////////////////////////////////////////////////////////
	/**
	 * @param theBacking
	 * the {@link IntKeyedMap} to wrap
	 */
	public EntrySet(IntKeyedMap theBacking) { backing = theBacking; }

}
