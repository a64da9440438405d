package miteren;

import java.util.Map;

/**
 * Wraps one final Map, which the public constructor creates as an empty SimpleHashMap.
 */
public final class ObjectRegistry
{

    public ObjectRegistry()
    {
        this(new SimpleHashMap());
    }

    private ObjectRegistry(Map entries)
    {
        this.entries = entries;
    }

    public final Map entries;
}
