package miteren;

import org.objectweb.asm.tree.IincInsnNode;

/**
 * The files' name for ASM's IincInsnNode.
 */
public class IincInsn extends IincInsnNode {
  public IincInsn(int var, int incr) {
    super(var, incr);
  }
}
