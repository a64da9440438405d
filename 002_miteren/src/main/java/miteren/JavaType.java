/*
 * Immutable type value made of a sort number and a window [start, end) of a descriptor string.
 * Equality and hashing read only the window, so two types cut from different strings are equal
 * when their sorts and window characters agree. Sort 12 is treated as 10 in both equals and
 * hashCode.
 */
package miteren;

public final class JavaType
{
	public final int sort;
	public final String descriptor;
	public final int start , end;

	public JavaType( int sort , String descriptor , int start , int end )
	{
		this.sort = sort;
		this.descriptor = descriptor;
		this.start = start;
		this.end = end;
	}

	@Override
	public final boolean equals( Object obj )
	{
		if ( this == obj )
		{
			return true;
		}
		
		if ( !(obj instanceof JavaType) )
		{
			return false;
		}
		
		JavaType type = (JavaType)obj;
		
		int sort = ( this.sort == 12 ? 10 : this.sort );
		int otherSort = ( type.sort == 12 ? 10 : type.sort );
		
		if ( sort != otherSort )
		{
			return false;
		}
		
		int start = this.start , end = this.end;
		int otherStart = type.start , otherEnd = type.end;
		
		if ( end - start != otherEnd - otherStart )
		{
			return false;
		}
		
		while ( start < end )
		{
			if ( this.descriptor.charAt(start) != type.descriptor.charAt(otherStart) )
			{
				return false;
			}
			
			start++;
			otherStart++;
		}
		
		return true;
	}

	@Override
	public final int hashCode()
	{
		// Sorts below 9 hash from the sort alone, so INT gives 13*5 = 65. From sort 9 up, each
		// window character is mixed in, so a window "I" with sort 9 gives 17*(117+73) = 3230.
		int hashCode = 13 * ( this.sort == 12 ? 10 : this.sort );
		
		if ( this.sort >= 9 )
		{
			int start = this.start;
			int end = this.end;
			
			while ( start < end )
			{
				hashCode = 17 * ( hashCode + this.descriptor.charAt(start) );
				start++;
			}
		}
		
		return hashCode;
	}

	@Override
	public final String toString()
	{
		return AsmUtil.typeToString( this );
	}

	/**
	 * All nine primitive constants share one descriptor string and each takes a one-character
	 * window of it; INT, for example, spans 5 to 6, which is the 'I'.
	 */
	public static final JavaType VOID = new JavaType( 0 , "VZCBSIFJD" , 0 , 1 );
	public static final JavaType BOOLEAN = new JavaType( 1 , "VZCBSIFJD" , 1 , 2 );
	public static final JavaType CHAR = new JavaType( 2 , "VZCBSIFJD" , 2 , 3 );
	public static final JavaType BYTE = new JavaType( 3 , "VZCBSIFJD" , 3 , 4 );
	public static final JavaType SHORT = new JavaType( 4 , "VZCBSIFJD" , 4 , 5 );
	public static final JavaType INT = new JavaType( 5 , "VZCBSIFJD" , 5 , 6 );
	public static final JavaType FLOAT = new JavaType( 6 , "VZCBSIFJD" , 6 , 7 );
	public static final JavaType LONG = new JavaType( 7 , "VZCBSIFJD" , 7 , 8 );
	public static final JavaType DOUBLE = new JavaType( 8 , "VZCBSIFJD" , 8 , 9 );
}
