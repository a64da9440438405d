/*
 * Entry-set view of a SimpleHashMap in which iteration, size, membership, removal and clear all go
 * to the backing map, so changes made through either one show in the other.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

final class SimpleHashMapEntrySet extends AbstractSet
{
    private SimpleHashMap map;

    public final Iterator iterator()
    {
        return new EntryIterator(map);
    }

    public SimpleHashMapEntrySet(SimpleHashMap simplehashmap)
    {
        // The byte argument only selects the private constructor and is ignored.
        this(simplehashmap, (byte) 0);
    }

    private SimpleHashMapEntrySet(SimpleHashMap simplehashmap, byte unused)
    {
        map = simplehashmap;
    }

    public final boolean contains(Object obj)
    {
        if(obj instanceof java.util.Map.Entry)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)obj;
            Object value;
            // A null lookup counts as a match only when the entry's value is also null, so an
            // entry holding a null value matches a key that is absent.
            if((value = map.get(entry.getKey())) == null)
            {
                if(entry.getValue() == null)
                    return true;
                else
                    return false;
            } else
            {
                return value.equals(entry.getValue());
            }
        } else
        {
            return false;
        }
    }

    public final boolean remove(Object obj)
    {
        if(contains(obj))
        {
            // Removal is by key only after contains has matched the value, so an entry with the
            // right key but a different value leaves the map alone and returns false.
            map.remove(((java.util.Map.Entry)obj).getKey());
            return true;
        } else
        {
            return false;
        }
    }

    public final int size()
    {
        return map.size;
    }

    public final void clear()
    {
        map.clear();
    }
}
