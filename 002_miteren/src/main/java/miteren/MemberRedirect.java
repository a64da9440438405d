package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * The patch of AsmUtil.registerMember, registerMemberWithDesc, linkMembers and registerName: the references to one
 * member (a method called, a field read or written; matched by its key, and by its descriptor when one is given) go
 * to the replacement. A replacement "owner/name" is a static hook, which takes the receiver of an instance member and
 * the arguments (or the value written) and gives back the result; a plain name renames the reference (a member of
 * the same owner); none removes the reference, its operands popped and a default value given for its result. Run on
 * the whole class (no method) it acts on the member's own declaration instead: renamed to a plain replacement, public
 * when makePublic. It is valid once it made at least min changes in the class.
 */
final class MemberRedirect implements Patch {
	private final String target, desc, replacement;
	private final int min;
	private final boolean makePublic;
	private int count;

	MemberRedirect(String target, String desc, String replacement, int min, boolean makePublic) {
		this.target = target;
		this.desc = desc;
		this.replacement = replacement;
		this.min = min;
		this.makePublic = makePublic;
	}

	private boolean renames() {
		return replacement != null && replacement.indexOf('/') < 0;
	}

	private int declared(int access) {
		count++;
		return makePublic ? access & ~7 | Opcodes.ACC_PUBLIC : access;
	}

	@Override
	public boolean apply(ClassNode node, MethodNode method) {
		if (method == null) {
			for (MethodNode m : node.methods)
				if (AsmUtil.matchesMethod(node.name, m.name, m.desc, target) && (desc == null || desc.equals(m.desc))) {
					m.access = declared(m.access);
					m.name = renames() ? replacement : m.name;
				}
			for (FieldNode f : node.fields)
				if (f.name.equals(target) && (desc == null || desc.equals(f.desc))) {
					f.access = declared(f.access);
					f.name = renames() ? replacement : f.name;
				}
			return false;
		}
		for (AbstractInsnNode insn : method.instructions.toArray()) {
			String owner, args, result;
			int op = insn.getOpcode();
			if (insn instanceof MethodInsnNode) {
				MethodInsnNode call = (MethodInsnNode) insn;
				if (!AsmUtil.matchesMethod(call, target) || desc != null && !desc.equals(call.desc))
					continue;
				if (renames())
					call.name = replacement;
				owner = op == Opcodes.INVOKESTATIC ? null : call.owner;
				args = call.desc.substring(1, call.desc.indexOf(')'));
				result = AsmUtil.returnType(call.desc);
			} else if (insn instanceof FieldInsnNode) {
				FieldInsnNode field = (FieldInsnNode) insn;
				if (!AsmUtil.matchesField(field, target, desc))
					continue;
				if (renames())
					field.name = replacement;
				owner = op == Opcodes.GETFIELD || op == Opcodes.PUTFIELD ? field.owner : null;
				boolean get = op == Opcodes.GETFIELD || op == Opcodes.GETSTATIC;
				args = get ? "" : field.desc;
				result = get ? field.desc : "V";
			} else {
				continue;
			}
			count++;
			if (renames())
				continue;
			if (replacement != null) {
				method.instructions.set(insn, AsmUtil.invokeStatic(replacement, "(" + (owner == null ? "" : "L" + owner + ";") + args + ")" + result));
				continue;
			}
			// removed: pop the arguments, last first, and the receiver, then give the default result
			InsnList removal = new InsnList();
			Type[] types = Type.getArgumentTypes("(" + args + ")V");
			for (int i = types.length - 1; i >= 0; i--)
				removal.add(new InsnNode(types[i].getSize() == 2 ? Opcodes.POP2 : Opcodes.POP));
			if (owner != null)
				removal.add(new InsnNode(Opcodes.POP));
			if (!result.equals("V"))
				removal.add(AsmUtil.defaultValueInsn(result));
			method.instructions.insert(insn, removal);
			method.instructions.remove(insn);
		}
		return false;
	}

	@Override
	public boolean isValid() {
		return AsmUtil.withinLimit(count, min);
	}

	@Override
	public void reset() {
		count = 0;
	}

	@Override
	public String toString() {
		return "mr " + AsmUtil.label(target) + " " + AsmUtil.label(replacement) + " " + count + " " + min;
	}
}
