/*
 * Wraps a Patch. When AsmUtil.checkClassName(className) holds, process returns false without
 * calling the delegate, yet shouldProcess still reports true; otherwise process and shouldProcess
 * pass through to the delegate. begin always passes through.
 */
package miteren;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

final class ConditionalDelegate implements Patch
{
	private String className;
	private Patch delegate;
	
	@Override
	public final void begin()
	{
		delegate.begin();
	}
	
	@Override
	public final boolean shouldProcess()
	{
		if (!delegate.shouldProcess())
		{
			return AsmUtil.checkClassName(className);
		}
		
		return true;
	}
	
	@Override
	public final boolean process(ClassNode node, MethodNode method)
	{
		if (AsmUtil.checkClassName(className))
		{
			return false;
		}
		
		return delegate.process(node, method);
	}

	public ConditionalDelegate(String name, Patch patch)
	{
		className = name;
		delegate = patch;
	}
}
