/*
 * Rewrites each allocation of one chosen type into a call to a static factory method. apply walks
 * the method's instructions. For each type instruction naming the old type, it finds the matching
 * constructor call, turns it into an invokestatic on newOwner, then deletes the allocation and the
 * instruction after it. count records rewrites since reset, and isValid passes once it is within
 * opcodeLimit.
 */
package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.TypeInsnNode;

import java.util.ListIterator;

/**
 * Replaces the construction of a given type with a call to a static factory
 * method, removing the allocation and the instruction after it.
 */
final class ConstructorInliner implements Patch {

	/**
	 * When true, the factory also receives the enclosing class instance as an extra last argument,
	 * loaded with aload 0.
	 */
	private boolean addReceiver;
	/**
	 * Number of allocations rewritten since the last reset.
	 */
	private int count;
	private int opcodeLimit;
	private String oldType;
	private String name;
	/**
	 * Owner and method name in one slash-separated string, split at the last slash.
	 */
	private String newOwner;

	@Override
	public final boolean isValid() { return AsmUtil.withinLimit(count, opcodeLimit); }

	@Override
	public final String toString() { return "if " + AsmUtil.label(oldType) + " " + AsmUtil.label(null) + " " + count + " " + opcodeLimit; }

	@Override
	public final boolean apply(ClassNode clazz, MethodNode method) {
		// index2 holds the position of the type instruction, so a second iterator can return there
		// to delete it.
		int index, index2;
		ListIterator iter, iter2;
		AbstractInsnNode insn, methCall_;
		TypeInsnNode typeInsn;
		MethodInsnNode methCall;
		iter = AsmUtil.insnIterator(method.instructions, 0);
		while (iter.hasNext()) {
			if ((insn = (AbstractInsnNode) iter.next()) instanceof TypeInsnNode) {
				String api;
				typeInsn = (TypeInsnNode) insn;
				api = AsmUtil.toInternalName(typeInsn.desc);
				if (oldType.equals(AsmUtil.normalize(api))) {
					// Precondition: a matching invokespecial <init> on the same owner must follow,
					// or the scan below runs off the end of the list and next throws.
					index2 = iter.previousIndex();
					while ((((methCall_ = (AbstractInsnNode) iter.next()).getOpcode() != Opcodes.INVOKESPECIAL) || !(methCall = (MethodInsnNode) methCall_).owner.equals(typeInsn.desc) || !methCall.name.equals("<init>"))) ;
					methCall.setOpcode(Opcodes.INVOKESTATIC);
					// For example, "a/b/Factory/create" yields owner "a/b/Factory" and name
					// "create".
					methCall.owner = newOwner.substring(0, index = newOwner.lastIndexOf('/'));
					methCall.name = newOwner.substring(index + 1);
					// Drops the trailing ")V" of the constructor descriptor and appends the
					// optional receiver and the created type as return type, so "(I)V" becomes
					// "(I" + "Lpkg/Host;" + ")Lapi;".
					methCall.desc = methCall.desc.substring(0, methCall.desc.length() - 2) + ((addReceiver) ? ("L" + clazz.name + ";") : "") + ')' + 'L' + api + ';';
					if (addReceiver) AsmUtil.insert(method.instructions, methCall, new VarInsn(Opcodes.ALOAD, 0));
					// a second iterator removes the allocation; the scan goes on with the first one
					(iter2 = AsmUtil.insnIterator(method.instructions, index2)).next();
					iter2.remove();
					iter2.next();
					iter2.remove();
					++count;
				}
			}
		}
		return false;
	}

	@Override
	public final void reset() { count = 0; }

	///  constructors  /////////////////////////////////////////////////////////
	public ConstructorInliner(String theOldType, String newOwner_) {
		oldType = theOldType;
		name = null;
		newOwner = newOwner_;
		opcodeLimit = 1;
		addReceiver = true;
	}

	/** Without addReceiver the factory gets the constructor's arguments only (AsmUtil.registerTargeted, basic). */
	ConstructorInliner(String theOldType, String newOwner_, boolean addReceiver) {
		this(theOldType, newOwner_);
		this.addReceiver = addReceiver;
	}

}
