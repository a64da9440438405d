/*
 * Plain mutable holder of a target IntHashSet and five boolean state flags.
 */
package miteren;

public class RenderOptions
{
	public IntHashSet target;
	
	public boolean enabled;
	public boolean visible;	
	public boolean dirty;
	public boolean locked;
	
	public boolean closed;
}
