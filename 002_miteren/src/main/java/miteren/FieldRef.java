package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Keeps what a method stores into the template's field (owner and name keys; a null descriptor matches any) also in
 * a public field of the patched class, name of type desc, which it adds: before each such store the value is copied
 * into the new field of this (a one-slot value).
 */
final class FieldRef implements Patch {
	private final String name, desc;
	private final FieldInstruction template;
	private boolean applied;

	FieldRef(String name, FieldInstruction template, String desc) {
		this.name = name;
		this.template = template;
		this.desc = desc;
	}

	@Override
	public boolean apply(ClassNode node, MethodNode method) {
		for (AbstractInsnNode insn : method.instructions.toArray()) {
			if (insn.getOpcode() != template.getOpcode() || !AsmUtil.fieldMatches((FieldInsnNode) insn, template.name, template.owner)
					|| template.desc != null && !template.desc.equals(((FieldInsnNode) insn).desc))
				continue;
			if (!applied && node.fields.stream().noneMatch(f -> f.name.equals(name)))
				node.fields.add(new FieldNode(Opcodes.ACC_PUBLIC, name, desc, null, null));
			InsnList copy = new InsnList();
			copy.add(new InsnNode(Opcodes.DUP));
			copy.add(new VarInsnNode(Opcodes.ALOAD, 0));
			copy.add(new InsnNode(Opcodes.SWAP));
			copy.add(new FieldInsnNode(Opcodes.PUTFIELD, node.name, name, desc));
			method.instructions.insertBefore(insn, copy);
			applied = true;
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
		return "fr " + name + " " + desc;
	}
}
