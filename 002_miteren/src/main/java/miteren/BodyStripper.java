/*
 * Reduces a class to a skeleton: class-level metadata and every field are cleared, then one pass
 * over the methods drops static initializers and private or static methods, cuts each constructor
 * after its first INVOKESPECIAL, and either removes the other methods (stripAll) or empties them
 * into abstract declarations. process ignores its method argument, reuses it as the loop variable,
 * and always returns false.
 */
package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.InsnNode;

import java.util.Iterator;

public final class BodyStripper implements Patch
{
	private boolean stripAll;
	
	@Override
	public final boolean process(ClassNode node, MethodNode method)
	{
		node.interfaces.clear();
		node.outerClass = null;
		node.sourceDebug = null;
		node.sourceFile = null;
		node.invisibleAnnotations = null;
		node.visibleAnnotations = null;
		node.invisibleTypeAnnotations = null;
		node.visibleTypeAnnotations = null;
		node.innerClasses.clear();
		node.fields.clear();
		
		// An explicit iterator is used so methods can be removed in place without a
		// ConcurrentModificationException.
		Iterator it = node.methods.iterator();
		
		while (it.hasNext())
		{
			method = (MethodNode)it.next();
			
			// Static initializers and private or static methods are dropped.
			if (method.name.equals("<clinit>") || (method.access & (Opcodes.ACC_PRIVATE | Opcodes.ACC_STATIC)) != 0)
			{
				// This test runs before the constructor check, so a private constructor is removed
				// here rather than trimmed.
				it.remove();
			} else if (method.name.equals("<init>"))
			{
				// Instructions up to and including the first INVOKESPECIAL stay and everything
				// after goes; for example ALOAD 0, INVOKESPECIAL, ALOAD 0, ICONST_1, PUTFIELD,
				// RETURN keeps only the first two.
				boolean flag = false;
				
				Iterator it2;
				
				it2 = AsmUtil.iterator(method.instructions, 0);
				
				while (it2.hasNext())
				{
					AbstractInsnNode ins = (AbstractInsnNode)it2.next();
					
					if (!flag)
					{
						if (ins.getOpcode() == Opcodes.INVOKESPECIAL) // Stop right after this instruction.
						{
							flag = true;
						}
					} else
					{
						it2.remove();
					}
				}
				
				AsmUtil.addInsn(method.instructions, new InsnNode(Opcodes.RETURN));
				
				// The removed nodes include labels, so handler ranges and local-variable entries
				// could point at missing code; both are dropped.
				method.tryCatchBlocks.clear();
				method.localVariables = null;
				method.visibleLocalVariableAnnotations = null;
				method.invisibleLocalVariableAnnotations = null;
			} else
			{
				if (stripAll)
				{
					it.remove();
				} else
				{
					// A class that declares an abstract method must itself be abstract, and neither may be final;
					// an abstract method is not synchronized, native or strict either.
					node.access = node.access & ~Opcodes.ACC_FINAL | Opcodes.ACC_ABSTRACT;
					method.access = method.access & ~(Opcodes.ACC_FINAL | Opcodes.ACC_SYNCHRONIZED | Opcodes.ACC_NATIVE | Opcodes.ACC_STRICT) | Opcodes.ACC_ABSTRACT;
					AsmUtil.clearInsns(method.instructions);
					method.tryCatchBlocks.clear();
					method.visibleLocalVariableAnnotations = null;
					method.invisibleLocalVariableAnnotations = null;
					method.maxLocals = 0;
					method.maxStack = 0;
				}
			}
		}
		
		return false;
	}

	@Override
	public final void begin()
	{
		
	}

	public BodyStripper(boolean strip_all)
	{
		stripAll = strip_all;
	}
	
	@Override
	public final boolean shouldProcess()
	{
		return true;
	}
}
