/*
 * ASM tree node for a MULTIANEWARRAY instruction (opcode 197, node type 13) with its descriptor in
 * text and dimension count in number; accept replays it and then calls AsmUtil.acceptAnnotations,
 * and clone passes a same-field copy to AsmUtil.copyAnnotations.
 */
package miteren;

import java.util.Map;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.tree.AbstractInsnNode;

public final class StringIntInstruction extends AbstractInsnNode {
   public String text;
   public int number;

   public final void accept(MethodVisitor visitor) {
      visitor.visitMultiANewArrayInsn(this.text, this.number);
      AsmUtil.acceptAnnotations(this, visitor);
   }

   public final AbstractInsnNode clone(Map mapping) {
      return AsmUtil.copyAnnotations(new StringIntInstruction(this.text, this.number), this);
   }

   public StringIntInstruction(String text, int number) {
      super(197);
      this.text = text;
      this.number = number;
   }

   public final int getType() {
      return 13;
   }
}
