/*
 * Rewrites one call in a method. After the first aload, apply deletes every instruction until it
 * meets an invokevirtual on a fixed owner. It then turns that call into an invokestatic, using the
 * owner and name taken from NameTable.qualifiedName, and sets changed. Scanning stops after that
 * one rewrite, and apply always returns false.
 */
package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.MethodInsnNode;

import java.util.Iterator;

/**
 * After the first aload, removes instructions up to a matching invokevirtual
 * and turns that call into an invokestatic of a fixed method.
 */
final class StaticCallRewriter extends MethodTransform {

	@Override
	public final boolean apply(ClassNode clazz, MethodNode method) {
		AbstractInsnNode insn;
		// Stays false until the first aload has been seen; that aload itself is kept.
		boolean keepGoing = false;
		Iterator iter = AsmUtil.insnIterator(method.instructions, 0);
		while (iter.hasNext()) {
			insn = (AbstractInsnNode) iter.next();
			if (!keepGoing) {
				if (insn.getOpcode() == Opcodes.ALOAD) keepGoing = true;
				continue;
			}
			MethodInsnNode methCall;
			// Any instruction that is not the wanted invokevirtual is removed from the method.
			if (insn.getOpcode() != Opcodes.INVOKEVIRTUAL || !AsmUtil.normalize((methCall = (MethodInsnNode) insn).owner).equals("tbj-5^bT0><-G<+E+R3X?^?*YcGGc'>OM$RmF%B:")) {
				iter.remove();
				continue;
			}
			methCall.setOpcode(Opcodes.INVOKESTATIC);
			int index;
			methCall.owner = NameTable.qualifiedName.substring(0, index = NameTable.qualifiedName.lastIndexOf('/'));
			methCall.name = NameTable.qualifiedName.substring(index + 1);
			// Keeps the descriptor up to its first ';' plus the return part, so "(Lx/Y;IZ)V"
			// becomes "(Lx/Y;)V".
			methCall.desc = methCall.desc.substring(0, methCall.desc.indexOf(';') + 1) + methCall.desc.substring(methCall.desc.lastIndexOf(')'));
			changed = true;
			break;
		}
		return false;
	}

}
