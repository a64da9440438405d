/*
 * Checks the calls made on a field visitor before forwarding them to the wrapped FieldVisitor.
 * Each call first goes through AsmUtil.checkNotEnded, attributes must be non-null, descriptors go
 * through AsmUtil.checkDescriptor with 49, and type annotations must have sort 19 and pass
 * AsmUtil.checkTypeRef. Annotation visitors from the delegate come back wrapped in
 * CheckAnnotationAdapter, and visitEnd sets visited before passing the end on.
 */
package miteren;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Attribute;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.TypePath;
import org.objectweb.asm.TypeReference;
import org.objectweb.asm.util.CheckAnnotationAdapter;

public final class TypeAnnotationAdapter extends FieldVisitor
{
	public boolean visited;
	
	public TypeAnnotationAdapter( int api , FieldVisitor cv )
	{
		super( api , cv );
	}
	
	@Override
	public final void visitAttribute( Attribute attribute )
	{
		AsmUtil.checkNotEnded( this );
		
		if ( attribute == null )
		{
			throw new IllegalArgumentException( "Invalid attribute (must not be null)" );
		}
		
		super.visitAttribute( attribute );
	}
	
	@Override
	public final AnnotationVisitor visitAnnotation( String desc , boolean visible )
	{
		AsmUtil.checkNotEnded( this );
		AsmUtil.checkDescriptor( 49 , desc );
		
		return new CheckAnnotationAdapter(
				super.visitAnnotation(
						desc,
						visible
				)
		);
	}
	
	@Override
	public final AnnotationVisitor visitTypeAnnotation( int typeRef , TypePath typePath , String desc , boolean visible )
	{
		AsmUtil.checkNotEnded( this );
		
		int sort = new TypeReference( typeRef ).getSort();
		
		// The message shows the rejected sort in hex; a sort of 20, for example, reads "0x14".
		if ( sort != 19 )
		{
			throw new IllegalArgumentException( "Invalid type reference sort 0x" + Integer.toHexString(sort) );
		}
		
		AsmUtil.checkTypeRef( typeRef );
		AsmUtil.checkDescriptor( 49 , desc );
		
		return new CheckAnnotationAdapter(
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
		
		this.visited = true;
		
		super.visitEnd();
	}
}
