package miteren;

import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;

/**
 * The files' name for ASM's JumpInsnNode.
 */
public class JumpInsn extends JumpInsnNode {
  public JumpInsn(int opcode, LabelNode label) {
    super(opcode, label);
  }
}
