/*
 * Patch that deletes from a class node the first method that AsmUtil.matchesMethod accepts,
 * checking the class name, the method name and the descriptor against the stored name. It removes
 * at most one method per apply, always returns false, and keeps removed set until reset.
 */
package miteren;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

import java.util.Iterator;

final class MethodRemover implements Patch
{
	private String name;
	private boolean removed;

	public MethodRemover( String name )
	{
		this.name = name;
	}

	@Override
	public final boolean apply( ClassNode c , MethodNode m )
	{
		Iterator<MethodNode> methods = c.methods.iterator();

		MethodNode method;

		while ( methods.hasNext() )
		{
			method = methods.next();

			if ( !AsmUtil.matchesMethod( c.name , method.name , method.desc , this.name ) )
			{
				continue;
			}

			// Removing through the iterator keeps the loop valid, and the break stops before any
			// second match.
			methods.remove();

			this.removed = true;

			break;
		}

		return false;
	}

	@Override
	public final boolean isApplied()
	{
		return this.removed;
	}

	@Override
	public final void reset()
	{
		this.removed = false;
	}

	@Override
	public final String toString()
	{
		return "rm";

	}
}
