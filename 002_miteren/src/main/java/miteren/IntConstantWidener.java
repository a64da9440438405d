package miteren;

import miteren.bootstrap.FcBootstrap;

import java.util.Iterator;

/**
 * Replaces the first `bipush 32` with a `sipush` of the configured value.
 */
final class IntConstantWidener extends MethodTransform {

	@Override
	public final boolean apply(ClassNode clazz, MethodNode method) {
		ReturnInsn insn;
		IntInsn iConstInsn;
		Iterator iter = Helpers.insnIterator(method.code, 0);
		while (iter.hasNext()) {
			// Only bipush (0x10) with operand 32 matches, and only the first one is rewritten.
			if ((insn = (ReturnInsn) iter.next()).opcode != 0x10 || (iConstInsn = (IntInsn) insn).operand != 0x20) continue;
			int chunkSize = Helpers.parseInt(FcBootstrap.getConfig().extraTweaks.rawValue);
			// sipush (0x11) holds a signed 16-bit value, so the configured size must lie in
			// -32768..32767.
			iConstInsn.opcode = 0x11;
			iConstInsn.operand = chunkSize;
			changed = true;
			break;
		}
		return false;
	}

}
