package miteren;

/**
 * Writes signature text into buffer as visit calls arrive.
 */
public final class SignatureBuilder extends AbstractApiVisitor
{
	private boolean inParams;
	public final StringBuilder buffer = new StringBuilder();
	/**
	 * stackDepth is a bit stack. Each new class type shifts it left, and the low bit records that
	 * '<' was already written for that type's arguments. Example: 0 after visitDesc, then 1 after
	 * the first argument; a second argument sees an odd value and writes no '<'.
	 */
	public int stackDepth;
	public boolean boundsOpen;

	public SignatureBuilder()
	{
		super( 393216 );
	}

	@Override
	public final AbstractApiVisitor visitHeader()
	{
		return this;
	}

	@Override
	public final AbstractApiVisitor visitAll()
	{
		return this;
	}

	@Override
	public final AbstractApiVisitor visitTree()
	{
		AsmUtil.endFormals( this );

		// If no parameter was visited, '(' is written here so the result still reads "()".
		if ( !this.inParams )
		{
			this.buffer.append( '(' );
		}

		this.buffer.append( ')' );

		return this;
	}

	@Override
	public final void visitName( String name )
	{
		this.buffer.append( 'T' );
		this.buffer.append( name );
		this.buffer.append( ';' );
	}

	@Override
	public final void visitDesc( String desc )
	{
		this.buffer.append( 'L' );
		this.buffer.append( desc );
		this.stackDepth <<= 1;
	}

	@Override
	public final void visitCharTag( char c )
	{
		this.buffer.append( c );
	}

	@Override
	public final void end()
	{
		if ( this.stackDepth % 2 == 0 )
		{
			this.stackDepth |= 1;
			this.buffer.append( '<' );
		}

		this.buffer.append( '*' );
	}

	@Override
	public final AbstractApiVisitor visitBody()
	{
		AsmUtil.endFormals( this );

		// inParams makes sure '(' is written only before the first parameter.
		if ( !this.inParams )
		{
			this.inParams = true;
			this.buffer.append( '(' );
		}

		return this;
	}

	@Override
	public final AbstractApiVisitor visitChar( char c )
	{
		if ( this.stackDepth % 2 == 0 )
		{
			this.stackDepth |= 1;
			this.buffer.append( '<' );
		}

		// '=' is never written; any other wildcard char is.
		if ( c != '=' )
		{
			this.buffer.append( c );
		}

		return this;
	}

	@Override
	public final void visitString( String s )
	{
		AsmUtil.endArguments( this );

		this.buffer.append( '.' );
		this.buffer.append( s );
		this.stackDepth <<= 1;
	}

	@Override
	public final AbstractApiVisitor visitDone()
	{
		this.buffer.append( '[' );
		return this;
	}

	@Override
	public final AbstractApiVisitor visitGroup()
	{
		AsmUtil.endFormals( this );

		return this;
	}

	@Override
	public final AbstractApiVisitor visitEndMethod()
	{
		this.buffer.append( '^' );

		return this;
	}

	@Override
	public final void visitEnd( String s )
	{
		// boundsOpen makes sure only one '<' opens the formal list.
		if ( !this.boundsOpen )
		{
			this.boundsOpen = true;
			this.buffer.append( '<' );
		}

		this.buffer.append( s );
		this.buffer.append( ':' );
	}

	@Override
	public final AbstractApiVisitor self()
	{
		this.buffer.append( ':' );
		return this;
	}

	@Override
	public final void finish()
	{
		AsmUtil.endArguments( this );

		this.buffer.append( ';' );
	}

	@Override
	public final String toString()
	{
		return this.buffer.toString();
	}
}
