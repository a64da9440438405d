/*
 * Set view over an ObjectRegistry's lists of values: size walks every list in map.entries and sums
 * their lengths on each call, and iteration comes from MappedEntryIterator.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class ValueSet extends AbstractSet {
  @Override
  public final int size() {
    int size = 0;
    for (final List list : (Collection<List>) this.map.entries.values()) {
      size += list.size();
    }
    return size;
  }

  @Override
  public final Iterator iterator() {
    return new MappedEntryIterator(this);
  }

  public final ObjectRegistry map;

  public ValueSet(final ObjectRegistry map) {
    super();
    this.map = map;
  }
}
