package miteren;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.FieldNode;

/**
 * Patch that adds one field to a class at most once. this.owner is matched against the field name
 * and this.name against its descriptor.
 */
final class FieldInsertion implements Patch
{
	private String owner , name;
	private int access;
	private Object value;
	private boolean applied;

	public FieldInsertion( String owner , String name )
	{
		// Defaults to access 4. The marker constructor uses access 1 instead.
		this( owner , name , 4 );
	}

	// adds the field with access flag 1 instead of 4
	public FieldInsertion( String owner , String name , byte marker )
	{
		this( owner , name , 1 );
	}

	private FieldInsertion( String owner , String name , int access )
	{
		this.owner = owner;
		this.name = name;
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
			if ( f.name.equals( this.owner ) && f.desc.equals( this.name ) )
			{
				this.applied = true;
				return false;
			}
		}

		FieldNode f = new FieldNode( this.access , this.owner , this.name , null , null );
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
		return "af " + this.owner + " " + this.name;
	}
}
