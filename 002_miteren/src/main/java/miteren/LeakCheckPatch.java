package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * The debug leak check's patch, run on every method of a class: each constructor ends with
 * ResLeakCheck.track(this), which tracks the instance when -Dic.debug.resleakcheck is set.
 */
final class LeakCheckPatch implements Patch {
	private boolean applied;

	@Override
	public boolean apply(ClassNode node, MethodNode method) {
		if (!method.name.equals("<init>"))
			return false;
		for (AbstractInsnNode insn : method.instructions.toArray()) {
			if (insn.getOpcode() == Opcodes.RETURN) {
				InsnList track = new InsnList();
				track.add(new VarInsnNode(Opcodes.ALOAD, 0));
				track.add(AsmUtil.invokeStatic("miteren/ResLeakCheck/track", "(Ljava/lang/Object;)V"));
				method.instructions.insertBefore(insn, track);
				applied = true;
			}
		}
		return false;
	}

	@Override
	public boolean isApplied() {
		return applied;
	}

	@Override
	public void reset() {
		applied = false;
	}

	@Override
	public String toString() {
		return "lc";
	}
}
