package miteren;

import org.objectweb.asm.tree.MultiANewArrayInsnNode;

/**
 * The files' name for ASM's MultiANewArrayInsnNode.
 */
public class MultiANewArrayInsn extends MultiANewArrayInsnNode {
  public MultiANewArrayInsn(String desc, int dims) {
    super(desc, dims);
  }
}
