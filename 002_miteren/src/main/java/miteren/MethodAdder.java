/*
 * Installs a method with a given name and descriptor in a class. apply reuses a method with the
 * same name and descriptor if one exists, after wiping its code, try/catch blocks and local
 * variable table. Otherwise it adds a new MethodNode. It then sizes the locals and, when a
 * signature was given, appends instructions built from it. ready records that apply ran, for
 * isValid, until reset.
 */
package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Adds a method to a class, replacing the contents of an existing method
 * with the same name and descriptor.
 */
final class MethodAdder implements Patch {

	private int access;
	private String desc;
	private String name;
	private String signature;
	private boolean hasException;
	private boolean ready;

	@Override
	public final boolean apply(ClassNode clazz, MethodNode method) {
		int maxStack;
		MethodNode target__ = null;
		for (MethodNode target_ : clazz.methods) {
			if (target_.name.equals(name) && target_.desc.equals(desc)) {
				target__ = target_;
				break;
			}
		}
		int updatedAccess = access;
		// Without a signature no instructions are generated, so the method is made abstract.
		if (signature == null) updatedAccess |= Opcodes.ACC_ABSTRACT; // no body
		if (target__ == null) clazz.methods.add(target__ = new MethodNode(updatedAccess, name, desc, null, null));
		else {
			target__.access = updatedAccess;
			AsmUtil.clearCode(target__.instructions);
			target__.tryCatchBlocks.clear();
			target__.localVariables = null;
		}
		maxStack = 0;
		// Despite its name, this sums the argument slot sizes; with sizes 2 and 1 and a non-static
		// method the result is 2+1+1 = 4, stored as maxLocals.
		for (Type javaType_ : AsmUtil.argumentTypes(desc)) maxStack += AsmUtil.sizeOf(javaType_);
		if ((updatedAccess & Opcodes.ACC_STATIC) == 0) ++maxStack; // non-static methods also take `this`
		target__.maxLocals = maxStack;
		// Instructions are appended after the clear above, so a reused method ends up with only
		// the generated code.
		if (signature != null) AsmUtil.append(target__.instructions, AsmUtil.buildInsns(clazz, target__, signature, TargetModes.METHOD, false, true, false));
		ready = true;
		return false;
	}

	@Override
	public final String toString() { return "am " + name + " " + desc; }

	@Override
	public final void reset() { ready = false; }

	@Override
	public final boolean isValid() { return ready; }

	///  constructors  /////////////////////////////////////////////////////////
	public MethodAdder(String name_, String desc_, String sig) {
		name = name_;
		desc = desc_;
		// Defaults to public.
		access = Opcodes.ACC_PUBLIC;
		signature = sig;
		hasException = false;
	}

}
