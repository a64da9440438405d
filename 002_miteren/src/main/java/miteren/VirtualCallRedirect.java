/*
 * Rewrites, in one method, the first interface call whose normalised owner matches owner and for
 * which the class has a method named methodName that takes the interface as an extra leading
 * parameter. That call becomes an invokevirtual of the found method on the patched class, with
 * this loaded beneath the call's operands. applied records success and reset clears it; rewrite
 * returns false in every case.
 */
package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.MethodInsnNode;

import java.util.ListIterator;

class VirtualCallRedirect implements Patch{

	
	private boolean applied;
	private String owner, methodName;
	
	public VirtualCallRedirect(String owner, String methodName){
		this.owner = owner;
		this.methodName = methodName;
	}
	
	@Override
	public final void reset() {
		applied = false;
	}

	@Override
	public final boolean isApplied() {
		return applied;
	}

	@Override
	public final boolean rewrite(ClassNode classNode, MethodNode methodNode) {
		ListIterator it = AsmUtil.iteratorAt(methodNode.instructions, 0);
		while(it.hasNext()){
			AbstractInsnNode insn = (AbstractInsnNode)it.next();
			if(insn.getOpcode() == Opcodes.INVOKEINTERFACE) {
				MethodInsnNode methodInsn = (MethodInsnNode)insn;
				if(AsmUtil.normalizeName(methodInsn.owner).equals(owner)){
					// Example: owner a/B with desc (I)V looks for methodName with descriptor
					// (La/B;I)V and the same return type.
					MethodNode n = AsmUtil.findMethod(classNode, "(L" + methodInsn.owner + ";" + methodInsn.desc.substring(1), methodName);
					if(n != null) {
						// Walk back to where the call's arguments start and load 'this' there,
						// then turn the interface call into a virtual call on the patched class.
						int param = AsmUtil.stackEffect(methodInsn).start;
						// The first previous() returns the call itself again, so the walk begins
						// with the instruction before it.
						it.previous();
						while(param > 0){
							insn = (AbstractInsnNode)it.previous();
							IndexPair pair = AsmUtil.stackEffect(insn);
							param += pair.start - pair.end;
						}
						assert (param == 0);
						it.add(new VarInsn(Opcodes.ALOAD, 0));
						methodInsn.setOpcode(Opcodes.INVOKEVIRTUAL);
						methodInsn.itf = false;
						methodInsn.owner = classNode.name;
						methodInsn.name = n.name;
						methodInsn.desc = n.desc;
						// The extra this reference needs one more stack slot.
						methodNode.maxStack++;
						applied = true;
						break;
					}
				}
			}
		}
		return false;
	}
}
