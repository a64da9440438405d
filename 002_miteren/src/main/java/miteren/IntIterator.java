/*
 * Iterator over int values: subclasses implement nextInt and hasNext, and next boxes each value
 * through Integer.valueOf.
 */
package miteren;

import java.util.Iterator;

public abstract class IntIterator
    implements Iterator
{

    public abstract int nextInt();

    public Object next()
    {
        return nextInteger();
    }

    public Integer nextInteger()
    {
        return Integer.valueOf(nextInt());
    }

    public IntIterator()
    {
    }
}
