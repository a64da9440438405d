package miteren;

import java.util.Iterator;

/** The first count elements of an array, seen through a class filter (null: all of them). */
public final class TypedArray implements Iterable {
	public final Object[] elements;
	public final int count;
	public final Class type;

	public TypedArray(Object[] elements, int count, Class type) {
		this.elements = elements;
		this.count = count;
		this.type = type;
	}

	@Override
	public Iterator iterator() {
		return new FilteredIterator(this);
	}
}
