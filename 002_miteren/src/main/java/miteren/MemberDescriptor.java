package miteren;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes either a class, when only className is set, or an owner with a descriptor and an
 * argument list. toString tags the first form with C: and the second with T:.
 */
final class MemberDescriptor
{
    public final String owner;
    public final String descriptor;
    public final String className;
    public final List args;

    private MemberDescriptor(String owner, String descriptor, List args)
    {
        this.owner = owner;
        this.descriptor = descriptor;
        this.className = null;
        this.args = args;
    }

    /**
     * Produces the owner form with a null owner and descriptor and an empty list, which prints as
     * T:null:null:[].
     */
    public MemberDescriptor()
    {
        this(null, null);
    }

    public MemberDescriptor(String owner, String descriptor)
    {
        this(owner, descriptor, new ArrayList());
    }

    public MemberDescriptor(String className)
    {
        this.owner = null;
        this.descriptor = null;
        this.className = className;
        this.args = null;
    }

    public final String toString()
    {
        if (className != null)
        {
            return "C:" + className;
        } else
        {
            return "" + "T:" + owner + ":" + descriptor + ":" + args;
        }
    }
}
