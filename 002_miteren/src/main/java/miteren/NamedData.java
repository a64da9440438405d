/*
 * Named byte array that links to another through next, forming a singly linked chain.
 */
package miteren;

public final class NamedData
{
    public final String name;
    public NamedData next;
    public byte[] data;

    public NamedData(String name)
    {
        this.name = name;
    }
}
