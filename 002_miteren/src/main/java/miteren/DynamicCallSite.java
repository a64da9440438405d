/*
 * Value object for a dynamic call site: a name, a descriptor, a bootstrap MethodRef and the
 * bootstrap arguments. Equality checks all four, comparing the arguments element by element with
 * Arrays.equals. The hash rotates each part's hash by 0, 8, 16 and 24 bits before XOR, so matching
 * hashes in different parts do not cancel out.
 */
package miteren;

import java.util.Arrays;

public final class DynamicCallSite
{
	public final String name;
	public final String descriptor;
	
	public final MethodRef bootstrap;
	
	public final Object[] args;
	
	
	public final int hashCode()
	{
		return name.hashCode() ^ Integer.rotateLeft(descriptor.hashCode(), 8) ^ Integer.rotateLeft(bootstrap.hashCode(), 16) ^ Integer.rotateLeft(Arrays.hashCode(args), 24);
	}
	
	public final String toString()
	{
		return name + " : " + descriptor + ' ' + bootstrap + ' ' + Arrays.toString(args);
	}
	
	public final boolean equals(Object obj)
	{
		DynamicCallSite callsite;
		
		if (obj == this)
		{
			return true;
		}
		
		if (!(obj instanceof DynamicCallSite))
		{
			return false;
		}
		
		callsite = (DynamicCallSite)obj;
		
		return name.equals(callsite.name) && descriptor.equals(callsite.descriptor) && bootstrap.equals(callsite.bootstrap) && Arrays.equals(args, callsite.args);
	}
	
	public DynamicCallSite(String name, String type, MethodRef method, Object... args)
	{
		this.name = name;
		this.descriptor = type;
		
		this.bootstrap = method;
		
		// The varargs array is stored as passed; if the caller passed an array and later changes
		// it, equals and hashCode change too.
		this.args = args;
	}
}
