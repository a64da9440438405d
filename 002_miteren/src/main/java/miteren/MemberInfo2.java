/*
 * Mutable record of a class member's name, descriptor, owning class and access flags.
 */
package miteren;

public final class MemberInfo2
{
	public String name;		
	public String desc;	
	public String owner;	
	public int access;

	public MemberInfo2(String name, String desc, String owner, int access)
	{
		this.name = name;
		this.desc = desc;
		this.owner = owner;
		this.access = access;
	}
}
