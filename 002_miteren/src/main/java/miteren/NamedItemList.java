/*
 * Mutable holder of a name, a count and a list; the list reference is stored without copying.
 */
package miteren;

import java.util.List;

public final class NamedItemList
{
	public String name;
	public int count;
	public List items;
	
	public NamedItemList( String name , int count , List items )
	{
		this.name = name;
		this.count = count;
		this.items = items;
	}
}
