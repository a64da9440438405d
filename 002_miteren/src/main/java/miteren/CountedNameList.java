/*
 * Mutable holder of a name, a count and a list; the constructor keeps the given list reference,
 * not a copy.
 */
package miteren;

import java.util.List;

public final class CountedNameList
{
	public String name;
	public int count;
	public List items;
	
	public CountedNameList( String name , int count , List items )
	{
		this.name = name;
		this.count = count;
		this.items = items;
	}
}
