package miteren;

import org.objectweb.asm.tree.LdcInsnNode;

/**
 * The files' name for ASM's LdcInsnNode.
 */
public class LdcInsn extends LdcInsnNode {
  public LdcInsn(Object value) {
    super(value);
  }
}
