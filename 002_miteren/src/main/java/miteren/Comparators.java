/*
 * Static holder for a key comparator, a property-name comparator and a volatile map cache that
 * starts as an ObjectHashMap built with argument 1.
 */
package miteren;

import java.util.Comparator;
import java.util.Map;

public final class Comparators {

	public static final Comparator propertyOrder;
	public static final Comparator propertyNameOrder;
	public static volatile Map cache;

	static {
		cache = new ObjectHashMap(1);
		propertyOrder = new KeyComparator();
		propertyNameOrder = new PropertyNameComparator();
	}
}
