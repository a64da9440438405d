/*
 * Immutable value object for a method call site, made of opcode, owner, name, descriptor and
 * interface flag, compared field by field.
 */
package miteren;

public final class MethodRef
{
    public final int opcode;
    public final String owner;
    public final String descriptor;
    public final String name;
    public final boolean isInterface;

    /**
     * The argument order is owner, name, descriptor, while the fields declare descriptor before
     * name.
     */
    public MethodRef(int i, String owner, String name, String descriptor, boolean isInterface)
    {
        this.opcode = i;
        this.owner = owner;
        this.descriptor = descriptor;
        this.name = name;
        this.isInterface = isInterface;
    }

    public final String toString()
    {
        // Prints the name before the descriptor, e.g. "a/B.foo(I)V (182 itf)".
        return owner + '.' + name + descriptor + " (" + opcode + (isInterface ? " itf" : "") + ')';
    }

    public final boolean equals(Object other)
    {
        if (other == this)
        {
            return true;
        }
        if (!(other instanceof MethodRef))
        {
            return false;
        }
        MethodRef that = (MethodRef) other;
        return opcode == that.opcode && isInterface == that.isInterface && owner.equals(that.owner) && descriptor.equals(that.descriptor) && name.equals(that.name);
    }

    public final int hashCode()
    {
        // Equal refs give equal codes because every term comes from a field that equals compares.
        // The product of the three string hashes may overflow, and it then wraps in int
        // arithmetic.
        return opcode + (isInterface ? 64 : 0) + owner.hashCode() * descriptor.hashCode() * name.hashCode();
    }
}
