package miteren;

import org.objectweb.asm.tree.AbstractInsnNode;

/**
 * The files' name for ASM's AbstractInsnNode, the base of the instruction nodes the patches build.
 */
public abstract class InstructionNode extends AbstractInsnNode {
  protected InstructionNode(int opcode) {
    super(opcode);
  }
}
