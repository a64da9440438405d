package miteren;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.FieldNode;

/**
 * Patch that adds one field to a class at most once. this.name is matched against the field name
 * and this.desc against its descriptor.
 */
final class FieldInsertion implements Patch
{
	private String name , desc;
	private int access;
	private Object value;
	private boolean applied;

	public FieldInsertion( String name , String desc )
	{
		// Defaults to access 4. The marker constructor uses access 1 instead.
		this( name , desc , 4 );
	}

	// adds the field with access flag 1 instead of 4
	public FieldInsertion( String name , String desc , byte marker )
	{
		this( name , desc , 1 );
	}

	private FieldInsertion( String name , String desc , int access )
	{
		this.name = name;
		this.desc = desc;
		this.access = access;
		this.value = null;
	}

	/**
	 * Always returns false. applied becomes true whether the field was added or already present.
	 */
	@Override
	public final boolean apply( ClassNode c , MethodNode m )
	{
		for ( FieldNode f: c.fields )
		{
			if ( f.name.equals( this.name ) && f.desc.equals( this.desc ) )
			{
				this.applied = true;
				return false;
			}
		}

		FieldNode f = new FieldNode( this.access , this.name , this.desc , null , null );
		c.fields.add( f );

		this.applied = true;

		return false;
	}

	@Override
	public final boolean isApplied()
	{
		return this.applied;
	}

	@Override
	public final void reset()
	{
		this.applied = false;
	}

	@Override
	public final String toString()
	{
		return "af " + this.name + " " + this.desc;
	}
}
