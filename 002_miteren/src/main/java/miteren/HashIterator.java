/*
 * Base iterator over a SimpleHashMap's slot array. nextIndex is the slot the next call will
 * return, and it stays -1 until AsmUtil.advance has been run for this iterator. currentIndex is
 * the slot last returned, or -1 when nothing may be removed. Subclasses supply next.
 */
package miteren;

import java.util.Iterator;

public abstract class HashIterator implements Iterator
{
    public boolean hasNext()
    {
        if(nextIndex == -1)
            AsmUtil.advance(this);
        // Iteration ends once nextIndex reaches the length of the key array.
        if(nextIndex < map.keys.length)
            return true;
        else
            return false;
    }

    public void remove()
    {
        if(currentIndex == -1)
            throw new IllegalStateException("value already removed, call next first");
        if(!assertionsDisabled && map.keys[currentIndex] == SimpleHashMap.EMPTY)
        {
            throw new AssertionError();
        } else
        {
            AsmUtil.removeAt(map, currentIndex);
            // the slot is occupied again after removal: step back and search from it once more
            if(map.keys[currentIndex] != SimpleHashMap.EMPTY)
            {
                currentIndex--;
                AsmUtil.advance(this);
            }
            // Clearing currentIndex makes a second remove without a next in between throw
            // IllegalStateException.
            currentIndex = -1;
            return;
        }
    }

    private HashIterator(SimpleHashMap simplehashmap)
    {
        map = simplehashmap;
        currentIndex = -1;
        nextIndex = -1;
    }

    public HashIterator(SimpleHashMap simplehashmap, byte unused)
    {
        this(simplehashmap);
    }

    private static boolean assertionsDisabled = !SimpleHashMap.class.desiredAssertionStatus();
    public final SimpleHashMap map;
    public int nextIndex;
    public int currentIndex;


}
