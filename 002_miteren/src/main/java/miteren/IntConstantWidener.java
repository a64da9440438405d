/*
 * Widens one int constant in a method. apply scans for the first bipush whose operand is 32, and
 * replaces it with an sipush. The sipush pushes an integer parsed from the extraTweaks raw config
 * value. The config is read only when a match is found.
 */
package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.IntInsnNode;

import miteren.bootstrap.FcBootstrap;

import java.util.Iterator;

/**
 * Replaces the first `bipush 32` with a `sipush` of the configured value.
 */
final class IntConstantWidener extends MethodTransform {

	@Override
	public final boolean apply(ClassNode clazz, MethodNode method) {
		AbstractInsnNode insn;
		IntInsnNode iConstInsn;
		Iterator iter = AsmUtil.insnIterator(method.instructions, 0);
		while (iter.hasNext()) {
			if ((insn = (AbstractInsnNode) iter.next()).getOpcode() != Opcodes.BIPUSH || (iConstInsn = (IntInsnNode) insn).operand != 0x20) continue;
			int chunkSize = AsmUtil.parseInt(FcBootstrap.getConfig().extraTweaks.rawValue);
			// The opcode must change because bipush holds only a signed byte (-128..127), while
			// sipush takes -32768..32767.
			iConstInsn.setOpcode(Opcodes.SIPUSH);
			iConstInsn.operand = chunkSize;
			changed = true;
			// Only the first match is rewritten; later bipush 32 instructions stay as they are.
			break;
		}
		return false;
	}

}
