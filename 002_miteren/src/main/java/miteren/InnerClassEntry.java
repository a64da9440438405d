package miteren;

/**
 * One entry of a class's inner classes: the inner class's name, its outer class's name, its simple name and its
 * access flags.
 */
public final class InnerClassEntry
{
	public String name;		
	public String outerName;	
	public String innerName;	
	public int access;

	public InnerClassEntry(String name, String outerName, String innerName, int access)
	{
		this.name = name;
		this.outerName = outerName;
		this.innerName = innerName;
		this.access = access;
	}
}
