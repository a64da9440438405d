/*
 * Partial iterator over the key slots of an ObjectHashMap. index is the cursor and lastIndex is
 * the slot last returned; both start at -1, and AsmUtil.advance moves the cursor.
 */
package miteren;

import java.util.Iterator;

public abstract class BaseChunkIterator implements Iterator
{
    public final ObjectHashMap array;
    public int lastIndex;
    public int index;

    public BaseChunkIterator(ObjectHashMap array)
    {
        this.array = array;
        this.lastIndex = -1;
        this.index = -1;
    }

    @Override
    public void remove()
    {
        // lastIndex is -1 after construction and after each remove, so a second remove without a
        // next in between throws.
        if(this.lastIndex == -1)
        {
            throw new IllegalStateException("value already removed, call next first");
        }
        else
        {
            assert this.array.keys[this.lastIndex] != ObjectHashMap.NULL_SENTINEL;

            AsmUtil.removeAt(this.array, this.lastIndex);

            // If an entry still occupies the removed slot, lastIndex steps back one so that advance
            // finds it again.
            if(this.array.keys[this.lastIndex] != ObjectHashMap.NULL_SENTINEL)
            {
                --this.lastIndex;
            }
            AsmUtil.advance(this);
            this.lastIndex = -1;
        }
    }

    @Override
    public boolean hasNext()
    {
        // An index of -1 means the cursor is not yet placed, so the first hasNext advances before
        // it compares against keys.length.
        if(this.index == -1)
        {
        	AsmUtil.advance(this);
        }
        return this.index < this.array.keys.length;
    }
}
