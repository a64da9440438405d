/*
 * Walks the first count entries of a TypedArray's elements and yields only those that are
 * instances of its type, or every entry when type is null. hasNext and next both move position
 * forward past entries that do not match. Repeated hasNext calls therefore stay on the same match.
 * Removal is unsupported.
 */
package miteren;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilteredIterator implements Iterator {
	private int position;
	private TypedArray source;
	
	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}
	
	public FilteredIterator(TypedArray source) {
		this.source = source;
	}
	
	@Override
	public final Object next() {
		if (this.position >= this.source.count || (this.source.type != null && !this.advanceToMatch()))
			throw new NoSuchElementException();
		return this.source.elements[this.position++];
	}
	
	@Override
	public final boolean hasNext() {
		if (this.position >= this.source.count || (this.source.type != null && !this.advanceToMatch()))
			return false;
		return true;
	}
	
	// skips to the next element that is an instance of the source's type
	private boolean advanceToMatch() {
		// Testing the current slot first keeps an element already found by hasNext from being
		// skipped. When this returns false, position equals count.
		if (this.source.type.isInstance(this.source.elements[this.position]))
			return true;
		while (++this.position < this.source.count)
			if (this.source.type.isInstance(this.source.elements[this.position]))
				return true;
		return false;
	}
}
