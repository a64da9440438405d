/*
 * ASM tree node for a local-variable instruction, node type 2, holding its opcode and the variable
 * index in value; accept emits visitVarInsn and then AsmUtil.acceptAnnotations, and clone ignores
 * the label map.
 */
package miteren;

import java.util.Map;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.tree.AbstractInsnNode;

public final class VarInsn extends AbstractInsnNode {
   public int value;

   public final AbstractInsnNode clone(Map mapping) {
      return AsmUtil.copyAnnotations(new VarInsn(this.opcode, this.value), this);
   }

   public final int getType() {
      return 2;
   }

   public VarInsn(int opcode, int value) {
      super(opcode);
      this.value = value;
   }

   public final void accept(MethodVisitor visitor) {
      visitor.visitVarInsn(this.opcode, this.value);
      AsmUtil.acceptAnnotations(this, visitor);
   }
}
