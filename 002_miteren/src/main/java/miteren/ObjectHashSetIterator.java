/*
 * Base iterator over the slots of an ObjectHashSet's table. index holds the slot last returned, or
 * -1 after remove or before the first next. nextIndex holds the next slot to return, or -1 when it
 * must be found again by AsmUtil.seek. hasNext seeks lazily and is true while nextIndex is inside
 * the table.
 */
package miteren;

import java.util.Iterator;

/**
 * An {@link Iterator} implementation for traversing {@link ObjectHashSet}
 * instances.
 */
public abstract class ObjectHashSetIterator implements Iterator {

	public final ObjectHashSet array;
	public int nextIndex;
	public int index;

	@Override
	public void remove() {
		// remove is allowed once per returned element; calling it again throws.
		if (index == -1) throw new IllegalStateException("value already removed, call next first");
		assert array.table[index] != ObjectHashSet.EMPTY;
		AsmUtil.removeAt(array, index);
		// When the removal leaves a value in that slot, index is stepped back by one before the
		// next seek.
		if (array.table[index] != ObjectHashSet.EMPTY) {
			index--;
		}
		AsmUtil.seek(this);
		index = -1;
	}

	@Override
	public boolean hasNext() {
		if (nextIndex == -1) AsmUtil.seek(this);
		return nextIndex < array.table.length;
	}

	///  constructors  /////////////////////////////////////////////////////////
	/** @param holder - the {@link ObjectHashSet} to traverse */
	private ObjectHashSetIterator(ObjectHashSet holder) {
		array = holder;
		index = nextIndex = -1;
	}

	public ObjectHashSetIterator(ObjectHashSet holder, byte ignored) {
		this(holder);
	}

}
