/*
 * A Set of non-null objects kept directly in a slot array, where AsmUtil helpers receive the set
 * itself and do lookup, growth and removal on its public table and size fields. A slot is either
 * null or holds an element. Both add and contains treat the slot returned by AsmUtil.slotOf as the
 * element's place, so a filled slot there means the element is present. The bulk operations are
 * built from the single-element ones, except retainAll, which scans slots directly.
 */
package miteren;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public class ObjectHashSet implements Set {
    /** The contents of the table-- either <code>null</code> or an actual entry. */
    public Object[] table;
    
    /** Fill ratio, in sixteenths of the table length, above which the table grows. */
    private int loadFactor;

    /** Asserts should be disabled for production code. */
    private static boolean checksDisabled = !ObjectHashSet.class.desiredAssertionStatus();

    public static final Object EMPTY = null;

    /** How many items are in this set. */
    public int size;

    public ObjectHashSet() {
        this((byte) 0);
    }

    private ObjectHashSet(byte unused) {
        int tableSize = AsmUtil.tableSize(16);
        // With loadFactor 10, a 16-slot table allows 16*10/16 = 10 elements; the 11th insertion
        // pushes size past that and triggers AsmUtil.grow.
        loadFactor = 10;

        table = new Object[tableSize];
    }

    public final boolean add(Object key) {
        // Null marks an empty slot, so it cannot be stored; contains and remove return false for
        // null instead of throwing.
        if (key == null) {
            throw new IllegalArgumentException("invalid key: " + key);
        }

        int idx = AsmUtil.slotOf(this, key); 

        if (table[idx] == null) {
            table[idx] = key;
            size++;

            if (size > (table.length * loadFactor) / 16) {
                AsmUtil.grow(this);
            }
            return true;
        }
        return false;
    }

    public final boolean addAll(Collection c) {
        boolean changed = false;

        Iterator iter = c.iterator();
        while (iter.hasNext()) {
            // Returns true if at least one element was new; a null element in c throws from add.
            changed |= add(iter.next());
        }
        return changed;
    }

    public final void clear() {
        Arrays.fill(table, null);
        size = 0;
    }

    public final boolean contains(Object obj) {
        if (obj == null) return false;
        int idx = AsmUtil.slotOf(this, obj);
        return (table[idx] != null);
    }

    public final boolean containsAll(Collection c) {
        Iterator iter = c.iterator();
        while (iter.hasNext()) {
            if (!contains(iter.next()))
                return false;
        }
        return true;
    }

    public final boolean isEmpty() {
        if (size == 0) {
            return true;
        }
        return false;
    }

    /** 
     * Returns an iterator over the elements in this set.  The elements
     * are returned in no particular order.
     */
    public final Iterator iterator() {
        return new ArrayIterator(this);
    }

    public final boolean remove(Object key) {
        if (key == null) return false;

        return AsmUtil.removeAt(this, AsmUtil.slotOf(this, key));
    }

    public final boolean removeAll(Collection c) {
        boolean changed = false;

        Iterator iter = c.iterator();
        while (iter.hasNext()) {
            changed |= remove(iter.next());
        }
        return changed;
    }

    public final boolean retainAll(Collection c) {
        boolean changed = false;

        // For a Set or a small collection, each element is checked with c.contains in place. When
        // removeAt fills the freed slot with another entry, n is stepped back so that entry is
        // checked too.
        if (c instanceof Set || c.size() < 20) {
            for (int n=0; n<table.length; n++) {
                Object current;
                if ((current = table[n]) != null && !c.contains(current)) {
                    changed = true;
                    AsmUtil.removeAt(this, n);

                    if (table[n] != null) { // Got replaced, so check again.
                        n--;
                    }
                }
            }
        } else {
            // More expensive but avoids n^2 behavior.
            boolean[] contained = new boolean[table.length];
            Iterator iter = c.iterator();
            while (iter.hasNext()) {
                int idx = AsmUtil.slotOf(this, iter.next());
                contained[idx] = true;
            }

            // Slots that slotOf reaches for elements of c are marked. Entries in unmarked slots
            // are collected first and removed only after the scan, so no removal moves an entry
            // while the slots are still being read.
            Object[] toRemove = new Object[table.length];
            int pending = 0;
            Object current;
            for (int n = 0; n < table.length; n++) {
                if ((current = table[n]) != null && !contained[n]) {
                    toRemove[pending++] = current;
                }
            }
            changed = pending > 0;
            final int total = pending;
            for (pending=0; pending<total; pending++) {
                remove(toRemove[pending]);
            }
        }
        return changed;
    }

    public final int size() {
        return size;
    }

    public final Object[] toArray() {
        return toArray(new Object[size]);
    }

    public final Object[] toArray(Object[] a) {
        if (a.length < size) {
            a = new Object[size];
        }
        
        int i = 0;
        Object current;
        for (Object entry : table) {
            if ((current = entry) != null) {
                a[i++] = current;
            }
        }

        // The number of filled slots copied must equal size.
        assert checksDisabled || i == size;

        // When a is longer than needed, a null after the last element marks where the contents
        // end, as Collection.toArray requires.
        if (a.length > size) {
            a[size] = null;
        }

        return a;
    }

    public final String toString() {
        final StringBuilder rv = new StringBuilder();
        rv.append('[');
        for (Object entry : this) {
            // A length above 1 means an element already follows the opening bracket.
            if (rv.length() > 1) {
                rv.append(", ");
            }
            rv.append(entry);
        }
        rv.append(']');
        return rv.toString();
    }
}
