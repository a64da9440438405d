/*
 * Set of primitive ints stored in a flat int array of buckets, with size tracking the element
 * count. Iteration and toString go through AsmUtil.intIterator. The copy constructor duplicates
 * the bucket array, so copies don't share storage with the source.
 */
package miteren;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;

/**
 * A hash set of primitive {@code int} values.
 */
public final class IntHashSet implements Iterable {

	public int size;
	public int[] buckets;
	public int defaultValue = 0;
	public final int initialCapacity;
	public static final Random random = new Random();
	static final boolean assertionsOff = !IntHashSet.class.desiredAssertionStatus();

	@Override
	public final Iterator iterator() { return AsmUtil.intIterator(this); }

	@Override
	public final String toString() {
		StringBuilder b;
		(b = new StringBuilder()).append('[');
		IntIterator iter = AsmUtil.intIterator(this);
		while (iter.hasNext()) {
			// A separator is written only once something follows the opening bracket, giving "[1,
			// 2]" and "[]" for an empty set.
			if (b.length() > 1) b.append(", ");
			b.append(iter.nextInt());
		}
		return b.append(']').toString();
	}

	///  constructors  /////////////////////////////////////////////////////////
	public IntHashSet() { this(10); }

	/**
	 * @param from
	 * the {@link IntHashSet} to copy.
	 */
	public IntHashSet(IntHashSet from) {
		initialCapacity = from.initialCapacity;
		defaultValue = from.defaultValue;
		size = from.size;
		buckets = Arrays.copyOf(from.buckets, from.buckets.length);
	}

	/** @param theInitialCapacity
	 * the requested capacity; must be at least 1. */
	private IntHashSet(int theInitialCapacity) {
		if (theInitialCapacity <= 0) throw new IllegalArgumentException("initialCapacity has to be at least 1");
		// Requests about 1.6 times the capacity, rounded up: 10 gives (160+9)/10 = 16, and 40
		// gives (640+9)/10 = 64, before tableSize adjusts it.
		int bucketCount = AsmUtil.tableSize(((theInitialCapacity << 4) + 10 - 1) / 10);
		// The field is set to 10 whatever argument was passed.
		initialCapacity = 10;
		buckets = new int[bucketCount];
		if (defaultValue != 0) Arrays.fill(buckets, defaultValue);
	}

	/**
	 * The byte argument only selects this overload, which starts from a capacity of 40.
	 */
	public IntHashSet(byte ignored) { this(40); }

}
