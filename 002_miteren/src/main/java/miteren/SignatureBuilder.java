/*
 * Rebuilds a generic signature string in buffer as ASM's signature reader walks it, appending text
 * per visit call: 'T' for type variables, 'L' for class types, '<' for formals and arguments, '('
 * and ')' around parameters, '^' before exception types and ';' at the end of a type. Open type
 * argument lists are tracked in the stackDepth bit stack and formal parameters in boundsOpen.
 * AsmUtil.endFormals runs before parameters, return type and superclass, and AsmUtil.endArguments
 * before an inner class type and at the end of a type; toString returns the text built so far.
 */
package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.signature.SignatureVisitor;

public final class SignatureBuilder extends SignatureVisitor
{
	private boolean inParams;
	public final StringBuilder buffer = new StringBuilder();
	/**
	 * stackDepth is a bit stack. Each new class type shifts it left, and the low bit records that
	 * '<' was already written for that type's arguments. Example: 0 after visitClassType, then 1 after
	 * the first argument; a second argument sees an odd value and writes no '<'.
	 */
	public int stackDepth;
	public boolean boundsOpen;

	public SignatureBuilder()
	{
		super( Opcodes.ASM6 );
	}

	/**
	 * Writes nothing: the ':' before a class bound was already written by
	 * visitFormalTypeParameter.
	 */
	@Override
	public final SignatureVisitor visitClassBound()
	{
		return this;
	}

	@Override
	public final SignatureVisitor visitInterface()
	{
		return this;
	}

	@Override
	public final SignatureVisitor visitReturnType()
	{
		AsmUtil.endFormals( this );

		// With no parameters visited, '(' is still written here, so a method without parameters
		// gets "()" before its return type.
		if ( !this.inParams )
		{
			this.buffer.append( '(' );
		}

		this.buffer.append( ')' );

		return this;
	}

	@Override
	public final void visitTypeVariable( String name )
	{
		this.buffer.append( 'T' );
		this.buffer.append( name );
		this.buffer.append( ';' );
	}

	@Override
	public final void visitClassType( String desc )
	{
		this.buffer.append( 'L' );
		this.buffer.append( desc );
		this.stackDepth <<= 1;
	}

	@Override
	public final void visitBaseType( char c )
	{
		this.buffer.append( c );
	}

	@Override
	public final void visitTypeArgument()
	{
		if ( this.stackDepth % 2 == 0 )
		{
			this.stackDepth |= 1;
			this.buffer.append( '<' );
		}

		this.buffer.append( '*' );
	}

	@Override
	public final SignatureVisitor visitParameterType()
	{
		AsmUtil.endFormals( this );

		if ( !this.inParams )
		{
			this.inParams = true;
			this.buffer.append( '(' );
		}

		return this;
	}

	@Override
	public final SignatureVisitor visitTypeArgument( char c )
	{
		if ( this.stackDepth % 2 == 0 )
		{
			this.stackDepth |= 1;
			this.buffer.append( '<' );
		}

		// '=' marks an exact argument, which has no prefix in signature text, while '+' and '-'
		// are written as they are.
		if ( c != '=' )
		{
			this.buffer.append( c );
		}

		return this;
	}

	@Override
	public final void visitInnerClassType( String s )
	{
		AsmUtil.endArguments( this );

		this.buffer.append( '.' );
		this.buffer.append( s );
		this.stackDepth <<= 1;
	}

	@Override
	public final SignatureVisitor visitArrayType()
	{
		this.buffer.append( '[' );
		return this;
	}

	@Override
	public final SignatureVisitor visitSuperclass()
	{
		AsmUtil.endFormals( this );

		return this;
	}

	@Override
	public final SignatureVisitor visitExceptionType()
	{
		this.buffer.append( '^' );

		return this;
	}

	@Override
	public final void visitFormalTypeParameter( String s )
	{
		if ( !this.boundsOpen )
		{
			this.boundsOpen = true;
			this.buffer.append( '<' );
		}

		this.buffer.append( s );
		this.buffer.append( ':' );
	}

	@Override
	public final SignatureVisitor visitInterfaceBound()
	{
		// Adds a second ':' after the one from visitFormalTypeParameter, so T with only an
		// interface bound becomes "T::" followed by that bound.
		this.buffer.append( ':' );
		return this;
	}

	@Override
	public final void visitEnd()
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
