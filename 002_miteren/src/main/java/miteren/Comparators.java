/*
 * Shared statics created at class load: a KeyComparator, a PropertyNameComparator, and a volatile
 * cache map that starts as an ObjectHashMap built with argument 1.
 */
package miteren;

import java.util.Comparator;
import java.util.Map;

public final class Comparators {

	public static final Comparator ascendingComparator;
	public static final Comparator descendingComparator;
	public static volatile Map cache;

	static {
		cache = new ObjectHashMap(1);
		ascendingComparator = new KeyComparator();
		descendingComparator = new PropertyNameComparator();
	}
}
