package miteren;

import java.util.AbstractMap;
import java.util.NoSuchElementException;

/**
 * An {@link java.util.Iterator} implementation for accessing entries in
 * {@link IntValueMap}.
 * <br><br>
 * To get the index of the last returned value, you can use the `lastIndex`
 * field.
 */
public final class IntValueMapEntryIterator extends MapIterator {

	private IntValueMap map;

	@Override
	public final Object next() {
		// -1 means the next occupied slot hasn't been found yet.
		if (nextIndex == -1) AsmUtil.seek(this);
		if (nextIndex >= holder.keys.length) throw new NoSuchElementException("no additional elements to fetch");
		// lastIndex keeps the slot just returned. nextIndex goes back to -1, so the next call
		// seeks again.
		lastIndex = nextIndex;
		nextIndex = -1;
		// The entry is a snapshot: setValue is unsupported and later map changes don't show in it.
		return new AbstractMap.SimpleImmutableEntry(map.keys[lastIndex], map.values[lastIndex]);
	}

	///  constructors  /////////////////////////////////////////////////////////
	/** @param theMap
	 *  the {@link IntValueMap} to traverse */
	public IntValueMapEntryIterator(IntValueMap theMap) {
		super(theMap);
		map = theMap;
	}

}
