/*
 * Growable int list whose storage starts as the shared EMPTY array; only the first size slots
 * count toward equality and hashing.
 */
package miteren;

import java.util.Iterator;

public final class IntList implements Iterable
{
	public static final int[] EMPTY;
	public final int initialCapacity;
	public int size;
	public int[] data;
	
	static
	{
		EMPTY = new int[0];
	}
	
	public IntList()
	{
		this( 16 );
	}
	
	public IntList( int initialCapacity )
	{
		// The capacity is only recorded; data stays the shared EMPTY array here whatever capacity
		// was requested.
		this.initialCapacity = initialCapacity;
		this.data = EMPTY;
	}
	
	@Override
	public final Iterator iterator()
	{
		return new IntListIterator( this );
	}
	
	@Override
	public final boolean equals( Object o )
	{
		if ( !( o instanceof IntList ) )
		{
			return false;
		}
		
		IntList that = (IntList)o;
		
		if ( that.size != this.size )
		{
			return false;
		}
		
		for ( int i = 0 ; i < this.size ; i++ )
		{
			if ( that.data[ i ] != this.data[ i ] )
			{
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public final int hashCode()
	{
		// Uses the same recurrence as List.hashCode over the values, so [1, 2] gives 31*(31*1+1)+2
		// = 994, and equal lists hash alike whatever their array lengths.
		int result = 1;
		
		for ( int i = 0 ; i < this.size ; i++ )
		{
			int hashCode = this.data[ i ];
			
			result = 31 * result + hashCode;
		}
		
		return result;
	}
}
