package miteren;

/**
 * Validates each call before passing it on. Every call first goes through AsmUtil.checkNotEnded.
 */
public final class TypeAnnotationAdapter extends FieldVisitorBase
{
	public boolean visited;
	
	public TypeAnnotationAdapter( int api , FieldVisitorBase cv )
	{
		super( api , cv );
	}
	
	@Override
	public final void visitAttribute( AttributeData attribute )
	{
		AsmUtil.checkNotEnded( this );
		
		if ( attribute == null )
		{
			// A null attribute is rejected here instead of being handed to the delegate.
			throw new IllegalArgumentException( "Invalid attribute (must not be null)" );
		}
		
		super.visitAttribute( attribute );
	}
	
	@Override
	public final DelegatingVisitor visitAnnotation( String desc , boolean visible )
	{
		AsmUtil.checkNotEnded( this );
		AsmUtil.checkDescriptor( 49 , desc );
		
		return new AnnotationChecker(
				super.visitAnnotation(
						desc,
						visible
				)
		);
	}
	
	@Override
	public final DelegatingVisitor visitTypeAnnotation( int typeRef , PathDescriptor typePath , String desc , boolean visible )
	{
		AsmUtil.checkNotEnded( this );
		
		// The top 8 bits of typeRef hold the sort. Only 19 is accepted, and it is checked before
		// AsmUtil.checkTypeRef runs.
		int sort = new TypeRef( typeRef ).value >>> 24;
		
		if ( sort != 19 )
		{
			throw new IllegalArgumentException( "Invalid type reference sort 0x" + Integer.toHexString(sort) );
		}
		
		AsmUtil.checkTypeRef( typeRef );
		AsmUtil.checkDescriptor( 49 , desc );
		
		return new AnnotationChecker(
				super.visitTypeAnnotation(
						typeRef,
						typePath,
						desc,
						visible
				)
		);
	}
	
	@Override
	public final void visitEnd()
	{
		AsmUtil.checkNotEnded( this );
		
		// visited is set before delegating, so it is true even if the delegate's visitEnd throws.
		this.visited = true;
		
		super.visitEnd();
	}
}
